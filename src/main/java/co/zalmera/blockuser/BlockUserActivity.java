/*
 * Screen for a blocked user that re-checks the block status as soon as it is created. onCreate
 * binds the two buttons and calls checkUserBlocked, which asks the contest API about the stored
 * gzp id. A blocked answer is saved to preferences. A not-blocked answer is also saved, and then
 * the app switches to the contest home in a fresh task. The buttons lead to home or to the
 * leaderboards, and each one also clears the task. The check is skipped when the device is offline
 * or no id is stored; a failed request is only logged.
 */
package co.zalmera.blockuser;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.OnClick;

import co.zalmera.R;
import co.zalmera.contest.model.UserBlockedResponseDTO;
import co.zalmera.contest.view.ContestHomeActivity;
import co.zalmera.home.view.HomeActivity;
import co.zalmera.leaderboards.view.LeaderboardsActivity;
import co.zalmera.provider.api.RetrofitClient;
import co.zalmera.sdk.main.ZalmeraGame;
import co.zalmera.util.ConnectivityUtils;
import co.zalmera.util.analytics.CrashlyticsHelper;
import co.zalmera.util.sharedpreferences.ZalmeraPreferences;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BlockUserActivity extends AppCompatActivity {

    /**
     * Created lazily by getZalmeraPreferences; read it through that getter so it is never null.
     */
    private ZalmeraPreferences zalmeraPreferences;

    @OnClick({R.id.button_new_game})
    void onNewGameClicked() {
        navigateToHome();
    }

    @OnClick({R.id.button_leaderboards})
    void onLeaderboardsClicked() {
        // No game is passed, so the leaderboards screen receives no preselected game.
        navigateToLeaderboards(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_block_user);

        // Must follow setContentView so that the generated binder can find the button ids when it
        // attaches the @OnClick handlers.
        ButterKnife.bind(this);
        checkUserBlocked();
    }

    public void navigateToHome() {
        Intent intent = new Intent(this, HomeActivity.class);
        // The two flags are distinct bits, so adding them equals OR-ing them. Together they clear
        // the existing task, so Back cannot return to this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK + Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    public void navigateToLeaderboards(@Nullable ZalmeraGame zalmeraGame) {
        Intent intent = new Intent(this, LeaderboardsActivity.class);
        intent.putExtras(LeaderboardsActivity.generateExtras(zalmeraGame));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK + Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivityForResult(intent, 3);
    }

    public void navigateToContest() {
        Intent intent = new Intent(this, ContestHomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK + Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * The request is asynchronous. Preferences change only when a body arrives, and navigation
     * happens only for a not-blocked answer.
     */
    public void checkUserBlocked() {

        // When offline, it returns without a request and the stored flag stays as it was.
        if (!ConnectivityUtils.isOnline()) {
            return;
        }

        // With no stored id there is no user to check.
        if (getZalmeraPreferences().getUserGzpId() == null)
            return;

        // enqueue returns at once; Retrofit on Android delivers onResponse and onFailure on the
        // main thread.
        RetrofitClient.getContestApiInterface().checkUserBlocked(getZalmeraPreferences().getUserGzpId()).enqueue(new Callback<UserBlockedResponseDTO>() {

            @Override
            public void onResponse(Call<UserBlockedResponseDTO> call, Response<UserBlockedResponseDTO> response) {
                try {
                    // A missing body, for example from an error status, leaves the stored flag
                    // unchanged.
                    if (response.body() != null) {
                        if (response.body().isBlocked()) {
                            getZalmeraPreferences().setIsUserBlocked(true);
                        } else {
                            getZalmeraPreferences().setIsUserBlocked(false);
                            // Prevents starting an activity if this one was destroyed while the
                            // request was in flight.
                            if (!isDestroyed())
                                navigateToContest();
                        }
                    }
                } catch (Exception e) {
                    // Any exception while handling the response is printed and swallowed, so the
                    // screen simply stays as it is.
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<UserBlockedResponseDTO> call, Throwable t) {
                // Transport or conversion failures are only reported; there is no retry, and the
                // user stays on this screen.
                CrashlyticsHelper.logException(t);
            }
        });
    }

    private ZalmeraPreferences getZalmeraPreferences() {
        if (zalmeraPreferences == null) {
            zalmeraPreferences = new ZalmeraPreferences();
        }

        return zalmeraPreferences;
    }

}
