/*
 * Checks a Retrofit response for success. When it failed, it reports a Throwable carrying the HTTP
 * status code and error body through CrashlyticsHelper, then returns false.
 */
package co.zalmera.util;

import android.support.annotation.NonNull;

import co.zalmera.util.analytics.CrashlyticsHelper;

import java.io.IOException;

import retrofit2.Response;

public class RetrofitUtils {

    public static boolean isResponseSuccessful(@NonNull Response<?> response) {
        if (response.isSuccessful()) {
            return true;
        }
        Throwable throwable;
        try {
            throwable = new Throwable("Response is not successful. HTTP status code: " + response.code() + ". Raw response: " + response.errorBody().string());
        } catch (IOException e) {
            throwable = new Throwable("Response is not successful. HTTP status code: " + response.code());
        }
        CrashlyticsHelper.logException(throwable, true);
        return false;
    }
}
