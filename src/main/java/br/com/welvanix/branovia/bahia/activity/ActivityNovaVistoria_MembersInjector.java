/*
 * Injects the shared preferences into ActivityNovaVistoria. injectMembers takes one value from the
 * provider for the field handled by BaseActivity_MembersInjector, then a second value for the
 * sharedPreferences field on ActivityNovaVistoria. The static create returns a new injector for a
 * provider, and injectSharedPreferences writes the field on the given instance.
 */
package br.com.welvanix.branovia.bahia.activity;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActivityNovaVistoria_MembersInjector implements
    MembersInjector<ActivityNovaVistoria> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public ActivityNovaVistoria_MembersInjector(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<ActivityNovaVistoria> create(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new ActivityNovaVistoria_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(ActivityNovaVistoria instance) {
    BaseActivity_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectSharedPreferences(ActivityNovaVistoria instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
