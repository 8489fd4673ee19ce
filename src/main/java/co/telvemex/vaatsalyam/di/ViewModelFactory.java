/*
 * Implements ViewModelProvider.Factory by lookup in an injected map from view model class to
 * provider; create calls the matching provider's get on each call, so whether an instance is
 * shared is up to the bound provider.
 */
package co.telvemex.vaatsalyam.di;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.util.Map;

import javax.inject.Inject;
import javax.inject.Provider;
import javax.inject.Singleton;

/**
 * Creates each view model through the provider that ViewModelModule maps to its class.
 */
@Singleton
public class ViewModelFactory implements ViewModelProvider.Factory {

    private final Map<Class<? extends ViewModel>, Provider<ViewModel>> mCreators;

    @Inject
    public ViewModelFactory(Map<Class<? extends ViewModel>, Provider<ViewModel>> creators) {
        mCreators = creators;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // The lookup matches the exact class only: a subclass or superclass of a bound key finds
        // nothing and throws.
        Provider<ViewModel> creator = mCreators.get(modelClass);
        if (creator == null) {
            throw new IllegalArgumentException("No view model bound for " + modelClass);
        }
        return (T) creator.get();
    }
}
