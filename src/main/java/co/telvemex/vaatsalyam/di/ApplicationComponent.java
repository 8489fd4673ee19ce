/*
 * Declares the singleton-scoped Dagger graph built from the four listed modules. It has one inject
 * method per screen class, through which each fragment or activity receives its members after it
 * exists.
 */
package co.telvemex.vaatsalyam.di;

import co.telvemex.vaatsalyam.health.FoodSafetyActivity;
import co.telvemex.vaatsalyam.health.MeditationActivity;
import co.telvemex.vaatsalyam.health.YogaActivity;
import co.telvemex.vaatsalyam.home.MainActivity;
import co.telvemex.vaatsalyam.login.ForgotPasswordFragment;
import co.telvemex.vaatsalyam.login.LoginFragment;
import co.telvemex.vaatsalyam.login.SignupFragment;
import co.telvemex.vaatsalyam.profile.ProfileFragment;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {AppModule.class, DataServiceModule.class, NetworkServiceModule.class, ViewModelModule.class})
public interface ApplicationComponent {
    void inject(SignupFragment target);
    void inject(LoginFragment target);
    void inject(ForgotPasswordFragment target);
    void inject(MainActivity target);
    void inject(ProfileFragment target);
    void inject(YogaActivity target);
    void inject(MeditationActivity target);
    void inject(FoodSafetyActivity target);
}
