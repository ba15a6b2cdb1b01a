/*
 * Callback that receives a playable game's URL; errors come through the inherited interface.
 */
package co.zalmera.sdk.main;

import android.support.annotation.NonNull;

public interface ZalmeraPlayGameCallback extends ZalmeraErrorCallback {

    void onSuccess(@NonNull String gameUrl);
}
