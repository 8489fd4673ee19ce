package co.telvemex.vaatsalyam.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

/**
 * Supplies the OkHttp client by calling provideOkHttpClient on every get(). Sharing comes only
 * from the component's DoubleCheck wrapper.
 */
public final class NetworkServiceModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final NetworkServiceModule module;

  public NetworkServiceModule_ProvideOkHttpClientFactory(NetworkServiceModule module) {
    this.module = module;
  }

  @Override
  public OkHttpClient get() {
    return Preconditions.checkNotNull(module.provideOkHttpClient(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NetworkServiceModule_ProvideOkHttpClientFactory create(NetworkServiceModule module) {
    return new NetworkServiceModule_ProvideOkHttpClientFactory(module);
  }
}
