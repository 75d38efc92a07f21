package br.com.welvanix.branovia.bahia.util;

import android.content.Context;

import br.com.welvanix.branovia.bahia.db.Vistoria;

public class VideoHelper {

    public VideoHelper(Vistoria vistoria, Context context) {
        throw new UnsupportedOperationException("issue 7");
    }

    public void verificarArquivos() {
        throw new UnsupportedOperationException("issue 7");
    }
}
