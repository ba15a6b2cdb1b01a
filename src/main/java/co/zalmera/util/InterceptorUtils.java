/*
 * Provides an optional OkHttp interceptor; getHttpLoggingInterceptor returns null, so callers must
 * handle a null result.
 */
package co.zalmera.util;

import android.support.annotation.Nullable;

import okhttp3.Interceptor;

public class InterceptorUtils {

    @Nullable
    public static Interceptor getHttpLoggingInterceptor() {
        return null;
    }
}
