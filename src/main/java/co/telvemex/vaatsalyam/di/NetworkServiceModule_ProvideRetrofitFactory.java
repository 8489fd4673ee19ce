/*
 * Adapts provideRetrofit to a Factory. get() resolves the OkHttpClient, passes it to the module,
 * and rejects a null Retrofit with NullPointerException. Each get() calls the module again, so a
 * single Retrofit per component relies on the DoubleCheck wrapper in the component.
 */
package co.telvemex.vaatsalyam.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class NetworkServiceModule_ProvideRetrofitFactory implements Factory<Retrofit> {
  private final NetworkServiceModule module;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public NetworkServiceModule_ProvideRetrofitFactory(NetworkServiceModule module,
      Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public Retrofit get() {
    return provideInstance(module, okHttpClientProvider);
  }

  public static Retrofit provideInstance(NetworkServiceModule module,
      Provider<OkHttpClient> okHttpClientProvider) {
    return proxyProvideRetrofit(module, okHttpClientProvider.get());
  }

  public static NetworkServiceModule_ProvideRetrofitFactory create(NetworkServiceModule module,
      Provider<OkHttpClient> okHttpClientProvider) {
    return new NetworkServiceModule_ProvideRetrofitFactory(module, okHttpClientProvider);
  }

  /**
   * Takes a client already in hand instead of a provider; the module method decides how the client
   * is used.
   */
  public static Retrofit proxyProvideRetrofit(NetworkServiceModule instance,
      OkHttpClient okHttpClient) {
    return Preconditions.checkNotNull(instance.provideRetrofit(okHttpClient), "Cannot return null from a non-@Nullable @Provides method");
  }
}
