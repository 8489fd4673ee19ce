/*
 * Injects the viewModelFactory field of a YogaActivity. create or the constructor stores a
 * Provider; injectMembers asks it for a factory on each call and passes it to
 * injectViewModelFactory, which simply assigns the field.
 */
package co.telvemex.vaatsalyam.health;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class YogaActivity_MembersInjector implements MembersInjector<YogaActivity> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public YogaActivity_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<YogaActivity> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new YogaActivity_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(YogaActivity instance) {
    // A fresh provider lookup happens per injection rather than once at construction.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(YogaActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
