/*
 * Dagger module built around the Application passed to its constructor; both providers return that
 * same instance, once as Context and once as Application, each with singleton scope.
 */
package co.telvemex.vaatsalyam.di;

import android.app.Application;
import android.content.Context;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * Binds the application, which also serves as the Context.
 */
@Module
public class AppModule {

    private final Application mApplication;

    public AppModule(Application application) {
        mApplication = application;
    }

    @Provides
    @Singleton
    Context providesContext() {
        return mApplication;
    }

    @Provides
    @Singleton
    Application providesApplication() {
        return mApplication;
    }
}
