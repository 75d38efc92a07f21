/*
 * Fills the task's public sharedPreferences field with a value from a provider; SendVistoriaTask's
 * constructor triggers this through the application component before it reads any preference.
 */
package br.com.welvanix.branovia.bahia.tasks;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SendVistoriaTask_MembersInjector implements MembersInjector<SendVistoriaTask> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public SendVistoriaTask_MembersInjector(Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<SendVistoriaTask> create(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new SendVistoriaTask_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(SendVistoriaTask instance) {
    // The provider is asked each time a task is injected, not once at construction.
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectSharedPreferences(
      SendVistoriaTask instance, SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
