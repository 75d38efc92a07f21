package br.com.welvanix.branovia.bahia.util;

import android.content.Context;

import br.com.welvanix.branovia.bahia.db.Vistoria;
import br.com.welvanix.branovia.bahia.enumerators.StatusVistoriaEnum;

public class NotificacaoStatus {

    public static void notificarStatus(Context context, Vistoria vistoria, String mensagem, StatusVistoriaEnum status) {
        throw new UnsupportedOperationException("issue 7");
    }
}
