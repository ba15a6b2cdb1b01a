/*
 * Splash presenter contract: lifecycle calls, loading games and strings from streams, and an
 * animation-finished hook.
 */
package co.zalmera.splash.presenter;

import java.io.InputStream;

public interface SplashPresenter {

    boolean initialize();

    void start();

    void release();

    void fetchGamesFromLocal(InputStream in);

    void fetchStringsFromLocal(InputStream in);

    void onAnimationCompleted();
}
