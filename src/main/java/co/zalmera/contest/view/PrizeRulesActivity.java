/*
 * Shows a contest's prize rules: a header card with image, title and message from the string
 * provider, the rule text, and a list of prizes fetched from the contest API. onCreate binds
 * views, configures the toolbar and list, shows the loading overlay and starts the request. A
 * successful response fills the shared prize list, refreshes the adapter and hides the overlay,
 * while being offline or a failed request shows a toast and closes the screen. Each enqueued call
 * is kept in callList so onDestroy can cancel it.
 */
package co.zalmera.contest.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.zalmera.R;
import co.zalmera.contest.model.ContestsPrizesResponseDTO;
import co.zalmera.provider.api.RetrofitClient;
import co.zalmera.provider.database.greendao.HardcodedStringsProvider;
import co.zalmera.provider.image.GlideImageProvider;
import co.zalmera.provider.image.ImageProvider;
import co.zalmera.util.CollectionUtils;
import co.zalmera.util.ConnectivityUtils;
import co.zalmera.util.RetrofitUtils;
import co.zalmera.util.ToastUtils;
import co.zalmera.util.analytics.CrashlyticsHelper;
import co.zalmera.widgets.CustomTextView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PrizeRulesActivity extends AppCompatActivity {

    private String contestId;
    private ImageProvider imageProvider;
    /**
     * Created lazily by getCallList; it stays null until the first request is enqueued, and
     * onDestroy tolerates that.
     */
    private List<Call<?>> callList;

    @BindView(R.id.fl_contest_loading)
    FrameLayout loadingLayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rv_prize_rule)
    RecyclerView rvPrizeRule;
    private PrizeRuleAdapter adapter;
    @BindView(R.id.tv_prize_rule)
    CustomTextView tvPrizeRule;
    /**
     * The same list instance is handed to the adapter, so it is cleared and refilled in place
     * rather than replaced.
     */
    private List<ContestsPrizesResponseDTO.Prizes> prizeList = new ArrayList<>();
    @BindView(R.id.shadow_view)
    View shadow;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_message)
    TextView tvMessage;
    @BindView(R.id.iv_card)
    ImageView imageView;

    /**
     * Uses the same contest_id key that onCreate reads back, so the two must stay in step.
     */
    public static Bundle generateExtras(String contestId) {
        Bundle bundle = new Bundle();
        bundle.putString("contest_id", contestId);
        return bundle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prize_rules);
        ButterKnife.bind(this);
        setupToolbar();

        contestId = getIntent().getStringExtra("contest_id");

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvPrizeRule.setLayoutManager(layoutManager);
        // Tells the list that its own size does not depend on the adapter's contents.
        rvPrizeRule.setHasFixedSize(true);

        rvPrizeRule.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(-1) is true once the content is scrolled below the top, so
                // the shadow shows only while the list is away from its start.
                if (rvPrizeRule.canScrollVertically(-1))
                    shadow.setVisibility(View.VISIBLE);
                else
                    shadow.setVisibility(View.GONE);

            }
        });

        adapter = new PrizeRuleAdapter(this, prizeList);
        rvPrizeRule.setAdapter(adapter);

        // The overlay stays up until a successful response; the error paths close the activity
        // instead of hiding it.
        showLoading(true);
        getImageProvider()
                .loadImage(HardcodedStringsProvider.getInstance().getStringByKey("IMG_PRIZE_RULE_CARD"), imageView,
                        0.5f, R.drawable.gzp_winner_placeholder, R.drawable.gzp_winner_placeholder);
        tvTitle.setText(HardcodedStringsProvider.getInstance().getStringByKey("PRIZE_RULE_CARD_TITLE"));
        tvMessage.setText(HardcodedStringsProvider.getInstance().getStringByKey("PRIZE_RULE_CARD_MESSAGE"));

        getPrizes();
    }


    private void setupToolbar() {
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                supportFinishAfterTransition();
            }
        });

        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    public void showLoading(boolean show) {
        loadingLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }


    private void getPrizes() {
        // With no connection no request is made, and the screen closes at once.
        if (!ConnectivityUtils.isOnline())
            exitOnError(R.string.internet_not_available);
        else {
            Call<ContestsPrizesResponseDTO> prizeCall = RetrofitClient.getContestApiInterface().getPrizes(contestId);

            prizeCall.enqueue(new Callback<ContestsPrizesResponseDTO>() {
                @Override
                public void onResponse(Call<ContestsPrizesResponseDTO> call, Response<ContestsPrizesResponseDTO> response) {
                    if (!RetrofitUtils.isResponseSuccessful(response))
                        exitOnError(R.string.network_error);
                    else {
                        ContestsPrizesResponseDTO responseDTO = response.body();
                        tvPrizeRule.setText(Html.fromHtml(responseDTO.getRule()));
                        prizeList.clear();
                        // Changing the shared list in place, rather than reassigning it, is what
                        // lets notifyDataSetChanged show the new rows.
                        prizeList.addAll(responseDTO.getPrizes());
                        adapter.notifyDataSetChanged();
                        showLoading(false);
                    }
                }

                @Override
                public void onFailure(Call<ContestsPrizesResponseDTO> call, Throwable t) {
                    // In this class calls are cancelled only in onDestroy, so a cancelled call is
                    // ignored instead of being logged and finishing an activity that is already
                    // being destroyed.
                    if (call.isCanceled())
                        return;
                    CrashlyticsHelper.logException(t, true);
                    exitOnError(R.string.network_error);
                }
            });

            // Recorded after enqueue so onDestroy can cancel it if the screen closes before the
            // response arrives.
            getCallList().add(prizeCall);
        }
    }

    public void exitOnError(int messageId) {
        ToastUtils.showLong(messageId);
        supportFinishAfterTransition();
    }

    @NonNull
    private ImageProvider getImageProvider() {
        // Built on first use and reused afterwards.
        if (imageProvider == null) {
            imageProvider = new GlideImageProvider(this);
        }
        return imageProvider;
    }

    @Override
    protected void onDestroy() {
        // Cancelling before super.onDestroy stops callbacks from touching views after the activity
        // is gone; cancelled calls reach onFailure, which returns early.
        if (!CollectionUtils.isNullOrEmpty(callList)) {
            for (Call<?> call : callList)
                call.cancel();
        }
        super.onDestroy();
    }

    @NonNull
    private List<Call<?>> getCallList() {
        if (callList == null)
            callList = new ArrayList<>();
        return callList;
    }
}
