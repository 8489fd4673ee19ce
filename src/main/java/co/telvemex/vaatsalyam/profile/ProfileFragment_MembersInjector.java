/*
 * Gives a ProfileFragment its ViewModelProvider.Factory by writing straight into the fragment's
 * viewModelFactory field. injectMembers pulls a factory from the provider on each call and passes
 * it to the static injectViewModelFactory, which callers can also use directly with a factory they
 * already hold.
 */
package co.telvemex.vaatsalyam.profile;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProfileFragment_MembersInjector implements MembersInjector<ProfileFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public ProfileFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<ProfileFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new ProfileFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(ProfileFragment instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(ProfileFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    // This is a direct field write, so viewModelFactory must stay visible within this package.
    instance.viewModelFactory = viewModelFactory;
  }
}
