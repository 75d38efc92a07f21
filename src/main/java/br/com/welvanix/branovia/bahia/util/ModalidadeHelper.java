package br.com.welvanix.branovia.bahia.util;

import android.content.Context;

import java.util.ArrayList;

import br.com.welvanix.branovia.bahia.db.ModalidadeMovel;

public class ModalidadeHelper {

    public ModalidadeHelper(Context context) {
        throw new UnsupportedOperationException("issue 5");
    }

    public ArrayList<ModalidadeMovel> getModalidadeVisivel(boolean permiteInspecaoMovel) {
        throw new UnsupportedOperationException("issue 5");
    }
}
