/*
 * Builds the networking chain in dependency order: an OkHttp client with timeouts from Constants,
 * a Retrofit instance on that client with Gson conversion, and the API interface created from that
 * Retrofit. All three are singletons, so the base URL is fixed when Retrofit is first built, and
 * changing the system property later does not reach an instance already made.
 */
package co.telvemex.vaatsalyam.di;

import co.telvemex.vaatsalyam.data.remote.ApiRequestInterface;
import co.telvemex.vaatsalyam.utils.Constants;

import dagger.Module;
import dagger.Provides;

import java.util.concurrent.TimeUnit;

import javax.inject.Singleton;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The HTTP client, Retrofit and the backend service. The backend's address is read from the
 * system property BASE_URL_PROPERTY, and Constants.BASE_URL serves when it is not set.
 */
@Module
public class NetworkServiceModule {

    public static final String BASE_URL_PROPERTY = "vaatsalyam.baseUrl";

    @Provides
    @Singleton
    OkHttpClient provideOkHttpClient() {
        return new OkHttpClient.Builder()
                .connectTimeout(Constants.API_CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(Constants.API_WRITE_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(Constants.API_READ_TIMEOUT, TimeUnit.SECONDS)
                .build();
    }

    @Provides
    @Singleton
    Retrofit provideRetrofit(OkHttpClient okHttpClient) {
        // The property is read each time this method runs, and Retrofit's builder rejects a base
        // URL whose path does not end in a slash, so the property needs a trailing slash.
        return new Retrofit.Builder()
                .baseUrl(System.getProperty(BASE_URL_PROPERTY, Constants.BASE_URL))
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    @Provides
    @Singleton
    ApiRequestInterface provideApiService(Retrofit retrofit) {
        return retrofit.create(ApiRequestInterface.class);
    }
}
