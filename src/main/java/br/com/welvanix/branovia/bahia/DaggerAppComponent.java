/*
 * Builds the app's dependency graph. The Builder takes the AppModule, and build() checks that it
 * was set and then creates the component. The component wraps the module's SharedPreferences
 * factory in a DoubleCheck once. Each inject method passes that single provider to the member
 * injector of the target type, which writes the preferences into its @Inject fields. Screens, the
 * finishing fragment, the send task and SharedUtil therefore all read and write the same
 * preferences object. The component must be built before any inject call.
 */
package br.com.welvanix.branovia.bahia;

import android.content.SharedPreferences;

import br.com.welvanix.branovia.bahia.activity.ActivityListaVistorias;
import br.com.welvanix.branovia.bahia.activity.ActivityListaVistorias_MembersInjector;
import br.com.welvanix.branovia.bahia.activity.ActivityLogin;
import br.com.welvanix.branovia.bahia.activity.ActivityLogin_MembersInjector;
import br.com.welvanix.branovia.bahia.activity.ActivityMenu;
import br.com.welvanix.branovia.bahia.activity.ActivityMenu_MembersInjector;
import br.com.welvanix.branovia.bahia.activity.ActivityMotivoCorrecaoPlaca;
import br.com.welvanix.branovia.bahia.activity.ActivityMotivoCorrecaoPlaca_MembersInjector;
import br.com.welvanix.branovia.bahia.activity.ActivityNovaVistoria;
import br.com.welvanix.branovia.bahia.activity.ActivityNovaVistoria_MembersInjector;
import br.com.welvanix.branovia.bahia.activity.ActivityOrdenaModalidade;
import br.com.welvanix.branovia.bahia.activity.ActivityOrdenaModalidade_MembersInjector;
import br.com.welvanix.branovia.bahia.activity.ActivitySplash;
import br.com.welvanix.branovia.bahia.activity.ActivitySplash_MembersInjector;
import br.com.welvanix.branovia.bahia.activity.vistoria.ActivityTabsVistoria;
import br.com.welvanix.branovia.bahia.activity.vistoria.ActivityTabsVistoria_MembersInjector;
import br.com.welvanix.branovia.bahia.activity.vistoria.FragmentFinalizarVistoria;
import br.com.welvanix.branovia.bahia.activity.vistoria.FragmentFinalizarVistoria_MembersInjector;
import br.com.welvanix.branovia.bahia.tasks.SendVistoriaTask;
import br.com.welvanix.branovia.bahia.tasks.SendVistoriaTask_MembersInjector;
import br.com.welvanix.branovia.bahia.util.SharedUtil;
import br.com.welvanix.branovia.bahia.util.SharedUtil_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Implementation of AppComponent. The one SharedPreferences binding is scoped (DoubleCheck), so
 * every injected field receives the same instance.
 */
public final class DaggerAppComponent {
  /**
   * Never instantiated; builder() is the only way in.
   */
  private DaggerAppComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    /**
     * Stays null until appModule(...) is called; build() checks it.
     */
    private AppModule appModule;

    private Builder() {
    }

    public Builder appModule(AppModule appModule) {
      // checkNotNull rejects a null module at once, so build() only has to detect a module that
      // was never set.
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public AppComponent build() {
      // Throws IllegalStateException if appModule(...) was never called. The component cannot
      // create the module itself, because the module's constructor needs the Application instance.
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      return new AppComponentImpl(appModule);
    }
  }

  private static final class AppComponentImpl implements AppComponent {
    private final Provider<SharedPreferences> provideSharedPreferencesProvider;

    private AppComponentImpl(AppModule appModuleParam) {
      // DoubleCheck caches the first value the factory returns, so the module's
      // provideSharedPreferences runs at most once per component. Without it, every injection
      // would call the module again.
      this.provideSharedPreferencesProvider = DoubleCheck.provider(
          AppModule_ProvideSharedPreferencesFactory.create(appModuleParam));
    }

    /**
     * Each inject method creates a new member injector around the shared provider. The injector
     * holds nothing except that provider, so nothing carries over between calls.
     */
    @Override
    public void inject(ActivitySplash activity) {
      ActivitySplash_MembersInjector.create(provideSharedPreferencesProvider).injectMembers(activity);
    }

    @Override
    public void inject(ActivityLogin activity) {
      ActivityLogin_MembersInjector.create(provideSharedPreferencesProvider).injectMembers(activity);
    }

    @Override
    public void inject(ActivityMenu activity) {
      ActivityMenu_MembersInjector.create(provideSharedPreferencesProvider).injectMembers(activity);
    }

    @Override
    public void inject(ActivityMotivoCorrecaoPlaca activity) {
      ActivityMotivoCorrecaoPlaca_MembersInjector.create(provideSharedPreferencesProvider)
          .injectMembers(activity);
    }

    @Override
    public void inject(ActivityOrdenaModalidade activity) {
      ActivityOrdenaModalidade_MembersInjector.create(provideSharedPreferencesProvider)
          .injectMembers(activity);
    }

    @Override
    public void inject(ActivityNovaVistoria activity) {
      ActivityNovaVistoria_MembersInjector.create(provideSharedPreferencesProvider)
          .injectMembers(activity);
    }

    @Override
    public void inject(ActivityListaVistorias activity) {
      // This injector also fills BaseActivity's field, so both fields of the activity receive the
      // same cached instance.
      ActivityListaVistorias_MembersInjector.create(provideSharedPreferencesProvider)
          .injectMembers(activity);
    }

    @Override
    public void inject(ActivityTabsVistoria activity) {
      ActivityTabsVistoria_MembersInjector.create(provideSharedPreferencesProvider)
          .injectMembers(activity);
    }

    @Override
    public void inject(FragmentFinalizarVistoria fragment) {
      FragmentFinalizarVistoria_MembersInjector.create(provideSharedPreferencesProvider)
          .injectMembers(fragment);
    }

    @Override
    public void inject(SendVistoriaTask task) {
      // The task and SharedUtil are not Android components, yet they are injected the same way and
      // see the same preferences as the screens. They must inject after
      // ApplicationContext.onCreate, because getComponent is null before then.
      SendVistoriaTask_MembersInjector.create(provideSharedPreferencesProvider).injectMembers(task);
    }

    @Override
    public void inject(SharedUtil sharedUtil) {
      SharedUtil_MembersInjector.create(provideSharedPreferencesProvider).injectMembers(sharedUtil);
    }
  }
}
