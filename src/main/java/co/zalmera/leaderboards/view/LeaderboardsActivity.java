/*
 * Shows the all-time winners list and carries out the presenter's requests. onCreate attaches a
 * LeaderboardsAdapter to the RecyclerView, then builds the presenter and runs initialize and
 * start. The answer arrives through showAllTimeWinners, showLoading and showContent. Errors and
 * the back key both reopen the contest home in a cleared task, and onDestroy cancels the request
 * and frees image memory.
 */
package co.zalmera.leaderboards.view;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import co.zalmera.R;
import co.zalmera.contest.model.Winner;
import co.zalmera.contest.view.ContestHomeActivity;
import co.zalmera.leaderboards.presenter.LeaderboardsPresenter;
import co.zalmera.leaderboards.presenter.LeaderboardsPresenterImpl;
import co.zalmera.provider.image.GlideImageProvider;
import co.zalmera.provider.image.ImageProvider;
import co.zalmera.sdk.main.ZalmeraGame;
import co.zalmera.util.ToastUtils;

import java.util.List;

/**
 * All-time contest winners: the top three in one row, then one row per other winner.
 */
public class LeaderboardsActivity extends AppCompatActivity implements LeaderboardsView {

    private View loadingView;
    private RecyclerView contentRecyclerView;
    private LeaderboardsAdapter leaderboardsAdapter;
    private ImageProvider imageProvider;
    private LeaderboardsPresenter presenter;

    /**
     * The game is optional; with none the screen keeps its default orientation.
     */
    @NonNull
    public static Bundle generateExtras(@Nullable ZalmeraGame game) {
        Bundle bundle = new Bundle();
        // A null game is stored as null, and the presenter then leaves the orientation alone.
        bundle.putParcelable(EXTRA_GAME, game);
        return bundle;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leaderboards);
        loadingView = findViewById(R.id.leaderboards_progress_bar);
        contentRecyclerView = findViewById(R.id.leaderboards_recycler_view);

        imageProvider = new GlideImageProvider(this);
        leaderboardsAdapter = new LeaderboardsAdapter(this, imageProvider);
        contentRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is attached before the presenter starts, so the request's result has
        // somewhere to go.
        contentRecyclerView.setAdapter(leaderboardsAdapter);

        presenter = new LeaderboardsPresenterImpl(this);
        presenter.initialize(getIntent().getExtras());
        presenter.start();
    }

    @Override
    public void onBackPressed() {
        // super is not called; back goes through the presenter, which reopens the contest home
        // instead of just finishing.
        presenter.onBackPressedByUser();
    }

    @Override
    protected void onDestroy() {
        // Release comes first, so a late answer cannot reach views that are being torn down.
        presenter.release();
        imageProvider.releaseMemory();
        super.onDestroy();
    }

    @Override
    public void setScreenOrientationLandscape(boolean isGameLandscape) {
        setRequestedOrientation(isGameLandscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void showLoading(boolean show) {
        loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void exitOnError(@StringRes int messageRes) {
        // The toast is shown first; it stays visible as the contest home opens.
        ToastUtils.showLong(messageRes);
        navigateToContest();
    }

    /**
     * With three or more winners the first three fill the top row; with fewer, each gets a row.
     */
    @Override
    public void showAllTimeWinners(@NonNull List<Winner> winnerList) {
        // Five winners give a top row of the first three plus two other rows; two winners give a
        // null top row and two rows. subList returns views of winnerList, not copies.
        if (winnerList.size() >= 3) {
            leaderboardsAdapter.showTopScores(winnerList.subList(0, 3));
            leaderboardsAdapter.showOtherScores(winnerList.subList(3, winnerList.size()));
        } else {
            leaderboardsAdapter.showTopScores(null);
            leaderboardsAdapter.showOtherScores(winnerList);
        }
    }

    @Override
    public void showContent(boolean show) {
        contentRecyclerView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void navigateToContest() {
        Intent intent = new Intent(this, ContestHomeActivity.class);
        // NEW_TASK with CLEAR_TASK starts the contest home in a fresh task and ends every activity
        // in the old one, this screen included.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
