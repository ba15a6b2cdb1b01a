/*
 * Builds Retrofit service proxies for the discover and login APIs. Each public getter reads its
 * base URL from a lazily created, shared ZalmeraPreferences, pairs it with a converter factory,
 * attaches a new OkHttpClient with a 60-second connect timeout, and creates the interface. Nothing
 * is cached between calls, so every call yields a new client and proxy.
 */
package co.zalmera.provider.api;

import android.support.annotation.NonNull;

import co.zalmera.util.InterceptorUtils;
import co.zalmera.util.sharedpreferences.ZalmeraPreferences;

import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

    private static ZalmeraPreferences zalmeraPreferences;

    public static DiscoverApiInterface getDiscoverApiInterface() {
        return getRetrofitBuilder(getZalmeraPreferences().getDiscoverApiBaseUrl(),
                DiscoverApiInterface.DEFAULT_CONVERTER_FACTORY)
                .client(getOkHttpClient(60L)).build()
                .create(DiscoverApiInterface.class);
    }

    public static LoginApiInterface getLoginApiInterface() {
        return getRetrofitBuilder(getZalmeraPreferences().getLoginApiBaseUrl(),
                LoginApiInterface.DEFAULT_CONVERTER_FACTORY)
                .client(getOkHttpClient(60L)).build()
                .create(LoginApiInterface.class);
    }

    public static LoginApiInterface getContestApiInterface() {
        // Uses the same base URL and interface as getLoginApiInterface, but with Gson conversion,
        // so DTO-typed methods receive objects parsed from JSON.
        return getRetrofitBuilder(getZalmeraPreferences().getLoginApiBaseUrl(),
                GsonConverterFactory.create())
                .client(getOkHttpClient(60L)).build()
                .create(LoginApiInterface.class);
    }

    private static Retrofit.Builder getRetrofitBuilder(@NonNull String baseUrl, @NonNull Converter.Factory factory) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(factory);
    }

    private static OkHttpClient getOkHttpClient(long timeout) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        // A timeout of zero or less leaves OkHttp's default connect timeout in place.
        if (timeout > 0) {
            builder.connectTimeout(timeout, TimeUnit.SECONDS);
        }
        Interceptor interceptor = InterceptorUtils.getHttpLoggingInterceptor();
        // No interceptor is added when the helper returns null.
        if (interceptor != null) {
            builder.addInterceptor(interceptor);
        }
        return builder.build();

    }

    @NonNull
    private static ZalmeraPreferences getZalmeraPreferences() {
        // Created on first use and reused by every later getter.
        if (zalmeraPreferences == null) {
            zalmeraPreferences = new ZalmeraPreferences();
        }
        return zalmeraPreferences;
    }
}
