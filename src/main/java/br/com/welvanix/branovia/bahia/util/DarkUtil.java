/*
 * Reads the "darkMode" preference, treating a missing key as off.
 */
package br.com.welvanix.branovia.bahia.util;

import android.content.SharedPreferences;

public class DarkUtil {

    public static boolean isAtivado(SharedPreferences sharedPreferences){

        return sharedPreferences.getBoolean("darkMode",false);
    }

}
