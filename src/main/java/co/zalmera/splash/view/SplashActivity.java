/*
 * Runs the first screen. It logs a launch event, binds the layout and creates a presenter; only if
 * initialize returns true does it start the presenter and hand it the bundled games and strings
 * asset streams. The presenter then drives the screen through the SplashView callbacks: it plays
 * the logo animation, reports errors in a dialog that can retry or close, checks Google Play
 * services and opens the next screen. Animation completion is passed back to the presenter, and
 * onDestroy detaches the listener and releases the presenter.
 */
package co.zalmera.splash.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.zalmera.R;
import co.zalmera.contest.view.ContestHomeActivity;
import co.zalmera.contest.view.ContestWinActivity;
import co.zalmera.home.view.HomeActivity;
import co.zalmera.splash.presenter.SplashPresenter;
import co.zalmera.splash.presenter.SplashPresenterImpl;
import co.zalmera.updateapp.view.UpdateAppActivity;
import co.zalmera.util.ZalmeraLog;
import co.zalmera.util.analytics.FirebaseAnalyticsHelper;
import co.zalmera.widgets.CustomAlertDialogBuilder;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.io.IOException;
import java.io.InputStream;

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * First screen of the app.
 * Some of the major tasks managed on this screen -
 * 1. Show animation.
 * 2. Load games and strings from the bundled assets.
 * 3. Launch other major screens of the app.
 */
public class SplashActivity extends AppCompatActivity implements SplashView, AnimationListener {

    /**
     * Created in onCreate after views are bound; onDestroy calls release on it.
     */
    private SplashPresenter splashPresenter;

    @BindView(R.id.gif_splash)
    GifImageView gifImageView;

    /**
     * Kept so onDestroy can remove this activity as a listener; it stays null if the animation
     * resource failed to load.
     */
    private GifDrawable gifDrawable;

    /**
     * Builds a bundle holding only the given source string under the key
     * source_for_game_navigation.
     */
    public static @NonNull Bundle getNavigateToContestBundle(@NonNull String source) {
        Bundle bundle = new Bundle();
        bundle.putString("source_for_game_navigation", source);
        return bundle;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Log app launch event.
        FirebaseAnalyticsHelper.logEvent("splash_activity_start");
        setContentView(R.layout.activity_splash_pager);
        // Binding comes before the presenter is created, so gifImageView is set before any
        // presenter call can reach playGif.
        ButterKnife.bind(this);
        splashPresenter = new SplashPresenterImpl(this);
        // When initialize returns false, the presenter is not started and no assets are read.
        if (splashPresenter.initialize()) {
            splashPresenter.start();
            try {
                // Both opens share one try block, so if games.json fails to open, the strings
                // asset is skipped too.
                InputStream inputStream = getAssets().open("games.json");
                splashPresenter.fetchGamesFromLocal(inputStream);
                inputStream = getAssets().open("android_strings.json");
                splashPresenter.fetchStringsFromLocal(inputStream);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override public void playGif() {


        try {
            // On a decode failure the method logs and returns without adding a listener, so the
            // presenter never gets a completion callback.
            gifDrawable = new GifDrawable(getResources(), R.drawable.zalmera_logo_animated_splash_new);
        } catch (IOException e) {
            ZalmeraLog.w(e);
            return;
        }

        // Loop count 1 plays the animation once, and speed 1.5 shortens each frame, so a frame
        // timed at 150 ms shows for 100 ms.
        gifDrawable.setLoopCount(1); // 1 Times
        gifDrawable.setSpeed(1.5f); // 1.5x Faster
        gifImageView.setImageDrawable(gifDrawable);
        // Once registered, finishing the single loop calls onAnimationCompleted, which forwards to
        // the presenter.
        gifDrawable.addAnimationListener(this);
    }

    @Override public void onAnimationCompleted() {
        splashPresenter.onAnimationCompleted();
    }

    @Override public void showErrorDialog(@StringRes int messageRes) {
        // With setCancelable(false), back and outside taps cannot dismiss the dialog, so the user
        // must pick retry, which calls start again, or exit, which finishes the screen.
        new CustomAlertDialogBuilder(this)
                .setCancelable(false)
                .setMessage(messageRes)
                .setPositiveButton(R.string.tap_to_continue, new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        splashPresenter.start();
                    }
                })
                .setNegativeButton(R.string.exit, new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        supportFinishAfterTransition();
                    }
                })
                .show();
    }

    @Override public boolean isGooglePlayServicesAvailable() {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int result = googleApiAvailability.isGooglePlayServicesAvailable(this);
        // Any status other than SUCCESS counts as unavailable, including ones the user could
        // resolve.
        if (result != ConnectionResult.SUCCESS) {
            return false;
        }
        return true;
    }

    @Override public void navigateToPlayGame() {
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
        supportFinishAfterTransition();
    }

    @Override public void navigateToContest() {
        Intent contestIntent = new Intent(SplashActivity.this, ContestHomeActivity.class);
        startActivity(contestIntent);
        supportFinishAfterTransition();
    }

    @Override public void navigateToUpdateApp() {
        Intent intent = new Intent(this, UpdateAppActivity.class);
        // NEW_TASK with CLEAR_TASK empties the current task, so back from the update screen cannot
        // return to earlier screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        supportFinishAfterTransition();
    }

    @Override public void navigateToContestWinScreen() {
        Intent intent = new Intent(this, ContestWinActivity.class);
        // Unlike the other navigation methods, this one does not finish the splash screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }


    @Override protected void onDestroy() {
        // Null when the animation never loaded.
        if (gifDrawable != null)
            gifDrawable.removeAnimationListener(this);
        splashPresenter.release();
        super.onDestroy();
    }
}
