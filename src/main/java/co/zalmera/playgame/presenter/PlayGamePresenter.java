/*
 * Lists the events a play-game screen forwards to its presenter: lifecycle calls,
 * storage-permission outcomes, WebView load errors, the user's retry and back actions, and calls
 * made by the game page's JavaScript.
 */
package co.zalmera.playgame.presenter;

import android.os.Bundle;
import android.support.annotation.NonNull;

/**
 * Presenter for Play Game Page
 */
public interface PlayGamePresenter {

    /**
     * Must run before start; the implementation accepts null extras and then leaves no game
     * selected.
     */
    void initialize(final Bundle extras);

    void start();

    void stop();

    void release();

    void onStoragePermissionRationaleAcceptedByUser();

    void onStoragePermissionRationaleRejectedByUser();

    void onStoragePermissionRequestGranted();

    void onStoragePermissionRequestDenied();

    void onWebViewReceivedError(final int errorCode, final String description, final String failingUrl);

    void onWebViewReceivedHttpError(final int statusCode, final String reasonPhrase, String url);

    void onTryAgainRequested();

    void onBackPressedByUser();

    void onJavascriptIntroLoaded();

    void onJavascriptGameLoaded(@NonNull final String requestedGameCode);

    void onJavascriptPubRequest(@NonNull final String pubId,final int gameIndex);

    void onJavascriptSaveSession(@NonNull final String sessionData, final int gameIndex);

    /**
     * These two return strings straight back to the calling script and are marked never null.
     */
    @NonNull
    String onJavascriptGetAccessToken();

    @NonNull
    String onJavascriptGetUserDetails();
}
