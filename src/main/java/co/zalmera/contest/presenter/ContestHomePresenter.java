package co.zalmera.contest.presenter;

import android.support.annotation.NonNull;

import com.facebook.accountkit.AccountKitLoginResult;

import java.io.File;

/**
 * The presenter interface for {@link co.zalmera.contest.view.ContestHomeView}. All the
 * business logic of the view should be taken care here in the presenter.
 */
public interface ContestHomePresenter {

  /**
   * This method will be called by the view during the lifecycle of the activity life method so
   * that data can be initialized.
   *
   * @return true if initialized successfully else false.
   */
  boolean initialize();

  /**
   * This method will be called by the view when the screen needs to start working.
   */
  void start();

  /**
   * This method will be called by the view when the contest list need to be updated.
   */
  void updateContestList();

  /**
   * This method will be called by the view to check whether the user is blocked.
   */
  void checkUserBlocked();

  /**
   * Logs the user out. The implementation clears stored user data, the share-hashtag and
   * flash-contest cards, downloaded offline games, gameplay history, analytics and crash-report
   * user data, and the stored server and favorite games. Only after all of that does it send the
   * view to the splash screen, so nothing cleared here is read again by this screen.
   */
  void onLogoutRequested();

  /**
   * This method will be called by the view when the google button is clicked.
   */
  void onGoogleLoginRequested();

  /**
   * This method will be called by the view when the facebook button is clicked.
   */
  void onFacebookLoginRequested();

  /**
   * This method will be called by the view when returned from login screen.
   *
   * @param isLoginSuccessful whether the social login
   *                          was successful.
   */
  void onReturnFromLogin(boolean isLoginSuccessful);

  /**
   * This method will be called by the view when the user clicks the play now
   * button in the list.
   *
   * @param gameCode  the game code to play.
   * @param contestId the contest id to play the game in.
   */
  void onPlayGameRequested(String gameCode, String contestId);

  /**
   * This method will be called by the view when the user clicks the leader board button.
   *
   * @param contestId the contest id for the leader boards.
   * @param gameName  the name of the contest's game, shown on the leader boards.
   */
  void onLeaderboardsRequested(String contestId, String gameName);

  /**
   * This method will be called by the view when the user clicks the paytm converted view.
   */
  void onPaymentAccruedViewClicked();

  /**
   * This method starts the account kit phone number verification.
   *
   * @param isVerificationSuccessful whether the disclosure is accepted by user or not, if
   *                                 accepted then start the account kit activity.
   */
  void onPaytmDisclosureActivityResult(boolean isVerificationSuccessful);

  /**
   * This will be be called when {@link com.facebook.accountkit.ui.AccountKitActivity} result comes.
   *
   * @param loginResult the login result from account kit.
   */
  void onAccountKitActivityResult(@NonNull AccountKitLoginResult loginResult);

  /**
   * This method clears the cache with date more than passed days
   *
   * @param dir         file directory
   * @param cacheMaxAge in days
   * @return the number of deleted files
   */
  public int clearCache(File dir, int cacheMaxAge);

  /**
   * This method will be called by the view to clear all the sources that needs
   * cleanup.
   */
  void release();
}
