/*
 * Builds MainViewModel instances from a DataRepository provider. get goes through provideInstance,
 * which fetches a repository each call and returns a new MainViewModel; newMainViewModel builds
 * one straight from a given repository.
 */
package co.telvemex.vaatsalyam.home;

import co.telvemex.vaatsalyam.data.DataRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MainViewModel_Factory implements Factory<MainViewModel> {
  private final Provider<DataRepository> repositoryProvider;

  public MainViewModel_Factory(Provider<DataRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public MainViewModel get() {
    return provideInstance(repositoryProvider);
  }

  public static MainViewModel provideInstance(Provider<DataRepository> repositoryProvider) {
    return new MainViewModel(repositoryProvider.get());
  }

  public static MainViewModel_Factory create(Provider<DataRepository> repositoryProvider) {
    return new MainViewModel_Factory(repositoryProvider);
  }

  public static MainViewModel newMainViewModel(DataRepository repository) {
    return new MainViewModel(repository);
  }
}
