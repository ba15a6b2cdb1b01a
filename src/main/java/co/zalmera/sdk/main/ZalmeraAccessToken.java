/*
 * Holds an access token string together with its duration and a flag for whether it is new; the
 * values are set once in the package-private constructor and only the token and duration can be
 * read from outside.
 */
package co.zalmera.sdk.main;

import android.support.annotation.NonNull;
import android.support.annotation.Size;

public class ZalmeraAccessToken {

    private String  token;
    private long    duration;
    private boolean isNew;

    /**
     * Private, so the only way to build one is through the three-argument constructor.
     */
    private ZalmeraAccessToken () {}

    ZalmeraAccessToken (@NonNull String token,
                        @Size(min = 1) long duration,
                        boolean isNew) {
        this.token = token;
        this.duration = duration;
        this.isNew = isNew;
    }

    @NonNull
    public String getToken () {
        return token;
    }

    public long getDuration () {
        return duration;
    }
}
