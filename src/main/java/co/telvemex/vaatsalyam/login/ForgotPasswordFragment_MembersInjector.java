/*
 * Injects the viewModelFactory field of a ForgotPasswordFragment. The stored Provider is asked for
 * a factory on each injectMembers call, and injectViewModelFactory assigns it; setupViewModel in
 * the fragment reads that field right after injection to build its LoginViewModel.
 */
package co.telvemex.vaatsalyam.login;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ForgotPasswordFragment_MembersInjector implements MembersInjector<ForgotPasswordFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public ForgotPasswordFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<ForgotPasswordFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new ForgotPasswordFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(ForgotPasswordFragment instance) {
    // Must finish before the fragment calls ViewModelProviders.of, or the factory passed there is
    // null.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(ForgotPasswordFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
