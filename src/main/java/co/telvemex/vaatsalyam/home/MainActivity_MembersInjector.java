package co.telvemex.vaatsalyam.home;

import androidx.lifecycle.ViewModelProvider;

/**
 * Fills MainActivity's viewModelFactory field, which onCreate reads right after injection.
 */
public final class MainActivity_MembersInjector {

  private MainActivity_MembersInjector() {
  }

  public static void injectViewModelFactory(MainActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
