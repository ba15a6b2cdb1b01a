package co.zalmera.sdk.main;

import android.support.annotation.NonNull;

/**
 * Callback containing the result of a game request.
 */
public interface ZalmeraGetGameCallback extends ZalmeraErrorCallback {

    /**
     * Called with the requested game; failures go to onError instead.
     */
    void onSuccess(@NonNull ZalmeraGame zalmeraGame);

}
