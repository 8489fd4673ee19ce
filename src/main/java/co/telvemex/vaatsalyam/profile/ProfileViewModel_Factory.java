/*
 * Builds ProfileViewModel instances for Dagger, each backed by a DataRepository. get() and
 * provideInstance resolve the repository through the provider at call time and return a new view
 * model on every call. newProfileViewModel skips the provider when the caller already holds a
 * repository.
 */
package co.telvemex.vaatsalyam.profile;

import co.telvemex.vaatsalyam.data.DataRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProfileViewModel_Factory implements Factory<ProfileViewModel> {
  private final Provider<DataRepository> repositoryProvider;

  public ProfileViewModel_Factory(Provider<DataRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ProfileViewModel get() {
    return provideInstance(repositoryProvider);
  }

  public static ProfileViewModel provideInstance(Provider<DataRepository> repositoryProvider) {
    return new ProfileViewModel(repositoryProvider.get());
  }

  public static ProfileViewModel_Factory create(Provider<DataRepository> repositoryProvider) {
    return new ProfileViewModel_Factory(repositoryProvider);
  }

  public static ProfileViewModel newProfileViewModel(DataRepository repository) {
    return new ProfileViewModel(repository);
  }
}
