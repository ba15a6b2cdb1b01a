/*
 * Lists the contests returned by ContestGameProvider.getAll in a vertical RecyclerView and opens a
 * follow-up screen when a card asks for one. onCreate binds the layout, then init wires the
 * presenter, layout manager and adapter. The adapter's listener maps each card action to a target
 * screen and its extras, and navigateTo starts it. The list is filled once in init, and onDestroy
 * detaches the adapter.
 */
package co.zalmera.usercontest.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.zalmera.R;
import co.zalmera.contest.view.ContestLeaderboardsActivity;
import co.zalmera.contest.view.ContestWinnerActivity;
import co.zalmera.contest.view.PrizeRulesActivity;
import co.zalmera.playgame.view.PlayGameActivity;
import co.zalmera.playgame.view.PlayGameView;
import co.zalmera.provider.database.greendao.ContestGameProvider;
import co.zalmera.provider.image.GlideImageProvider;
import co.zalmera.provider.image.ImageProvider;
import co.zalmera.usercontest.presenter.UserPrivateContestPresenter;
import co.zalmera.usercontest.presenter.UserPrivateContestPresenterImpl;
import co.zalmera.util.sharedpreferences.ZalmeraPreferences;

public class UserPrivateContestActivity extends AppCompatActivity implements UserPrivateContestView {

    private UserPrivateContestPresenter presenter;
    private UserPrivateContestAdapter contestAdapter;


    @BindView(R.id.rv_contest)
    RecyclerView rvContest;

    /**
     * Created lazily by getImageProvider and handed to the adapter.
     */
    private ImageProvider imageProvider;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_contest);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        presenter = new UserPrivateContestPresenterImpl(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvContest.setLayoutManager(layoutManager);
        // Each listener callback builds the extras for one screen and passes them to navigateTo.
        contestAdapter = new UserPrivateContestAdapter(this, getImageProvider(), new UserPrivateContestAdapter.ContestListListener() {
            @Override public void onContestPlay(String gameCode, String contestId) {
                // A non-null contestId opens the game in contest mode; a null one falls back to
                // plain play extras tagged with the notification source constant.
                navigateTo(PlayGameActivity.class, contestId != null ? PlayGameActivity.generateExtrasForContest(gameCode, contestId)
                        : PlayGameActivity.generateExtras(PlayGameView.EXTRA_SOURCE_ONESIGNAL_PLAY_GAME_NOTIFICATION, gameCode));
            }


            @Override public void onContestWinnerRequested(String gameName, String contestId) {
                navigateTo(ContestWinnerActivity.class, ContestWinnerActivity.generateExtras(contestId, gameName));
            }

            @Override public void onContestLeaderboardRequested(String contestId, String gameName) {
                // The user id is read from preferences at tap time, not when the list was built.
                navigateTo(ContestLeaderboardsActivity.class, ContestLeaderboardsActivity.generateExtras(new ZalmeraPreferences().getUserGzpId(), contestId, gameName));
            }

            @Override public void onPrizeRuleRequested(String contestId) {
                navigateTo(PrizeRulesActivity.class, PrizeRulesActivity.generateExtras(contestId));
            }
        });
        rvContest.setAdapter(contestAdapter);
        // The list is loaded only here, so returning to this screen does not refresh it.
        contestAdapter.showContests(new ContestGameProvider().getAll());
    }

    /**
     * Dropping the adapter recycles every card, which stops the cards' timers.
     */
    @Override protected void onDestroy() {
        rvContest.setAdapter(null);
        super.onDestroy();
    }

    private void navigateTo(Class<? extends Activity> screen, Bundle extras) {
        // Each screen receives exactly the bundle built by the listener case that called this.
        startActivity(new Intent(this, screen).putExtras(extras));
    }


    /**
     * Builds the Glide-backed provider on first call and returns the same instance afterwards.
     */
    private @NonNull ImageProvider getImageProvider() {
        if (imageProvider == null) {
            imageProvider = new GlideImageProvider(this);
        }
        return imageProvider;
    }
}
