package br.com.welvanix.branovia.bahia.util;

import android.content.SharedPreferences;

public class DarkUtil {

    /**
     * Returns false when "darkMode" was never saved.
     */
    public static boolean isAtivado(SharedPreferences stp){

        return stp.getBoolean("darkMode",false);
    }

}
