/*
 * Retrofit declaration of a GET to v1/app with an id query parameter, returning the body as a
 * String.
 */
package co.zalmera.provider.api;

import retrofit2.Call;
import retrofit2.Converter;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface DiscoverApiInterface {
    Converter.Factory DEFAULT_CONVERTER_FACTORY = new ToStringConverterFactory();

    @GET("v1/app")
    Call<String> getApis(@Query("id") String id);
}
