/*
 * Injects the viewModelFactory field of a MeditationActivity. A Provider is kept from
 * construction, and each injectMembers call takes a factory from it and assigns it through the
 * static injectViewModelFactory, which can also be called directly with a factory in hand.
 */
package co.telvemex.vaatsalyam.health;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MeditationActivity_MembersInjector implements MembersInjector<MeditationActivity> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public MeditationActivity_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<MeditationActivity> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new MeditationActivity_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(MeditationActivity instance) {
    // The field is written straight onto the instance, so it must be accessible from this package.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(MeditationActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
