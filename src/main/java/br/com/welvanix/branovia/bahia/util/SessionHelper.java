package br.com.welvanix.branovia.bahia.util;

import android.content.Context;

import br.com.welvanix.branovia.bahia.model.ServiceModel.RetornoWS;
import br.com.welvanix.branovia.bahia.model.Usuario;

public class SessionHelper {

    public SessionHelper(Context context) {
        throw new UnsupportedOperationException("issue 4");
    }

    public void setSession(Usuario usuario, RetornoWS dados) {
        throw new UnsupportedOperationException("issue 4");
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
