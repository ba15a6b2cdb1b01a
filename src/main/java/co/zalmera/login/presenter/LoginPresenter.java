/*
 * Declares what a login screen calls on its presenter: lifecycle steps, starting Google login, and
 * forwarding activity results and back presses.
 */
package co.zalmera.login.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import co.zalmera.R;
import co.zalmera.ZalmeraApplication;

public interface LoginPresenter {

    /**
     * Built from a string resource when the interface's fields are first initialized, so the
     * application instance must already exist; the Google token request uses it as its scope.
     */
    String GOOGLE_AUTH_TOKEN_SCOPE = "oauth2:server:client_id:" + ZalmeraApplication.getInstance().getString(R.string.firebase_web_client_id_zalmera_sdk) + ":api_scope:https://www.google.com/m8/feeds/";

    void initialize(Bundle extras);
    void start();
    void release();

    void loginWithGoogle();

    void onGoogleSignInActivityFinished(@NonNull Intent data);
    void onGoogleAuthorizationForOfflineAccessCancelled();
    void onGoogleAuthorizationForOfflineAccessSuccess(@NonNull Intent data);
    void onFacebookLoginActivityResult(int requestCode, int resultCode, Intent data);
    void onBackPressedByUser();
}
