/*
 * Writes the shared preferences into ActivityListaVistorias, whose own @Inject field hides
 * BaseActivity's field of the same name.
 */
package br.com.welvanix.branovia.bahia.activity;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActivityListaVistorias_MembersInjector implements MembersInjector<ActivityListaVistorias> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public ActivityListaVistorias_MembersInjector(Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<ActivityListaVistorias> create(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new ActivityListaVistorias_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(ActivityListaVistorias instance) {
    // Both fields must be set, because BaseActivity's code reads its own field and the subclass
    // reads the hiding one. With the component's DoubleCheck provider, both get() calls return the
    // same object.
    BaseActivity_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectSharedPreferences(ActivityListaVistorias instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
