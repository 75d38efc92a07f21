package br.com.welvanix.branovia.bahia.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import br.com.welvanix.branovia.bahia.model.ServiceModel.RetornoWS;
import br.com.welvanix.branovia.bahia.model.Usuario;

public class SessionHelper {

    // Minimal version written in issue 5's worktree; issue 4 owns this class.
    private final SharedPreferences sharedPreferences = new SharedUtil().sharedPreferences;

    public SessionHelper(Context context) {
    }

    public void setSession(Usuario usuario, RetornoWS dados) {
        sharedPreferences.edit().putString("login", usuario.getLogin())
                .putString("usuarioSessao", new Gson().toJson(usuario)).apply();
    }

    public boolean isValidSessionWeek() {
        throw new UnsupportedOperationException("issue 4");
    }

    public boolean isSameUser(Usuario usuario) {
        throw new UnsupportedOperationException("issue 4");
    }

    public void renewLocalSession() {
        throw new UnsupportedOperationException("issue 4");
    }
}
