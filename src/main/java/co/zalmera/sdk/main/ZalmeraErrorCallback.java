package co.zalmera.sdk.main;

import android.support.annotation.NonNull;

/**
 * Receives the failure of an SDK request as a ZalmeraException.
 */
public interface ZalmeraErrorCallback {

    void onError(@NonNull ZalmeraException exception);

}
