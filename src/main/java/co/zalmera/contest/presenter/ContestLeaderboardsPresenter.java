/*
 * Presenter contract for the contest leaderboards screen: initialize from extras, start, load
 * social or global scores, release.
 */
package co.zalmera.contest.presenter;

import android.os.Bundle;

/**
 * The {@link co.zalmera.contest.view.ContestLeaderboardsView} presenter interface.
 */
public interface ContestLeaderboardsPresenter {
  boolean initialize(Bundle extras);
  void start();
  void onContestSocialScoresRequested();
  void onContestGlobalScoresRequested();
  void release();
}
