/*
 * Dagger factory that builds DataRepository from providers for the context, the DAO and the API
 * interface. get() and provideInstance take one value from each provider and call the constructor,
 * so each call yields a new instance. create wraps the providers into a factory.
 */
package co.telvemex.vaatsalyam.data;

import android.content.Context;

import co.telvemex.vaatsalyam.data.local.VaatsalyamDao;
import co.telvemex.vaatsalyam.data.remote.ApiRequestInterface;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DataRepository_Factory implements Factory<DataRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<VaatsalyamDao> mDaoProvider;

  private final Provider<ApiRequestInterface> apiRequestInterfaceProvider;

  public DataRepository_Factory(
      Provider<Context> contextProvider,
      Provider<VaatsalyamDao> mDaoProvider,
      Provider<ApiRequestInterface> apiRequestInterfaceProvider) {
    this.contextProvider = contextProvider;
    this.mDaoProvider = mDaoProvider;
    this.apiRequestInterfaceProvider = apiRequestInterfaceProvider;
  }

  @Override
  public DataRepository get() {
    return provideInstance(contextProvider, mDaoProvider, apiRequestInterfaceProvider);
  }

  public static DataRepository provideInstance(
      Provider<Context> contextProvider,
      Provider<VaatsalyamDao> mDaoProvider,
      Provider<ApiRequestInterface> apiRequestInterfaceProvider) {
    return new DataRepository(
        contextProvider.get(), mDaoProvider.get(), apiRequestInterfaceProvider.get());
  }

  public static DataRepository_Factory create(
      Provider<Context> contextProvider,
      Provider<VaatsalyamDao> mDaoProvider,
      Provider<ApiRequestInterface> apiRequestInterfaceProvider) {
    return new DataRepository_Factory(contextProvider, mDaoProvider, apiRequestInterfaceProvider);
  }

  /**
   * Skips the providers entirely and calls the constructor with dependencies the caller already
   * holds.
   */
  public static DataRepository newDataRepository(
      Context applicationContext, VaatsalyamDao vaatsalyamDao, ApiRequestInterface apiRequestInterface) {
    return new DataRepository(applicationContext, vaatsalyamDao, apiRequestInterface);
  }
}
