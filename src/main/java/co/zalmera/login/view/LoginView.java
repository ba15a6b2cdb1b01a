package co.zalmera.login.view;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

/**
 * View to display Login page
 */
public interface LoginView {

    /**
     * Type of account that can be signed in
     */
    enum AccountType {
        /**
         * Ordinals of these values are passed in intent extras, so keep this order stable.
         */
        FACEBOOK, GOOGLE
    }

    /**
     * Exit and report a successful login to the caller.
     */
    void exitOnSuccess();

    /**
     * Exit showing the given error to user
     */
    void exitOnError(@StringRes final int resId);

    /**
     * Exit showing the given error to user
     */
    void exitOnError(@NonNull final String message);

    /**
     * Exit activity
     */
    void exit();

    /**
     * Start Facebook Login Activity
     */
    void startFacebookLoginActivity();

    /**
     * Show Google API availability Error Dialog
     */
    void showGoogleApiAvailabilityErrorDialog(final int errorCode);

    /**
     * Initialize GoogleApiClient
     */
    boolean initializeGoogleApiClient();

    /**
     * Start Google Sign In Activity
     * @return true if Activity was started else false
     */
    boolean startGoogleSignInActivity();

    /**
     * Start Google Authorization Activity
     */
    void startGoogleAuthorizationActivity(@NonNull final Intent authorizationIntent);

    /**
     * Check if view is finishing
     * @return true if view is finishing
     */
    boolean isActivityFinishing();
}
