package co.zalmera.contest.view;

import android.support.annotation.NonNull;
import android.support.annotation.Size;
import android.support.annotation.StringRes;

import co.zalmera.contest.model.Score;

import java.util.List;

/**
 * View interface for {@link ContestLeaderboardsActivity}
 */
public interface ContestLeaderboardsView {

    /**
     * In ContestLeaderboardsActivity this overlay also blocks social-tab taps while it is shown.
     */
    void showLoading(boolean shouldShow);

    void setGameName(@NonNull String gameName);

    /**
     * Show global scores
     *
     * @param scores a collection of {@link Score}
     */
    void showGlobalScores(@NonNull @Size(min = 1) List<Score> scores);

    /**
     * Show social scores
     *
     * @param scores a collection of {@link Score}
     */
    void showSocialScores(@NonNull @Size(min = 1) List<Score> scores);

    /**
     * message is a string resource id. The screen closes with RESULT_CANCELED.
     */
    void exitOnError(@StringRes int message);
}
