package co.telvemex.vaatsalyam.di;

import android.app.Application;


import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the Application by calling providesApplication on every get(). Sharing comes only from the component's
 * DoubleCheck wrapper.
 */
public final class AppModule_ProvidesApplicationFactory implements Factory<Application> {
  private final AppModule module;

  public AppModule_ProvidesApplicationFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Application get() {
    return Preconditions.checkNotNull(module.providesApplication(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvidesApplicationFactory create(AppModule module) {
    return new AppModule_ProvidesApplicationFactory(module);
  }
}
