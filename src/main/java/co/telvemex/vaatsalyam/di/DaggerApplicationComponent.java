/*
 * Implements ApplicationComponent by wiring providers once in initialize. The chain runs from the
 * app Context and Application, to the Room database and its DAO, then the OkHttp client, Retrofit
 * and the API service, and finally the repository built from the context, DAO and API service.
 * Those are memoized, so each is built once per component on first use. The six ViewModel
 * factories are left unmemoized and gathered into a class-keyed map handed to a single
 * ViewModelFactory. Each inject call sets its target's viewModelFactory member from that shared
 * factory. A Builder collects the modules and must be given an AppModule.
 */
package co.telvemex.vaatsalyam.di;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.ViewModel;

import co.telvemex.vaatsalyam.data.DataRepository;
import co.telvemex.vaatsalyam.data.local.AppDatabase;
import co.telvemex.vaatsalyam.data.local.VaatsalyamDao;
import co.telvemex.vaatsalyam.data.remote.ApiRequestInterface;
import co.telvemex.vaatsalyam.health.FoodSafetyActivity;
import co.telvemex.vaatsalyam.health.FoodSafetyActivity_MembersInjector;
import co.telvemex.vaatsalyam.health.MeditationActivity;
import co.telvemex.vaatsalyam.health.MeditationActivity_MembersInjector;
import co.telvemex.vaatsalyam.health.MeditationViewModel;
import co.telvemex.vaatsalyam.health.MeditationViewModel_Factory;
import co.telvemex.vaatsalyam.health.SafetyViewModel;
import co.telvemex.vaatsalyam.health.SafetyViewModel_Factory;
import co.telvemex.vaatsalyam.health.YogaActivity;
import co.telvemex.vaatsalyam.health.YogaActivity_MembersInjector;
import co.telvemex.vaatsalyam.health.YogaViewModel;
import co.telvemex.vaatsalyam.health.YogaViewModel_Factory;
import co.telvemex.vaatsalyam.home.MainActivity;
import co.telvemex.vaatsalyam.home.MainActivity_MembersInjector;
import co.telvemex.vaatsalyam.home.MainViewModel;
import co.telvemex.vaatsalyam.home.MainViewModel_Factory;
import co.telvemex.vaatsalyam.login.ForgotPasswordFragment;
import co.telvemex.vaatsalyam.login.ForgotPasswordFragment_MembersInjector;
import co.telvemex.vaatsalyam.login.LoginFragment;
import co.telvemex.vaatsalyam.login.LoginFragment_MembersInjector;
import co.telvemex.vaatsalyam.login.LoginViewModel;
import co.telvemex.vaatsalyam.login.LoginViewModel_Factory;
import co.telvemex.vaatsalyam.login.SignupFragment;
import co.telvemex.vaatsalyam.login.SignupFragment_MembersInjector;
import co.telvemex.vaatsalyam.profile.ProfileFragment;
import co.telvemex.vaatsalyam.profile.ProfileFragment_MembersInjector;
import co.telvemex.vaatsalyam.profile.ProfileViewModel;
import co.telvemex.vaatsalyam.profile.ProfileViewModel_Factory;

import dagger.internal.DoubleCheck;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;

