/*
 * Shows a game's contest leaderboard with a Global/Social toggle and renders what the presenter
 * passes back through ContestLeaderboardsView. onCreate binds the views, builds the list, then
 * creates the presenter and initialises it from the intent extras. If initialisation fails the
 * screen closes with an error; otherwise the presenter is started and the Global tab is selected,
 * which requests global scores. Results arrive in showGlobalScores or showSocialScores, which
 * split the list into a top-three section and the rest for the shared ScoreAdapter. The presenter
 * is released in onDestroy.
 */
package co.zalmera.contest.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.zalmera.R;
import co.zalmera.contest.model.Score;
import co.zalmera.contest.presenter.ContestLeaderboardsPresenter;
import co.zalmera.contest.presenter.ContestLeaderboardsPresenterImpl;
import co.zalmera.provider.database.greendao.HardcodedStringsProvider;
import co.zalmera.provider.image.GlideImageProvider;
import co.zalmera.provider.image.ImageProvider;
import co.zalmera.util.ToastUtils;

import java.util.List;

/**
 * Activity to display Contest Leaderboards for a particular game
 */
public class ContestLeaderboardsActivity extends AppCompatActivity implements ContestLeaderboardsView {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.view_loading)
    FrameLayout loadingLayout;
    @BindView(R.id.list_scores)
    RecyclerView contentRecyclerView;
    @BindView(R.id.view_shadow)
    View shadow;
    @BindView(R.id.tv_global)
    TextView tvGlobal;
    @BindView(R.id.tv_social)
    TextView tvSocial;
    @BindView(R.id.tv_game_name)
    TextView nameTextView;
    @BindView(R.id.toolbar_layout)
    CollapsingToolbarLayout toolbarLayout;
    @BindView(R.id.view_empty)
    RelativeLayout emptyLayout;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_message)
    TextView tvMessage;
    @BindView(R.id.iv_card)
    ImageView imageView;
    /**
     * Created lazily by getImageProvider and shared by the adapter and the card image.
     */
    private ImageProvider imageProvider;
    private ContestLeaderboardsPresenter presenter;
    private ScoreAdapter scoreAdapter;
    /**
     * One decoration instance is reused. Removing it before adding it keeps the list from holding
     * it twice when scores are shown again.
     */
    private WinnerItemDecoration winnerItemDecoration;

    @OnClick(R.id.tv_invite)
    void onInviteClicked() {
        shareZalmera();
    }

    @OnClick(R.id.tv_global)
    void onGlobalClicked() {
        // The selected tab turns grey and the other becomes transparent before the request, so the
        // highlight changes even before any scores arrive.
        tvGlobal.setBackgroundColor(ContextCompat.getColor(this, R.color.gzp_grey_two));
        tvSocial.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));

        presenter.onContestGlobalScoresRequested();
    }

    @OnClick(R.id.tv_social)
    void onSocialClicked() {
        // Ignore taps while a request is still loading
        if (loadingLayout.getVisibility() == View.VISIBLE) {
            return;
        }

        tvSocial.setBackgroundColor(ContextCompat.getColor(this, R.color.gzp_grey_two));
        tvGlobal.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));

        presenter.onContestSocialScoresRequested();
    }

    /**
     * Returns Bundle with the required fields for {@link ContestLeaderboardsActivity} to initialize
     */
    @NonNull
    public static Bundle generateExtras(@NonNull String gzpId, @NonNull String contestId,
                                        @NonNull String gameName) {
        // onCreate passes the intent extras to presenter.initialize, so renaming a key here
        // changes what the presenter receives.
        final Bundle bundle = new Bundle();
        bundle.putString("gzp_id", gzpId);
        bundle.putString("contest_id", contestId);
        bundle.putString("contest_game_name", gameName);
        return bundle;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contest_leaderboards);
        // Binding must follow setContentView because the lookups search the layout that was just
        // set. Every @BindView field is null before this line.
        ButterKnife.bind(this);

        setupToolbar();

        scoreAdapter = new ScoreAdapter(this, getImageProvider());
        winnerItemDecoration = new WinnerItemDecoration(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        contentRecyclerView.setLayoutManager(layoutManager);
        contentRecyclerView.setHasFixedSize(true);
        contentRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                super.onScrolled(rv, dx, dy);
                // canScrollVertically(-1) is true when the list is not at its top. The shadow
                // therefore shows only after the content has scrolled.
                if (contentRecyclerView.canScrollVertically(-1)) {
                    shadow.setVisibility(View.VISIBLE);
                } else {
                    shadow.setVisibility(View.GONE);
                }
            }
        });

        presenter = new ContestLeaderboardsPresenterImpl(this);
        // When initialize returns false, exitOnError finishes the screen. The return then skips
        // start and the tab selection, which would otherwise send a score request.
        if (!presenter.initialize(getIntent().getExtras())) {
            exitOnError(R.string.ui_error_zalmera);
            return;
        } else {
            presenter.start();
        }

        // Selecting the Global tab here both highlights it and issues the first score request, so
        // the screen opens on global scores.
        onGlobalClicked();

        // The card's image, title and message come from keyed strings and are set once per
        // creation.
        getImageProvider().loadImage(HardcodedStringsProvider.getInstance().getStringByKey("IMG_CONTEST_LEADERBOARD_CARD"), imageView, 0.5F, R.drawable.gzp_winner_placeholder, R.drawable.gzp_winner_placeholder);
        tvTitle.setText(HardcodedStringsProvider.getInstance().getStringByKey("CONTEST_LEADERBOARD_CARD_TITLE"));
        tvMessage.setText(HardcodedStringsProvider.getInstance().getStringByKey("CONTEST_LEADERBOARD_CARD_MESSAGE"));
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                supportFinishAfterTransition();
            }
        });
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The toolbar's own title is hidden; setGameName writes the game name to nameTextView.
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter exists even after a failed initialize, because it is assigned before
        // initialize runs, so releasing it here is reached in both cases.
        presenter.release();
        super.onDestroy();
    }

    @Override
    public void showLoading(boolean shouldShow) {
        loadingLayout.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setGameName(@NonNull String gameName) {
        nameTextView.setText(gameName);
    }


    @Override
    public void showGlobalScores(@NonNull List<Score> scores) {
        removeItemDecorations();
        contentRecyclerView.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);

        // Exactly three scores fill the top section alone. With more than three, the first three
        // go on top and the rest below; for example, 5 scores give top 0–2 and others 3–4. With
        // fewer than three, the top section is cleared and every score becomes a plain row.
        if (scores.size() == 3) {
            scoreAdapter.showTopScores(scores);
            scoreAdapter.showOtherScores(null);
        } else if (scores.size() > 3) {
            // subList returns views over the given list, not copies.
            scoreAdapter.showTopScores(scores.subList(0, 3));
            scoreAdapter.showOtherScores(scores.subList(3, scores.size()));
        } else {
            scoreAdapter.showTopScores(null);
            scoreAdapter.showOtherScores(scores);
        }

        contentRecyclerView.setAdapter(scoreAdapter);
        removeItemDecorations();
        contentRecyclerView.addItemDecoration(winnerItemDecoration);
    }

    @Override
    public void showSocialScores(@NonNull List<Score> scores) {
        // An empty social list swaps the list for the empty layout and leaves the adapter and
        // decoration as they were.
        if (scores.isEmpty()) {
            contentRecyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            return;
        }
        removeItemDecorations();
        contentRecyclerView.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);

        // This is the same three-way split as for global scores; for example, 2 scores give no top
        // section and two plain rows.
        if (scores.size() == 3) {
            scoreAdapter.showTopScores(scores);
            scoreAdapter.showOtherScores(null);
        } else if (scores.size() > 3) {
            scoreAdapter.showTopScores(scores.subList(0, 3));
            scoreAdapter.showOtherScores(scores.subList(3, scores.size()));
        } else {
            scoreAdapter.showTopScores(null);
            scoreAdapter.showOtherScores(scores);
        }

        contentRecyclerView.setAdapter(scoreAdapter);
        removeItemDecorations();
        contentRecyclerView.addItemDecoration(winnerItemDecoration);
    }

    /**
     * RecyclerView does not throw when asked to remove a decoration it does not hold, so this can
     * run before any decoration is added.
     */
    private void removeItemDecorations() {
        contentRecyclerView.removeItemDecoration(winnerItemDecoration);
    }

    private void shareZalmera() {
        // The share text is fixed and is sent as plain text without createChooser.
        final String shareText = "Zalmera: Play & Win Cash"
                + " https://play.google.com/store/apps/details?id=co.zalmera";
        final Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        shareIntent.setType("text/plain");
        startActivity(shareIntent);
    }

    @Override
    public void exitOnError(@StringRes int message) {
        // Shows the message, marks the result as cancelled for a caller that started this screen
        // for a result, then finishes.
        ToastUtils.showLong(message);
        setResult(RESULT_CANCELED);
        supportFinishAfterTransition();
    }

    @NonNull
    private ImageProvider getImageProvider() {
        if (imageProvider == null) {
            imageProvider = new GlideImageProvider(this);
        }
        return imageProvider;
    }
}
