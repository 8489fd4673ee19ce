/*
 * Adapts provideRepository to a Factory by resolving its three dependencies from providers and
 * passing them, in order, to the module. A null result is turned into a NullPointerException.
 * Nothing is cached here; the component's DoubleCheck wrapper is what keeps one repository.
 */
package co.telvemex.vaatsalyam.di;

import android.content.Context;

import co.telvemex.vaatsalyam.data.DataRepository;
import co.telvemex.vaatsalyam.data.local.VaatsalyamDao;
import co.telvemex.vaatsalyam.data.remote.ApiRequestInterface;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataServiceModule_ProvideRepositoryFactory implements Factory<DataRepository> {
  private final DataServiceModule module;

  private final Provider<Context> contextProvider;

  private final Provider<VaatsalyamDao> vaatsalyamDaoProvider;

  private final Provider<ApiRequestInterface> apiRequestInterfaceProvider;

  public DataServiceModule_ProvideRepositoryFactory(DataServiceModule module,
      Provider<Context> contextProvider, Provider<VaatsalyamDao> vaatsalyamDaoProvider,
      Provider<ApiRequestInterface> apiRequestInterfaceProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.vaatsalyamDaoProvider = vaatsalyamDaoProvider;
    this.apiRequestInterfaceProvider = apiRequestInterfaceProvider;
  }

  @Override
  public DataRepository get() {
    return provideInstance(module, contextProvider, vaatsalyamDaoProvider, apiRequestInterfaceProvider);
  }

  public static DataRepository provideInstance(DataServiceModule module,
      Provider<Context> contextProvider, Provider<VaatsalyamDao> vaatsalyamDaoProvider,
      Provider<ApiRequestInterface> apiRequestInterfaceProvider) {
    // The three get() calls run left to right: Context, then the DAO (which may first build the
    // database), then the API service (which may first build OkHttp and Retrofit). An exception in
    // any of them stops the repository from being made.
    return proxyProvideRepository(module, contextProvider.get(), vaatsalyamDaoProvider.get(), apiRequestInterfaceProvider.get());
  }

  public static DataServiceModule_ProvideRepositoryFactory create(DataServiceModule module,
      Provider<Context> contextProvider, Provider<VaatsalyamDao> vaatsalyamDaoProvider,
      Provider<ApiRequestInterface> apiRequestInterfaceProvider) {
    return new DataServiceModule_ProvideRepositoryFactory(module, contextProvider, vaatsalyamDaoProvider, apiRequestInterfaceProvider);
  }

  /**
   * Takes already-resolved values instead of providers. The argument order must match
   * provideRepository's context, dao, apiService parameters.
   */
  public static DataRepository proxyProvideRepository(DataServiceModule instance, Context context,
      VaatsalyamDao dao, ApiRequestInterface apiService) {
    return Preconditions.checkNotNull(instance.provideRepository(context, dao, apiService), "Cannot return null from a non-@Nullable @Provides method");
  }
}
