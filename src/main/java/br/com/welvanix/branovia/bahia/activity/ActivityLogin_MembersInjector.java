/*
 * Fills ActivityLogin's sharedPreferences field: injectMembers takes a value from the provider on
 * each call and assigns it directly to the field. The direct assignment is why that field is
 * package-private rather than private.
 */
package br.com.welvanix.branovia.bahia.activity;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActivityLogin_MembersInjector implements MembersInjector<ActivityLogin> {
  /**
   * Asked once per injectMembers call; whether callers get the same instance depends on how the
   * provider is scoped.
   */
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public ActivityLogin_MembersInjector(Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<ActivityLogin> create(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new ActivityLogin_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(ActivityLogin instance) {
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  /**
   * Static, so a component can assign the field without building an injector.
   */
  public static void injectSharedPreferences(ActivityLogin instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
