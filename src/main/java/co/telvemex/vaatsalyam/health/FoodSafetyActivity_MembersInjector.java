/*
 * Fills the injectable viewModelFactory field of a FoodSafetyActivity. The Provider handed to
 * create or the constructor is kept, and each injectMembers call asks it for a factory and writes
 * that factory into the field through injectViewModelFactory.
 */
package co.telvemex.vaatsalyam.health;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FoodSafetyActivity_MembersInjector implements MembersInjector<FoodSafetyActivity> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public FoodSafetyActivity_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<FoodSafetyActivity> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new FoodSafetyActivity_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(FoodSafetyActivity instance) {
    // The provider is asked on every injection, so whether activities share one factory depends on
    // the binding's scope.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(FoodSafetyActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
