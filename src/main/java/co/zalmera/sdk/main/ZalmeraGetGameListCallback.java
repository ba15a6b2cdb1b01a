/*
 * Callback that receives the full game list, which may be empty; errors come through the inherited
 * interface.
 */
package co.zalmera.sdk.main;

import android.support.annotation.NonNull;
import android.support.annotation.Size;

import java.util.List;

public interface ZalmeraGetGameListCallback extends ZalmeraErrorCallback {
    void onSuccess(@NonNull @Size(min = 0) List<ZalmeraGame> gameList);
}
