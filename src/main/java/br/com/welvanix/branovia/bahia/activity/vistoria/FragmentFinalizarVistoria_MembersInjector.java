/*
 * Dagger members injector for FragmentFinalizarVistoria: create wraps a SharedPreferences
 * provider, and injectMembers writes one value from it into the fragment's sharedPreferences
 * field.
 */
package br.com.welvanix.branovia.bahia.activity.vistoria;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FragmentFinalizarVistoria_MembersInjector implements MembersInjector<FragmentFinalizarVistoria> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public FragmentFinalizarVistoria_MembersInjector(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<FragmentFinalizarVistoria> create(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new FragmentFinalizarVistoria_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(FragmentFinalizarVistoria instance) {
    // Only this class's field is set; unlike the activity's injector, no base-class injector is
    // called.
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectSharedPreferences(FragmentFinalizarVistoria instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
