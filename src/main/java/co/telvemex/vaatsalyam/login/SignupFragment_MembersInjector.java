/*
 * Sets the viewModelFactory field of a SignupFragment from a Dagger Provider. The app component's
 * inject call in setupViewModel reaches injectMembers, which fetches one factory from the provider
 * on each call and writes it directly into the field. Writing it directly is why that field is
 * package-visible rather than private.
 */
package co.telvemex.vaatsalyam.login;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SignupFragment_MembersInjector implements MembersInjector<SignupFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public SignupFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<SignupFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new SignupFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(SignupFragment instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(SignupFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
