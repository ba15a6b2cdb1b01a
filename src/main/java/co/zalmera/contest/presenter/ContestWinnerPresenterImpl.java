/*
 * Fetches a contest's winner list and shows it on ContestWinnerView. initialize takes the contest
 * id and game name from the Bundle. start shows loading and sends one Retrofit request keyed by a
 * client id string resource and the contest id, and its body arrives already typed as
 * ContestWinners. A successful, non-empty response hides loading and passes the game name, the
 * winners and the response text to showWinners. Being offline, an unsuccessful response, an empty
 * list or a failed call all end in exitOnError, and release cancels the recorded request.
 */
package co.zalmera.contest.presenter;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import co.zalmera.ZalmeraApplication;
import co.zalmera.R;
import co.zalmera.contest.model.ContestWinners;
import co.zalmera.contest.view.ContestWinnerView;
import co.zalmera.provider.api.RetrofitClient;
import co.zalmera.util.ConnectivityUtils;
import co.zalmera.util.RetrofitUtils;
import co.zalmera.util.analytics.CrashlyticsHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ContestWinnerPresenterImpl implements ContestWinnerPresenter {

    private ContestWinnerView contestWinnerView;
    private List<Call<?>> callList;

    private String contestId;
    private String gameName;

    public ContestWinnerPresenterImpl(ContestWinnerView contestWinnerView) {
        this.contestWinnerView = contestWinnerView;
    }

    /**
     * Returns false at the first null or empty value, checking the contest id before the game
     * name, so true means both are set for start.
     */
    @Override
    public boolean initialize(Bundle bundle) {

        contestId = bundle.getString("key_contest_id");
        if (TextUtils.isEmpty(contestId)) {
            CrashlyticsHelper.logException(new Exception("contest id is null or empty"),true);
            return false;
        }

        gameName = bundle.getString("key_game_name");
        if (TextUtils.isEmpty(gameName)) {
            CrashlyticsHelper.logException(new Exception("contest game name is null or empty"), true);
            return false;
        }

        return true;
    }

    @Override
    public void start() {
        contestWinnerView.showLoading(true);
        fetchWinners();
    }

    private void fetchWinners() {

        // Checked before the call is built, so an offline start sends nothing and records no call.
        if (!ConnectivityUtils.isOnline()) {
            contestWinnerView.exitOnError(R.string.internet_not_available);
            return;
        }

        String clientId = ZalmeraApplication.getInstance().getString(R.string.gzp_client_id);
        // The API interface is taken from RetrofitClient on every fetch rather than kept in a
        // field.
        Call<ContestWinners> contestWinnersCall = RetrofitClient.getContestApiInterface().getContestWinners(clientId, contestId);
        contestWinnersCall.enqueue(new Callback<ContestWinners>() {
            @Override
            public void onResponse(Call<ContestWinners> call, Response<ContestWinners> response) {

                // RetrofitUtils decides success, and any response it rejects ends the screen with
                // the generic network error.
                if (!RetrofitUtils.isResponseSuccessful(response)) {
                    contestWinnerView.exitOnError(R.string.network_error);
                    return;
                }

                ContestWinners contestWinners = response.body();
                List<ContestWinners.Winner> winnerList = contestWinners.getWinners();

                if (winnerList.isEmpty()) {
                    // Server response succeeded but the winner list is empty; logged to Crashlytics
                    CrashlyticsHelper.logException(new Exception("winner list is empty"), true);
                    contestWinnerView.exitOnError(R.string.network_error);
                    return;
                }

                // Hiding loading
                contestWinnerView.showLoading(false);

                // Showing winner list
                contestWinnerView.showWinners(gameName, winnerList, contestWinners.getText());

            }

            @Override
            public void onFailure(Call<ContestWinners> call, Throwable t) {
                // A call canceled by release reports through onFailure, and the early return keeps
                // that from closing the screen with an error.
                if (call.isCanceled()) return;
                CrashlyticsHelper.logException(t, true);
                contestWinnerView.exitOnError(R.string.network_error);
            }
        });
        getCallList().add(contestWinnersCall);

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
        for (Call<?> call : getCallList()) {
            call.cancel();
        }
    }

}
