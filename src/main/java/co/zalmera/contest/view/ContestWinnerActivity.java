/*
 * Shows one contest's winners: a toolbar, a vertical list built by ContestWinnerAdapter, a winner
 * info line and a loading overlay. onCreate binds the views and sets up the list. It then creates
 * a ContestWinnerPresenterImpl with this activity as its ContestWinnerView and hands it the intent
 * extras, and the presenter calls back through showLoading, showWinners and exitOnError. If the
 * presenter rejects the extras, the screen closes before start runs.
 */
package co.zalmera.contest.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.zalmera.R;
import co.zalmera.contest.model.ContestWinners;
import co.zalmera.contest.presenter.ContestWinnerPresenter;
import co.zalmera.contest.presenter.ContestWinnerPresenterImpl;
import co.zalmera.provider.image.GlideImageProvider;
import co.zalmera.provider.image.ImageProvider;
import co.zalmera.util.ToastUtils;

import java.util.List;

/**
 * Show Contest winner details
 */

public class ContestWinnerActivity extends AppCompatActivity implements ContestWinnerView {

    /**
     * Use to input contest id in intent
     */
    private static final String KEY_CONTEST_ID = "key_contest_id";
    /**
     * Use to input game name in intent
     */
    private static final String KEY_GAME_NAME = "key_game_name";

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.fl_contest_loading)
    FrameLayout loadingLayout;
    @BindView(R.id.content_recycler_view)
    RecyclerView contentRecyclerView;
    @BindView(R.id.shadow_view)
    View shadow;
    @BindView(R.id.tv_winner_info)
    TextView tvWinnerInfo;

    private ContestWinnerAdapter winnerAdapter;
    private WinnerItemDecoration winnerItemDecoration;
    private ImageProvider imageProvider;
    private ContestWinnerPresenter presenter;

    /**
     * creates bundle from supplied params for {@link ContestWinnerActivity}
     *
     * @param contestId {@link String}
     * @return {@link Bundle}
     */
    @NonNull
    public static Bundle generateExtras(@NonNull String contestId, @NonNull String gameName) {
        // Stores both strings under this class's private keys, so callers need not know the key
        // names; onCreate passes the extras to the presenter as a whole.
        Bundle bundle = new Bundle();
        bundle.putString(KEY_CONTEST_ID, contestId);
        bundle.putString(KEY_GAME_NAME, gameName);
        return bundle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contest_winner);
        ButterKnife.bind(this);
        setupToolbar();
        // The adapter starts with no rows, and it is attached to the list only in showWinners.
        winnerAdapter = new ContestWinnerAdapter(this, getImageProvider());
        winnerItemDecoration = new WinnerItemDecoration(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        contentRecyclerView.setLayoutManager(layoutManager);
        contentRecyclerView.setHasFixedSize(true);
        contentRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Direction -1 checks upward: while the list can still scroll up, rows sit under
                // the toolbar and the shadow shows, and at the very top it is hidden. Example:
                // after scrolling down one row the check is true and the shadow appears.
                if (contentRecyclerView.canScrollVertically(-1)) {
                    shadow.setVisibility(View.VISIBLE);
                } else {
                    shadow.setVisibility(View.GONE);
                }
            }
        });

        presenter = new ContestWinnerPresenterImpl(this);
        // getExtras may be null when the intent carried none. A false result ends the screen, and
        // the return keeps start from running.
        if (!presenter.initialize(getIntent().getExtras())) {
            exitOnError(R.string.ui_error_zalmera);
            return;
        }
        presenter.start();
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The up arrow closes the screen, with its exit transition if one is set.
                supportFinishAfterTransition();
            }
        });

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }


    @Override
    protected void onDestroy() {
        // Runs on every destroy, including after a failed initialize, since the presenter is
        // created before that check.
        presenter.release();
        super.onDestroy();
    }

    @Override
    public void showLoading(boolean loading) {
        this.loadingLayout.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showWinners(String gameName, List<ContestWinners.Winner> winnerList, String winnerInfo) {
        // Each adapter call rebuilds the rows and notifies. The name row is set before the
        // winners, and the adapter is attached only once it holds data.
        winnerAdapter.showGameName(gameName);
        winnerAdapter.showWinnersList(winnerList);
        contentRecyclerView.setAdapter(winnerAdapter);
        tvWinnerInfo.setText(winnerInfo);
    }

    @Override
    public void exitOnError(@StringRes int errMsg) {
        ToastUtils.showLong(errMsg);
        // Marks the result as cancelled for a caller that started this screen for a result, then
        // closes it.
        setResult(Activity.RESULT_CANCELED);
        supportFinishAfterTransition();
    }

    /**
     * returns instance of ImageProvider
     *
     * @return {@link ImageProvider}
     */
    @NonNull
    private ImageProvider getImageProvider() {
        if (imageProvider == null) {
            imageProvider = new GlideImageProvider(this);
        }

        return imageProvider;
    }
}
