/*
 * Dagger members injector for ActivityTabsVistoria: injectMembers fills the SharedPreferences
 * field declared in BaseActivity and the one declared here, taking both from one provider.
 */
package br.com.welvanix.branovia.bahia.activity.vistoria;

import android.content.SharedPreferences;

import br.com.welvanix.branovia.bahia.activity.BaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActivityTabsVistoria_MembersInjector implements MembersInjector<ActivityTabsVistoria> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public ActivityTabsVistoria_MembersInjector(Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<ActivityTabsVistoria> create(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new ActivityTabsVistoria_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(ActivityTabsVistoria instance) {
    // provider.get() is called once per field, so whether both fields hold the same instance
    // depends on the provider's scope.
    BaseActivity_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectSharedPreferences(ActivityTabsVistoria instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
