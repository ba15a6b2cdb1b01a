/*
 * Holds one stored JavaScript session entry: the access token it belongs to, its data text and an
 * integer type. The constructor fixes the values, and the provider writes them to matching
 * columns.
 */
package co.zalmera.sdk.main;

import android.support.annotation.NonNull;

class ZalmeraGameJavascriptSession {

    ZalmeraGameJavascriptSession(@NonNull String accessToken, @NonNull String data, int type) {
        this.accessToken = accessToken;
        this.data = data;
        this.type = type;
    }

    @NonNull
    String getAccessToken() {
        return accessToken;
    }

    @NonNull
    String getData() {
        return data;
    }

    int getType() {
        return type;
    }

    private String accessToken;
    private String data;
    private int type;

}
