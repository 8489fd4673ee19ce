/*
 * Builds YogaViewModel instances from a DataRepository provider. get calls provideInstance, which
 * obtains a repository from the provider on every call and constructs a new ViewModel;
 * newYogaViewModel builds one from a repository the caller already holds.
 */
package co.telvemex.vaatsalyam.health;

import co.telvemex.vaatsalyam.data.DataRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class YogaViewModel_Factory implements Factory<YogaViewModel> {
  private final Provider<DataRepository> repositoryProvider;

  public YogaViewModel_Factory(Provider<DataRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public YogaViewModel get() {
    return provideInstance(repositoryProvider);
  }

  public static YogaViewModel provideInstance(Provider<DataRepository> repositoryProvider) {
    return new YogaViewModel(repositoryProvider.get());
  }

  public static YogaViewModel_Factory create(Provider<DataRepository> repositoryProvider) {
    return new YogaViewModel_Factory(repositoryProvider);
  }

  public static YogaViewModel newYogaViewModel(DataRepository repository) {
    return new YogaViewModel(repository);
  }
}
