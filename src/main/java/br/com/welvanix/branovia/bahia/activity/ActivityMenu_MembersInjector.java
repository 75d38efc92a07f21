/*
 * Fills ActivityMenu's injected preferences. injectMembers asks the provider twice: once for the
 * field set through BaseActivity_MembersInjector, then once for the sharedPreferences field
 * declared on ActivityMenu itself. The static create builds an injector around a provider, and
 * injectSharedPreferences sets the field directly.
 */
package br.com.welvanix.branovia.bahia.activity;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActivityMenu_MembersInjector implements MembersInjector<ActivityMenu> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public ActivityMenu_MembersInjector(Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<ActivityMenu> create(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new ActivityMenu_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(ActivityMenu instance) {
    BaseActivity_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectSharedPreferences(ActivityMenu instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
