/*
 * Hosts the login screen as a passive view. onCreate builds a LoginPresenter around this activity,
 * hands it the launch extras and starts it. The presenter then calls back the LoginView methods to
 * launch Facebook or Google sign-in, show a Play services error dialog or finish. Results from the
 * launched screens come back through onActivityResult, which routes them to the presenter by
 * request code. The exit methods report the outcome to the caller with setResult before finishing,
 * and onDestroy releases the presenter and disconnects the Google client.
 */
package co.zalmera.login.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatActivity;

import co.zalmera.R;
import co.zalmera.login.presenter.LoginPresenter;
import co.zalmera.login.presenter.LoginPresenterImpl;
import co.zalmera.util.ToastUtils;
import co.zalmera.util.analytics.FirebaseAnalyticsHelper;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;

import java.util.Arrays;

/**
 * Activity to login or signup
 */
public class LoginActivity extends AppCompatActivity implements LoginView {

    /**
     * Set in onCreate; onActivityResult, onBackPressed and onDestroy all dereference it.
     */
    private LoginPresenter loginPresenter;
    /**
     * Stays null until the presenter calls initializeGoogleApiClient, which is why onDestroy
     * checks it before disconnecting.
     */
    private GoogleApiClient googleApiClient;

    /**
     * Get intent extras for this activity
     * @param accountType which account type user wants to login with
     * @return a Bundle containing the needed extras
     */
    public static Bundle getIntentExtras(@NonNull LoginView.AccountType accountType) {
        // Stores the enum's ordinal rather than its name, so GOOGLE goes in as 1 and FACEBOOK as
        // 0; reordering AccountType changes what a stored ordinal means.
        final Bundle extras = new Bundle();
        extras.putInt("account_type_ordinal", accountType.ordinal());
        return extras;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        FirebaseAnalyticsHelper.logEvent("login_activity_start");

        loginPresenter = new LoginPresenterImpl(this);
        // getExtras returns null when the activity was launched without extras, and that null is
        // passed to the presenter as is.
        loginPresenter.initialize(getIntent().getExtras());
        loginPresenter.start();
    }

    /**
     * Requests email, profile, one extra scope and a server auth code for the web client id, then
     * starts connecting. connect is asynchronous, so the client may not be connected yet when this
     * returns true.
     */
    @Override
    public boolean initializeGoogleApiClient() {
        final Scope contactsScope
                = new Scope("https://www.google.com/m8/feeds/");

        final GoogleSignInOptions gso
                = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestProfile()
                .requestScopes(contactsScope)
                .requestServerAuthCode(getString(R.string.firebase_web_client_id_zalmera_sdk))
                .build();
        googleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
        googleApiClient.connect();

        return true;
    }

    @Override
    public void startFacebookLoginActivity() {
        // Logging out first clears any previous Facebook session, so the login prompt appears
        // again for the requested read permissions.
        LoginManager.getInstance().logOut();
        LoginManager.getInstance().logInWithReadPermissions(this,
                Arrays.asList(
                        "public_profile",
                        "user_friends",
                        "email"));
        FirebaseAnalyticsHelper.logEvent("facebook_login_activity_start");
    }

    @Override
    public void showGoogleApiAvailabilityErrorDialog(final int errorCode) {
        // The request code is 3, which onActivityResult treats as a retry.
        GoogleApiAvailability.getInstance().getErrorDialog(
                LoginActivity.this,
                errorCode,
                3).show();
    }

    @Override
    public boolean startGoogleSignInActivity() {
        // Do not start Intent if GoogleApiClient is not connected
        if (!googleApiClient.isConnected()) {
            // Starts another connection attempt and returns false, so the presenter knows no
            // sign-in screen was opened.
            googleApiClient.connect();
            return false;
        }

        // Ask user to select Google account when signing in
        Auth.GoogleSignInApi.signOut(googleApiClient);
        startActivityForResult(Auth.GoogleSignInApi.getSignInIntent(googleApiClient),
                1);
        return true;
    }

    /**
     * Signin with Google to access user Google account
     * @param authorizationIntent authorizationIntent to start activity
     */
    @Override
    public void startGoogleAuthorizationActivity(@NonNull final Intent authorizationIntent) {
        // Request code 2 makes onActivityResult call the offline-access success or cancelled
        // callback, depending on the result code.
        startActivityForResult(authorizationIntent,
                2);
        FirebaseAnalyticsHelper.logEvent("gogle_authorization_activity_start");
    }

    @Override
    public void exit() {
        supportFinishAfterTransition();
    }

    @Override
    public void exitOnError(@StringRes final int resId) {
        ToastUtils.showLong(resId);
        // RESULT_CANCELED lets the launching activity tell this failure apart from exitOnSuccess,
        // which sets RESULT_OK.
        setResult(Activity.RESULT_CANCELED);
        supportFinishAfterTransition();
    }

    @Override
    public void exitOnError(@NonNull final String message) {
        ToastUtils.showLong(message);
        setResult(Activity.RESULT_CANCELED);
        supportFinishAfterTransition();
    }

    @Override
    public void exitOnSuccess() {
        ToastUtils.showLong(R.string.status_login_success);
        setResult(Activity.RESULT_OK);
        supportFinishAfterTransition();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // 1: Google sign in, 2: Google authorization for offline access, 3: Google API availability error dialog
        switch (requestCode) {
            case 1:
                // Unlike case 2, the result code is not checked here; data goes to the presenter
                // as received.
                loginPresenter.onGoogleSignInActivityFinished(data);
                break;
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    loginPresenter.onGoogleAuthorizationForOfflineAccessSuccess(data);
                } else {
                    loginPresenter.onGoogleAuthorizationForOfflineAccessCancelled();
                }
                break;
            case 3:
                // Retry Google login if the problem has been resolved
                if (!isFinishing() && resultCode == Activity.RESULT_OK) {
                    loginPresenter.loginWithGoogle();
                }
                break;
            default:
                // Any code other than 1, 2 and 3 is treated as a Facebook login result, so new
                // request codes must not collide with this fallback.
                loginPresenter.onFacebookLoginActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // The presenter is told before super.onBackPressed, which finishes the activity.
        loginPresenter.onBackPressedByUser();
        super.onBackPressed();
    }

    @Override
    public boolean isActivityFinishing() {
        return isFinishing();
    }

    @Override
    protected void onDestroy() {
        loginPresenter.release();

        // Disconnect the client
        if (googleApiClient != null) {
            googleApiClient.disconnect();
        }

        super.onDestroy();
    }
}