import java.util.Map;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class DaggerApplicationComponent implements ApplicationComponent {
  private Provider<Context> providesContextProvider;

  private Provider<Application> providesApplicationProvider;

  private Provider<AppDatabase> provideAppDatabaseProvider;

  private Provider<VaatsalyamDao> provideDaoProvider;

  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<Retrofit> provideRetrofitProvider;

  private Provider<ApiRequestInterface> provideApiServiceProvider;

  private Provider<DataRepository> provideRepositoryProvider;

  private LoginViewModel_Factory loginViewModelProvider;

  private MainViewModel_Factory mainViewModelProvider;

  private ProfileViewModel_Factory profileViewModelProvider;

  private YogaViewModel_Factory yogaViewModelProvider;

  private MeditationViewModel_Factory meditationViewModelProvider;

  private SafetyViewModel_Factory safetyViewModelProvider;

  /**
   * Maps each ViewModel class to the provider that builds it, so a lookup by class yields a
   * provider of that exact type.
   */
  private Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> mapOfClassOfAndProviderOfViewModelProvider;

  /**
   * Memoized, so every injected screen gets the same ViewModelFactory instance from this
   * component.
   */
  private Provider<ViewModelFactory> viewModelFactoryProvider;

  /**
   * Private: instances come only through Builder.build(), which has already filled in or checked
   * the modules.
   */
  private DaggerApplicationComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: each factory captures the provider fields it depends on when it is created, so
   * a dependency must be assigned before its dependent. Moving a line above its dependency would
   * hand the factory a null provider that fails on first get().
   */
  private void initialize(final Builder builder) {
    // DoubleCheck makes the first get() build the value and later calls return the same one, with
    // thread-safe lazy creation; this is how @Singleton is kept.
    this.providesContextProvider = DoubleCheck.provider(AppModule_ProvidesContextFactory.create(builder.appModule));
    this.providesApplicationProvider = DoubleCheck.provider(AppModule_ProvidesApplicationFactory.create(builder.appModule));
    // The database takes the Application provider, not the Context one, matching the
    // provideAppDatabase parameter.
    this.provideAppDatabaseProvider = DoubleCheck.provider(DataServiceModule_ProvideAppDatabaseFactory.create(builder.dataServiceModule, providesApplicationProvider));
    this.provideDaoProvider = DoubleCheck.provider(DataServiceModule_ProvideDaoFactory.create(builder.dataServiceModule, provideAppDatabaseProvider));
    this.provideOkHttpClientProvider = DoubleCheck.provider(NetworkServiceModule_ProvideOkHttpClientFactory.create(builder.networkServiceModule));
    this.provideRetrofitProvider = DoubleCheck.provider(NetworkServiceModule_ProvideRetrofitFactory.create(builder.networkServiceModule, provideOkHttpClientProvider));
    this.provideApiServiceProvider = DoubleCheck.provider(NetworkServiceModule_ProvideApiServiceFactory.create(builder.networkServiceModule, provideRetrofitProvider));
    // The first get() on this repository provider also builds, in turn, the database, DAO, OkHttp
    // client, Retrofit and API service if none exists yet.
    this.provideRepositoryProvider = DoubleCheck.provider(DataServiceModule_ProvideRepositoryFactory.create(builder.dataServiceModule, providesContextProvider, provideDaoProvider, provideApiServiceProvider));
    // The ViewModel factories are not wrapped in DoubleCheck, so each get() builds a new
    // ViewModel, though all share the single repository.
    this.loginViewModelProvider = LoginViewModel_Factory.create(provideRepositoryProvider);
    this.mainViewModelProvider = MainViewModel_Factory.create(provideRepositoryProvider);
    this.profileViewModelProvider = ProfileViewModel_Factory.create(provideRepositoryProvider);
    this.yogaViewModelProvider = YogaViewModel_Factory.create(provideRepositoryProvider);
    this.meditationViewModelProvider = MeditationViewModel_Factory.create(provideRepositoryProvider);
    this.safetyViewModelProvider = SafetyViewModel_Factory.create(provideRepositoryProvider);
    // Capacity 6 matches the six puts. The raw Provider casts are needed because each factory is
    // typed to its own ViewModel subclass while the map values are Provider<ViewModel>. Getting
    // the map builds no ViewModel; it hands back the providers.
    this.mapOfClassOfAndProviderOfViewModelProvider = MapProviderFactory.<Class<? extends ViewModel>, ViewModel>builder(6)
        .put(LoginViewModel.class, (Provider) loginViewModelProvider)
        .put(MainViewModel.class, (Provider) mainViewModelProvider)
        .put(ProfileViewModel.class, (Provider) profileViewModelProvider)
        .put(YogaViewModel.class, (Provider) yogaViewModelProvider)
        .put(MeditationViewModel.class, (Provider) meditationViewModelProvider)
        .put(SafetyViewModel.class, (Provider) safetyViewModelProvider)
        .build();
    this.viewModelFactoryProvider = DoubleCheck.provider(ViewModelFactory_Factory.create(mapOfClassOfAndProviderOfViewModelProvider));
  }

  @Override
  public void inject(SignupFragment target) {
    // Each public inject delegates to a private helper; the instance that helper returns is not
    // used here.
    injectSignupFragment(target);
  }

  @Override
  public void inject(LoginFragment target) {
    injectLoginFragment(target);
  }

  @Override
  public void inject(ForgotPasswordFragment target) {
    injectForgotPasswordFragment(target);
  }

  @Override
  public void inject(MainActivity target) {
    injectMainActivity(target);
  }

  @Override
  public void inject(ProfileFragment target) {
    injectProfileFragment(target);
  }

  @Override
  public void inject(YogaActivity target) {
    injectYogaActivity(target);
  }

  @Override
  public void inject(MeditationActivity target) {
    injectMeditationActivity(target);
  }

  @Override
  public void inject(FoodSafetyActivity target) {
    injectFoodSafetyActivity(target);
  }

  /**
   * The first injection of any screen creates the ViewModelFactory through this get(), and later
   * injections reuse it. Only the viewModelFactory member is set.
   */
  private SignupFragment injectSignupFragment(SignupFragment instance) {
    SignupFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    return instance;
  }

  private LoginFragment injectLoginFragment(LoginFragment instance) {
    LoginFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    return instance;
  }

  private ForgotPasswordFragment injectForgotPasswordFragment(
      ForgotPasswordFragment instance) {
    ForgotPasswordFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    return instance;
  }

  private MainActivity injectMainActivity(MainActivity instance) {
    MainActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    return instance;
  }

  private ProfileFragment injectProfileFragment(ProfileFragment instance) {
    ProfileFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    return instance;
  }

  private YogaActivity injectYogaActivity(YogaActivity instance) {
    YogaActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    return instance;
  }

  private MeditationActivity injectMeditationActivity(MeditationActivity instance) {
    MeditationActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    return instance;
  }

  private FoodSafetyActivity injectFoodSafetyActivity(FoodSafetyActivity instance) {
    FoodSafetyActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    return instance;
  }

  /**
   * Holds the three modules until build(). Setter order does not matter, and a later call for the
   * same module replaces the earlier one.
   */
  public static final class Builder {
    private DataServiceModule dataServiceModule;

    private AppModule appModule;

    private NetworkServiceModule networkServiceModule;

    private Builder() {
    }

    /**
     * The two argument-free modules are created with defaults when unset. AppModule has no
     * default, so build() throws IllegalStateException naming its class if appModule(...) was
     * never called.
     */
    public ApplicationComponent build() {
      if (dataServiceModule == null) {
        this.dataServiceModule = new DataServiceModule();
      }
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      if (networkServiceModule == null) {
        this.networkServiceModule = new NetworkServiceModule();
      }
      return new DaggerApplicationComponent(this);
    }

    /**
     * Rejects null through Preconditions.checkNotNull, which throws NullPointerException, so a
     * null module cannot reach build() this way.
     */
    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder dataServiceModule(DataServiceModule dataServiceModule) {
      this.dataServiceModule = Preconditions.checkNotNull(dataServiceModule);
      return this;
    }

    public Builder networkServiceModule(NetworkServiceModule networkServiceModule) {
      this.networkServiceModule = Preconditions.checkNotNull(networkServiceModule);
      return this;
    }
  }
}
