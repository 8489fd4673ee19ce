/*
 * Adapts NetworkServiceModule.provideApiService to a Factory. get() resolves the Retrofit instance
 * and asks the module for the ApiRequestInterface built from it. It throws NullPointerException
 * with a fixed message if the module returns null. No instance is kept here; reuse comes from the
 * caching wrapper the component puts around it.
 */
package co.telvemex.vaatsalyam.di;

import co.telvemex.vaatsalyam.data.remote.ApiRequestInterface;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkServiceModule_ProvideApiServiceFactory implements Factory<ApiRequestInterface> {
  private final NetworkServiceModule module;

  private final Provider<Retrofit> retrofitProvider;

  public NetworkServiceModule_ProvideApiServiceFactory(NetworkServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ApiRequestInterface get() {
    return provideInstance(module, retrofitProvider);
  }

  public static ApiRequestInterface provideInstance(NetworkServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    // Resolving Retrofit here may first build the OkHttp client, when neither exists yet.
    return proxyProvideApiService(module, retrofitProvider.get());
  }

  public static NetworkServiceModule_ProvideApiServiceFactory create(NetworkServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    return new NetworkServiceModule_ProvideApiServiceFactory(module, retrofitProvider);
  }

  public static ApiRequestInterface proxyProvideApiService(NetworkServiceModule instance,
      Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.provideApiService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
