/*
 * Fills its public preferences field from the Dagger component at construction. Code outside
 * injection can then reach the same preferences with new SharedUtil().
 */
package br.com.welvanix.branovia.bahia.util;

import android.content.SharedPreferences;

import br.com.welvanix.branovia.bahia.ApplicationContext;

import javax.inject.Inject;

/**
 * Gives the app's one SharedPreferences (the injected singleton) where there is no injected field.
 */
public class SharedUtil {
    @Inject
    public SharedPreferences sharedPreferences;

    public SharedUtil() {
        ApplicationContext.getComponent().inject(this);
    }
}
