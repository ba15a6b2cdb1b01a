/*
 * Fetches the all-time contest winners for the leaderboards screen and turns the JSON answer into
 * Winner objects. initialize only sets the orientation from an optional game. start checks
 * connectivity, shows loading and enqueues the request; its callback either fills the view or
 * exits with an error. The pending call is kept so release can cancel it, and the failure a
 * cancelled call reports is ignored.
 */
package co.zalmera.leaderboards.presenter;

import android.os.Bundle;
import android.support.annotation.NonNull;

import co.zalmera.R;
import co.zalmera.ZalmeraApplication;
import co.zalmera.contest.model.Winner;
import co.zalmera.leaderboards.view.LeaderboardsView;
import co.zalmera.provider.api.RetrofitClient;
import co.zalmera.sdk.main.ZalmeraGame;
import co.zalmera.util.ConnectivityUtils;
import co.zalmera.util.RetrofitUtils;
import co.zalmera.util.analytics.CrashlyticsHelper;
import co.zalmera.util.sharedpreferences.ZalmeraPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads the all-time contest winners. The answer is {"winners":[{rank, name, amount, photo,
 * gzpId}]}; the entry whose gzpId is the stored user's is the user's own win.
 */
public class LeaderboardsPresenterImpl implements LeaderboardsPresenter {

    private LeaderboardsView leaderboardsView;
    /**
     * Set in start and null until then, which release checks for.
     */
    private Call<String> allTimeWinnersCall;

    public LeaderboardsPresenterImpl(@NonNull LeaderboardsView leaderboardsView) {
        this.leaderboardsView = leaderboardsView;
    }

    /**
     * The game is optional: every caller passes none.
     */
    @Override
    public void initialize(Bundle extras) {
        // extras must be non-null here; a game stored as null reads back as null.
        ZalmeraGame game = extras.getParcelable(LeaderboardsView.EXTRA_GAME);
        if (game != null) {
            // An orientation of 2 asks for landscape; any other value asks for portrait.
            leaderboardsView.setScreenOrientationLandscape(game.getOrientation() == 2);
        }
    }

    @Override
    public void start() {
        // When offline, no request is made and the screen toasts and leaves.
        if (!ConnectivityUtils.isOnline()) {
            leaderboardsView.exitOnError(R.string.internet_not_available);
            return;
        }
        leaderboardsView.showContent(false);
        leaderboardsView.showLoading(true);

        // The publisher id comes from the app's string resources and is sent with the request.
        String pubId = ZalmeraApplication.getInstance().getString(R.string.zalmera_publisher_id);
        allTimeWinnersCall = RetrofitClient.getLoginApiInterface().getAllTimeWinners(pubId);
        allTimeWinnersCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (!RetrofitUtils.isResponseSuccessful(response)) {
                    leaderboardsView.exitOnError(R.string.network_error);
                    return;
                }
                // Read once per response; if it is null, no winner matches, since equals(null) is
                // false.
                String userGzpId = new ZalmeraPreferences().getUserGzpId();
                List<Winner> winnerList = new ArrayList<>();
                try {
                    JSONArray winnersJsonArray = new JSONObject(response.body()).getJSONArray("winners");
                    for (int i = 0; i < winnersJsonArray.length(); i++) {
                        JSONObject winnerJsonObject = winnersJsonArray.getJSONObject(i);
                        // A missing key, or a rank or amount that is not an integer, raises
                        // JSONException and drops the whole list, not just that entry.
                        winnerList.add(new Winner(winnerJsonObject.getInt("rank"),
                                winnerJsonObject.getString("name"),
                                winnerJsonObject.getInt("amount"),
                                winnerJsonObject.getString("photo"),
                                winnerJsonObject.getString("gzpId").equals(userGzpId)));
                    }
                } catch (JSONException e) {
                    CrashlyticsHelper.logException(e, true);
                    leaderboardsView.exitOnError(R.string.network_error);
                    return;
                }

                // An answer with an empty winners array is treated as an error, so the view never
                // shows an empty board.
                if (winnerList.isEmpty()) {
                    leaderboardsView.exitOnError(R.string.network_error);
                    return;
                }
                leaderboardsView.showLoading(false);
                leaderboardsView.showContent(true);
                leaderboardsView.showAllTimeWinners(winnerList);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // release cancels the call, and the cancellation reports here; returning keeps a
                // destroyed screen from toasting and navigating.
                if (call.isCanceled()) return;
                CrashlyticsHelper.logException(t, true);
                leaderboardsView.exitOnError(R.string.network_error);
            }
        });
    }

    @Override
    public void release() {
        if (allTimeWinnersCall != null) {
            allTimeWinnersCall.cancel();
        }
    }

    /**
     * The screen was opened in a cleared task, so back leads to the contests screen.
     */
    @Override
    public void onBackPressedByUser() {
        leaderboardsView.navigateToContest();
    }
}
