/*
 * Keeps the login session in the default shared preferences. setSession writes the user, token,
 * clock offset and login time together. isValidSessionWeek and isSameUser read these back to allow
 * an offline login. renewLocalSession adds a separate timestamp that the week check does not read.
 */
package br.com.welvanix.branovia.bahia.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.JsonPrimitive;

import java.util.Date;

import br.com.welvanix.branovia.bahia.model.DadosAuth;
import br.com.welvanix.branovia.bahia.model.ServiceModel.RetornoWS;
import br.com.welvanix.branovia.bahia.model.Usuario;

/**
 * The user's session in the preferences. setSession stores it after each online login; offline,
 * the same user may log in again within a week of the last online login.
 */
public class SessionHelper {

    /**
     * Seven days in milliseconds: 7 × 24 × 60 × 60 × 1000 = 604,800,000. The L keeps the product
     * in long.
     */
    private static final long SEMANA = 7L * 24 * 60 * 60 * 1000;

    private final SharedPreferences sharedPreferences;

    public SessionHelper(Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** The token of the last online login, sent by HeaderRetrofit; null before any. */
    public static String getToken() {
        // Static, so no instance is needed; it reads SharedUtil's injected preferences, while the
        // instance methods use the default preferences.
        return new SharedUtil().sharedPreferences.getString("token", null);
    }

    public void setSession(Usuario usuario, RetornoWS dados) {
        DadosAuth auth = dados.getDadosAuth();
        long agora = new Date().getTime();
        // The server date goes through NetDateTimeAdapter, so both /Date(ms)/ and ISO text are
        // accepted. Text that matches neither throws before anything is saved.
        Date dataServidor = new NetDateTimeAdapter().fromJsonTree(new JsonPrimitive(auth.getServerDate()));
        // One editor and one apply, so all keys change together; e.g. with the device at 10:00:05
        // and the server at 10:00:00, serverDateDiff is 5000.
        sharedPreferences.edit()
                .putString("login", usuario.getLogin())
                // device time minus server time, as BitmapHelper subtracts it
                .putLong("serverDateDiff", agora - dataServidor.getTime())
                .putString("usuarioSessao", new Gson().toJson(usuario))
                .putString("token", auth.getToken() == null ? null : auth.getToken().toString())
                .putString("tokenExpires", auth.getExpires())
                .putLong("dataUltimoLogin", agora)
                .apply();
    }

    public boolean isValidSessionWeek() {
        // A missing login time reads as 0, so the difference is huge and the check fails. Exactly
        // seven days still passes.
        return new Date().getTime() - sharedPreferences.getLong("dataUltimoLogin", 0) <= SEMANA;
    }

    public boolean isSameUser(Usuario usuario) {
        // Comparing from the argument's login means a missing stored login simply gives false.
        return usuario.getLogin().equals(sharedPreferences.getString("login", null));
    }

    /** Records the offline login; the week still counts from the last online login. */
    public void renewLocalSession() {
        sharedPreferences.edit().putLong("dataLoginLocal", new Date().getTime()).apply();
    }
}
