/*
 * Loads one contest's leaderboard and hands it to ContestLeaderboardsView. initialize pulls three
 * required strings from the Bundle and must succeed before start. start shows loading and sends
 * one Retrofit request whose String body is parsed with org.json into two Score lists, global and
 * social. Being offline, an unsuccessful response, a bad body or an empty global list all end in
 * exitOnError with a message resource. The lists stay in the presenter, so the view can switch
 * between them without another request, and release cancels the recorded calls.
 */
package co.zalmera.contest.presenter;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import co.zalmera.R;
import co.zalmera.contest.model.Score;
import co.zalmera.contest.view.ContestLeaderboardsView;
import co.zalmera.provider.api.LoginApiInterface;
import co.zalmera.provider.api.RetrofitClient;
import co.zalmera.util.ConnectivityUtils;
import co.zalmera.util.RetrofitUtils;
import co.zalmera.util.analytics.CrashlyticsHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ContestLeaderboardsPresenterImpl implements ContestLeaderboardsPresenter {
    
    private ContestLeaderboardsView contestLeaderboardsView;
    private LoginApiInterface loginApiInterface;
    private List<Call<?>> callList;
    
    private String gzpId;
    private String contestId;
    private String gameName;

    /**
     * Filled only by the response callback, so until then the show methods pass these empty lists.
     */
    private List<Score> globalList = new ArrayList<>();
    private List<Score> socialList = new ArrayList<>();
    
    public ContestLeaderboardsPresenterImpl(@NonNull ContestLeaderboardsView contestLeaderboardsView) {
        this.contestLeaderboardsView = contestLeaderboardsView;
    }

    /**
     * Checks the keys in order and stops at the first missing or empty one (TextUtils.isEmpty
     * treats null and "" alike), so it returns true only when all three are non-empty, and each
     * false path also logs to CrashlyticsHelper.
     */
    @Override
    public boolean initialize(Bundle bundle) {
        
        gzpId = bundle.getString("gzp_id");
        if (TextUtils.isEmpty(gzpId)) {
            CrashlyticsHelper.logException(new Exception("gzpId is null or empty"), true);
            return false;
        }
        
        contestId = bundle.getString("contest_id");
        if (TextUtils.isEmpty(contestId)) {
            CrashlyticsHelper.logException(new Exception("contest 1 id is null or empty"), true);
            return false;
        }
        
        gameName = bundle.getString("contest_game_name");
        if (TextUtils.isEmpty(gameName)) {
            CrashlyticsHelper.logException(new Exception("contest 1 game name is null or empty"), true);
            return false;
        }
        
        return true;
    }

    @Override
    public void start() {
        contestLeaderboardsView.showLoading(true);
        // enqueue returns without waiting for the response, so setGameName runs right after the
        // request is sent, and it still runs after exitOnError in the offline case.
        fetchContestScores();
        contestLeaderboardsView.setGameName(gameName);
    }

    private void fetchContestScores() {

        if (!ConnectivityUtils.isOnline()) {
            contestLeaderboardsView.exitOnError(R.string.internet_not_available);
            return;
        }

        Call<String> contestScoreCall = getLoginApiInterface().getContestScore(contestId, gzpId);
        contestScoreCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (!RetrofitUtils.isResponseSuccessful(response)) {
                    contestLeaderboardsView.exitOnError(R.string.network_error);
                    return;
                }
                try {
                    String contestScoreString = response.body();
                    // A body that cannot be parsed, or one that is not a JSON object, throws
                    // JSONException, which the catch below turns into a logged error exit.
                    JSONObject contestScoreJsonObject = new JSONObject(contestScoreString);
                    // Global Score
                    JSONArray globalScoreJsonArray = contestScoreJsonObject.getJSONArray("global");
                    // getJSONArray and each get* call throw when a key is missing or its value
                    // cannot be converted, so every entry needs rank, name, score and photo; e.g.
                    // {"global":[{"rank":1,"name":"A","score":50,"photo":"p"}],"social":[]} yields
                    // one global Score(1, "A", 50, "p", false) and an empty social list.
                    for (int i = 0; i < globalScoreJsonArray.length(); i++) {
                        JSONObject scoreJsonObject = globalScoreJsonArray.getJSONObject(i);
                        int rank = scoreJsonObject.getInt("rank");
                        String name = scoreJsonObject.getString("name");
                        int score = scoreJsonObject.getInt("score");
                        String photo = scoreJsonObject.getString("photo");
                        Score globalScore = new Score(rank, name, score, photo, false);
                        globalList.add(globalScore);
                    }
                    // Social Score
                    JSONArray socialScoreJsonArray = contestScoreJsonObject.getJSONArray("social");
                    // The social array must be present too, though it may be empty.
                    for (int i = 0; i < socialScoreJsonArray.length(); i++) {
                        JSONObject scoreJsonObject = socialScoreJsonArray.getJSONObject(i);
                        int rank = scoreJsonObject.getInt("rank");
                        String name = scoreJsonObject.getString("name");
                        int score = scoreJsonObject.getInt("score");
                        String photo = scoreJsonObject.getString("photo");
                        Score socialScore = new Score(rank, name, score, photo, false);
                        socialList.add(socialScore);
                    }
                } catch (JSONException e) {
                    CrashlyticsHelper.logException(e, true);
                    contestLeaderboardsView.exitOnError(R.string.network_error);
                    return;
                }

                // Only the global list is checked for emptiness, so an empty social list still
                // leads on to the global display.
                if (globalList.isEmpty()) {
                    CrashlyticsHelper.logException(new Exception("contest score list is empty"), true);
                    contestLeaderboardsView.exitOnError(R.string.network_error);
                    return;
                }

                // Bindings on loading finished
                contestLeaderboardsView.showLoading(false);
                // The global list is shown first once loading ends, and the social list waits for
                // onContestSocialScoresRequested.
                onContestGlobalScoresRequested();

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A call canceled by release reports here, and returning early keeps that cancel
                // from being shown as a network error.
                if (call.isCanceled()) return;
                CrashlyticsHelper.logException(t, true);
                contestLeaderboardsView.exitOnError(R.string.network_error);
            }
        });
        // The call is recorded after enqueue so release can cancel it, and the offline return
        // above records nothing.
        getCallList().add(contestScoreCall);
        
    }

    @Override
    public void onContestGlobalScoresRequested() {
        // Hands over the presenter's own list instance, not a copy.
        contestLeaderboardsView.showGlobalScores(globalList);
    }

    @Override
    public void onContestSocialScoresRequested() {
        contestLeaderboardsView.showSocialScores(socialList);
    }

    @NonNull
    private LoginApiInterface getLoginApiInterface() {
        // Created on first use and reused for later requests.
        if (loginApiInterface == null) {
            loginApiInterface = RetrofitClient.getLoginApiInterface();
        }
        return loginApiInterface;
    }

    @NonNull
    private List<Call<?>> getCallList() {
        if (callList == null) {
            callList = new ArrayList<>();
        }
        return callList;
    }

    /**
     * Cancels the recorded calls, so a pending callback no longer reaches a closed screen.
     */
    @Override
    public void release() {
        // Because this goes through getCallList, a release before any request iterates an empty
        // list instead of a null field.
        for (Call<?> call : getCallList()) {
            call.cancel();
        }
    }
    
}
