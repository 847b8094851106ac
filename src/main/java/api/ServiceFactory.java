/*
 * Hands out Retrofit service proxies from one cached Retrofit with RxJava2 call adapters and Gson
 * conversion, rebuilt whenever the property no longer matches its base URL.
 */
package api;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Makes the Retrofit services. The server's base URL is the setting (system property) "api.baseUrl".
 */
public final class ServiceFactory {
    private static Retrofit retrofit;

    private ServiceFactory() {
    }

    public static synchronized <T> T create(Class<T> service) {
        String baseUrl = System.getProperty("api.baseUrl");
        // Compared as text with the cached URL; Retrofit rejects a null URL or one whose path
        // lacks a trailing '/'.
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        // Each call gives a new proxy; proxies made before a URL change keep using the old
        // Retrofit.
        return retrofit.create(service);
    }
}
