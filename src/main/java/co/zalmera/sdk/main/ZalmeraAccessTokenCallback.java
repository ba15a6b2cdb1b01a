/*
 * Reports a granted ZalmeraAccessToken, adding onSuccess to the error reporting of
 * ZalmeraErrorCallback.
 */
package co.zalmera.sdk.main;

import android.support.annotation.NonNull;

public interface ZalmeraAccessTokenCallback extends ZalmeraErrorCallback {

    void onSuccess(@NonNull ZalmeraAccessToken accessToken);
}
