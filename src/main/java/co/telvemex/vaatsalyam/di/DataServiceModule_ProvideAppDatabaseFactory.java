/*
 * Adapts DataServiceModule.provideAppDatabase to Dagger's Factory. get() fetches the Application
 * from its provider, calls the module method, and rejects a null result with a
 * NullPointerException carrying a fixed message. The factory keeps no instance, so each get()
 * builds a new database unless a wrapper such as DoubleCheck caches it, as the component does.
 */
package co.telvemex.vaatsalyam.di;

import android.app.Application;

import co.telvemex.vaatsalyam.data.local.AppDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataServiceModule_ProvideAppDatabaseFactory implements Factory<AppDatabase> {
  private final DataServiceModule module;

  private final Provider<Application> applicationProvider;

  public DataServiceModule_ProvideAppDatabaseFactory(DataServiceModule module,
      Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public AppDatabase get() {
    return provideInstance(module, applicationProvider);
  }

  /**
   * The Application provider is resolved on each call, not at construction, so it can be lazy.
   */
  public static AppDatabase provideInstance(DataServiceModule module,
      Provider<Application> applicationProvider) {
    return proxyProvideAppDatabase(module, applicationProvider.get());
  }

  public static DataServiceModule_ProvideAppDatabaseFactory create(DataServiceModule module,
      Provider<Application> applicationProvider) {
    return new DataServiceModule_ProvideAppDatabaseFactory(module, applicationProvider);
  }

  public static AppDatabase proxyProvideAppDatabase(DataServiceModule instance,
      Application application) {
    return Preconditions.checkNotNull(instance.provideAppDatabase(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
