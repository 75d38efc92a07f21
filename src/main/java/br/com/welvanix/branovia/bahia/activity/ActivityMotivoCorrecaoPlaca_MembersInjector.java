/*
 * Injects the shared preferences into ActivityMotivoCorrecaoPlaca. injectMembers calls the
 * provider's get twice: first for the BaseActivity field, through that class's own injector, then
 * for the sharedPreferences field this screen declares. create wraps a provider in a new injector,
 * and the static injectSharedPreferences assigns the screen's field.
 */
package br.com.welvanix.branovia.bahia.activity;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActivityMotivoCorrecaoPlaca_MembersInjector implements
    MembersInjector<ActivityMotivoCorrecaoPlaca> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public ActivityMotivoCorrecaoPlaca_MembersInjector(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<ActivityMotivoCorrecaoPlaca> create(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new ActivityMotivoCorrecaoPlaca_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(ActivityMotivoCorrecaoPlaca instance) {
    BaseActivity_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectSharedPreferences(ActivityMotivoCorrecaoPlaca instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
