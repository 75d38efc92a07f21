/*
 * Injects the shared preferences into ActivityOrdenaModalidade. injectMembers draws from the
 * provider twice: the first value goes to the BaseActivity field via BaseActivity_MembersInjector,
 * the second to the sharedPreferences field of this screen. The static create returns an injector
 * for a provider, and injectSharedPreferences sets the screen's field.
 */
package br.com.welvanix.branovia.bahia.activity;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActivityOrdenaModalidade_MembersInjector implements
    MembersInjector<ActivityOrdenaModalidade> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public ActivityOrdenaModalidade_MembersInjector(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<ActivityOrdenaModalidade> create(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new ActivityOrdenaModalidade_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(ActivityOrdenaModalidade instance) {
    BaseActivity_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectSharedPreferences(ActivityOrdenaModalidade instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
