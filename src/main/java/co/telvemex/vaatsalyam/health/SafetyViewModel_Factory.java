/*
 * Builds SafetyViewModel instances from a DataRepository provider. get hands off to
 * provideInstance, which fetches a repository from the provider each time and constructs a new
 * ViewModel with it; newSafetyViewModel does the same from a repository passed in directly.
 */
package co.telvemex.vaatsalyam.health;

import co.telvemex.vaatsalyam.data.DataRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SafetyViewModel_Factory implements Factory<SafetyViewModel> {
  private final Provider<DataRepository> repositoryProvider;

  public SafetyViewModel_Factory(Provider<DataRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public SafetyViewModel get() {
    return provideInstance(repositoryProvider);
  }

  public static SafetyViewModel provideInstance(Provider<DataRepository> repositoryProvider) {
    return new SafetyViewModel(repositoryProvider.get());
  }

  public static SafetyViewModel_Factory create(Provider<DataRepository> repositoryProvider) {
    return new SafetyViewModel_Factory(repositoryProvider);
  }

  public static SafetyViewModel newSafetyViewModel(DataRepository repository) {
    return new SafetyViewModel(repository);
  }
}
