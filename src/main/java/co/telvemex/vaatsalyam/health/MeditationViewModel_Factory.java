/*
 * Builds MeditationViewModel instances from a DataRepository provider. get delegates to
 * provideInstance, which asks the provider for a repository on each call and wraps it in a new
 * ViewModel, so two get calls give two ViewModels; newMeditationViewModel skips the provider when
 * a repository is already available.
 */
package co.telvemex.vaatsalyam.health;

import co.telvemex.vaatsalyam.data.DataRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MeditationViewModel_Factory implements Factory<MeditationViewModel> {
  private final Provider<DataRepository> repositoryProvider;

  public MeditationViewModel_Factory(Provider<DataRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public MeditationViewModel get() {
    return provideInstance(repositoryProvider);
  }

  public static MeditationViewModel provideInstance(
      Provider<DataRepository> repositoryProvider) {
    return new MeditationViewModel(repositoryProvider.get());
  }

  public static MeditationViewModel_Factory create(
      Provider<DataRepository> repositoryProvider) {
    return new MeditationViewModel_Factory(repositoryProvider);
  }

  public static MeditationViewModel newMeditationViewModel(DataRepository repository) {
    return new MeditationViewModel(repository);
  }
}
