/*
 * Wires ViewModel construction into the dependency graph. ViewModelFactory is bound as the
 * ViewModelProvider.Factory, and six ViewModel types are added into one map keyed by their class
 * through ViewModelKey. Each @Binds method only aliases an injectable type to a wider one, so no
 * instances are built here; Dagger builds them when the binding is requested.
 */
package co.telvemex.vaatsalyam.di;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import co.telvemex.vaatsalyam.health.MeditationViewModel;
import co.telvemex.vaatsalyam.health.SafetyViewModel;
import co.telvemex.vaatsalyam.health.YogaViewModel;
import co.telvemex.vaatsalyam.home.MainViewModel;
import co.telvemex.vaatsalyam.login.LoginViewModel;
import co.telvemex.vaatsalyam.profile.ProfileViewModel;

import dagger.Binds;
import dagger.multibindings.IntoMap;

@dagger.Module
public abstract class ViewModelModule {

    /**
     * Any class that asks for a ViewModelProvider.Factory receives the ViewModelFactory instance.
     */
    @Binds
    abstract ViewModelProvider.Factory bindsViewModelFactory(ViewModelFactory factory);

    /**
     * A new ViewModel needs a method of this shape; a key repeated in the map makes Dagger fail
     * the build.
     */
    @Binds
    @IntoMap
    @ViewModelKey(LoginViewModel.class)
    abstract ViewModel bindLoginViewModel(LoginViewModel loginViewModel);

    @Binds
    @IntoMap
    @ViewModelKey(MainViewModel.class)
    abstract ViewModel bindMainViewModel(MainViewModel mainViewModel);

    @Binds
    @IntoMap
    @ViewModelKey(ProfileViewModel.class)
    abstract ViewModel bindProfileViewModel(ProfileViewModel profileViewModel);

    @Binds
    @IntoMap
    @ViewModelKey(YogaViewModel.class)
    abstract ViewModel bindYogaViewModel(YogaViewModel yogaViewModel);

    @Binds
    @IntoMap
    @ViewModelKey(MeditationViewModel.class)
    abstract ViewModel bindMeditationViewModel(MeditationViewModel meditationViewModel);

    @Binds
    @IntoMap
    @ViewModelKey(SafetyViewModel.class)
    abstract ViewModel bindSafetyViewModel(SafetyViewModel safetyViewModel);
}
