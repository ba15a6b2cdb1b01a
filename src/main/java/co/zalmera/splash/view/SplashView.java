/*
 * Callbacks the splash presenter uses on its screen: play the animation, show an error, check Play
 * services, and navigate.
 */
package co.zalmera.splash.view;

import android.support.annotation.StringRes;

public interface SplashView {


    void playGif();

    void showErrorDialog(@StringRes int message);

    boolean isGooglePlayServicesAvailable();

    void navigateToPlayGame();

    void navigateToContest();

    void navigateToUpdateApp();

    void navigateToContestWinScreen();

}
