/*
 * Sets ActivitySplash's injected preferences field. The component calls create() with its shared
 * provider, and the static injectSharedPreferences lets a single value be set directly.
 */
package br.com.welvanix.branovia.bahia.activity;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActivitySplash_MembersInjector implements MembersInjector<ActivitySplash> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public ActivitySplash_MembersInjector(Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<ActivitySplash> create(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new ActivitySplash_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(ActivitySplash instance) {
    // Only the splash's own field is set here; unlike ActivityListaVistorias' injector, this one
    // fills no BaseActivity field.
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectSharedPreferences(ActivitySplash instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
