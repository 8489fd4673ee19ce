/*
 * Adapts provideDao to a Factory. get() resolves the AppDatabase from its provider and returns the
 * DAO the module obtains from it, throwing NullPointerException if the module returns null.
 */
package co.telvemex.vaatsalyam.di;

import co.telvemex.vaatsalyam.data.local.AppDatabase;
import co.telvemex.vaatsalyam.data.local.VaatsalyamDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataServiceModule_ProvideDaoFactory implements Factory<VaatsalyamDao> {
  private final DataServiceModule module;

  private final Provider<AppDatabase> databaseProvider;

  public DataServiceModule_ProvideDaoFactory(DataServiceModule module,
      Provider<AppDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public VaatsalyamDao get() {
    return provideInstance(module, databaseProvider);
  }

  public static VaatsalyamDao provideInstance(DataServiceModule module,
      Provider<AppDatabase> databaseProvider) {
    // This databaseProvider.get() is what builds the database, or reuses it when its provider
    // caches, before any DAO exists.
    return proxyProvideDao(module, databaseProvider.get());
  }

  public static DataServiceModule_ProvideDaoFactory create(DataServiceModule module,
      Provider<AppDatabase> databaseProvider) {
    return new DataServiceModule_ProvideDaoFactory(module, databaseProvider);
  }

  public static VaatsalyamDao proxyProvideDao(DataServiceModule instance, AppDatabase database) {
    return Preconditions.checkNotNull(instance.provideDao(database), "Cannot return null from a non-@Nullable @Provides method");
  }
}
