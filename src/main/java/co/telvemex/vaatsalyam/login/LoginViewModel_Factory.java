/*
 * Builds LoginViewModel instances for Dagger from a DataRepository Provider. get and
 * provideInstance fetch a repository and return a new view model on each call. newLoginViewModel
 * does the same with a repository passed in directly.
 */
package co.telvemex.vaatsalyam.login;

import co.telvemex.vaatsalyam.data.DataRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginViewModel_Factory implements Factory<LoginViewModel> {
  private final Provider<DataRepository> repositoryProvider;

  public LoginViewModel_Factory(Provider<DataRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public LoginViewModel get() {
    return provideInstance(repositoryProvider);
  }

  public static LoginViewModel provideInstance(Provider<DataRepository> repositoryProvider) {
    return new LoginViewModel(repositoryProvider.get());
  }

  public static LoginViewModel_Factory create(Provider<DataRepository> repositoryProvider) {
    return new LoginViewModel_Factory(repositoryProvider);
  }

  public static LoginViewModel newLoginViewModel(DataRepository repository) {
    return new LoginViewModel(repository);
  }
}
