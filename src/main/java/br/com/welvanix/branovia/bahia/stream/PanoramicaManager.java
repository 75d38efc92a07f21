package br.com.welvanix.branovia.bahia.stream;

import android.app.Activity;

import br.com.welvanix.branovia.bahia.db.Foto;
import br.com.welvanix.branovia.bahia.db.Vistoria;

public class PanoramicaManager {

    public PanoramicaManager(Activity activity, Vistoria vistoria, Foto foto) {
        throw new UnsupportedOperationException("issue 6");
    }

    public void open(String enderecoIP) {
        throw new UnsupportedOperationException("issue 6");
    }
}
