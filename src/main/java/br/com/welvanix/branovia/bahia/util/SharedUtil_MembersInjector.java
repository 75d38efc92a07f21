/*
 * Dagger member injector for SharedUtil. It holds a provider of SharedPreferences and, on
 * injectMembers, writes the provider's current value into the public field.
 */
package br.com.welvanix.branovia.bahia.util;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SharedUtil_MembersInjector implements MembersInjector<SharedUtil> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public SharedUtil_MembersInjector(Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<SharedUtil> create(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new SharedUtil_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(SharedUtil instance) {
    // get() is called on every injection; whether it returns the same object depends on the
    // provider's scope.
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectSharedPreferences(SharedUtil instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
