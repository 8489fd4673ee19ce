/*
 * Declares the map key that tags a binding method with a ViewModel class, so multibound ViewModels
 * land in a map keyed by that class.
 */
package co.telvemex.vaatsalyam.di;

import androidx.lifecycle.ViewModel;

import dagger.MapKey;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@MapKey
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
@interface ViewModelKey {
    Class<? extends ViewModel> value();
}
