package co.zalmera.contest.view;

import android.support.annotation.StringRes;

import co.zalmera.contest.model.ContestWinners;

import java.util.List;

/**
 * Callbacks the winner presenter uses to drive the screen: loading state, the result to show, or
 * an error that closes the screen.
 */
public interface ContestWinnerView {


    /**
     * Show loading @param loading {@code true to show loading}
     * {@code false to hide loading}
     */
    void showLoading(boolean loading);

    /**
     * to show Contest winners.
     * @param gameName name of game
     * @param winnerList list of contest winner
     * @param winnerInfo information about winner.
     */
    void showWinners(String gameName, List<ContestWinners.Winner> winnerList, String winnerInfo);

    /**
     * Error at load data.
     * @param errMsg message for error
     */
    void exitOnError(@StringRes int errMsg);
}
