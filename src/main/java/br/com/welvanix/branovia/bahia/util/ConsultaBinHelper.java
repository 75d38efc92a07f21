package br.com.welvanix.branovia.bahia.util;

import android.content.Context;

import br.com.welvanix.branovia.bahia.model.ConsultaBinPost;

public class ConsultaBinHelper {

    public static void consultar(Context context, ConsultaBinPost post, ConsultaBinListener listener) {
        throw new UnsupportedOperationException("issue 6");
    }
}
