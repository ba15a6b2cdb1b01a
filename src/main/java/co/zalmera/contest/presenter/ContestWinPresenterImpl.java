/*
 * Shows a stored contest win. initialize copies the amount, reason, graphic URL and share text
 * from ContestPreferences and the phone number from ZalmeraPreferences. start binds these to
 * ContestWinView and clears the show-win flag, and onShareRequested forwards the stored share
 * text. start depends on initialize having run first, or it binds the field defaults, 0 and null.
 */
package co.zalmera.contest.presenter;

import android.os.Bundle;
import android.support.annotation.NonNull;

import co.zalmera.contest.util.sharedpreferences.ContestPreferences;
import co.zalmera.contest.view.ContestWinView;
import co.zalmera.util.sharedpreferences.ZalmeraPreferences;

public class ContestWinPresenterImpl implements ContestWinPresenter {

    private ContestWinView contestWinView;

    private ContestPreferences contestPreferences;
    private ZalmeraPreferences zalmeraPreferences;

    private int amount;
    private String reason;
    private String phoneNumber;
    private String graphicUrl;
    private String shareText;

    public ContestWinPresenterImpl(@NonNull ContestWinView contestWinView) {
        this.contestWinView = contestWinView;
    }

    /**
     * The Bundle is not read and every value comes from preferences, so a missing win amount reads
     * as 0 and missing contest strings as null.
     */
    @Override
    public void initialize(Bundle bundle) {
        amount = getContestPreferences().getWinAmount();
        reason = getContestPreferences().getWinReason();
        phoneNumber = getZalmeraPreferences().getUserPhoneNumber();
        graphicUrl = getContestPreferences().getWinGraphicImageUrl();
        shareText = getContestPreferences().getWinShareMessage();
    }

    /**
     * Binds the copied values, then clears the show-win flag through a fresh ContestPreferences
     * instance that writes the same file, so getShouldShowWinToUser returns false afterwards until
     * something sets it again.
     */
    @Override
    public void start() {
        // Bindings
        contestWinView.setWinAmount(amount);
        contestWinView.setReason(reason);
        contestWinView.setPhoneNumber(phoneNumber);
        contestWinView.setGraphic(graphicUrl);
        // Resetting win flag
        new ContestPreferences().setShouldShowWinToUser(false);
    }

    @Override
    public void onShareRequested() {
        contestWinView.navigateToShareWin(shareText);
    }

    @NonNull
    private ContestPreferences getContestPreferences() {
        if (contestPreferences == null) {
            contestPreferences = new ContestPreferences();
        }
        return contestPreferences;
    }

    @NonNull
    private ZalmeraPreferences getZalmeraPreferences() {
        if (zalmeraPreferences == null) {
            zalmeraPreferences = new ZalmeraPreferences();
        }
        return zalmeraPreferences;
    }

}
