package br.com.welvanix.branovia.bahia.util;

import android.content.Context;

import br.com.welvanix.branovia.bahia.model.ServiceModel.RetornoWS;

import com.google.gson.Gson;

import okhttp3.ResponseBody;

public class ExceptionHelper {

    public static String StackTraceToString(Throwable throwable) {
        throw new UnsupportedOperationException("issue 3");
    }

    public static void showErrorMessage(String mensagem, Context context, boolean emSegundoPlano) {
        throw new UnsupportedOperationException("issue 3");
    }

    public static void showErrorMessage(ResponseBody body, Context context, boolean emSegundoPlano) {
        throw new UnsupportedOperationException("issue 3");
    }

    /** The MensagemRetorno of a RetornoWS error body, or the body's text. */
    public static String getErrorMessage(String body) {
        try {
            RetornoWS ws = new Gson().fromJson(body, RetornoWS.class);
            if (ws != null && ws.getMensagemRetorno() != null)
                return ws.getMensagemRetorno();
        } catch (Exception e) {
            // not a RetornoWS
        }
        return body;
    }

    public static String getErrorMessage(ResponseBody body) {
        try {
            return getErrorMessage(body.string());
        } catch (Exception e) {
            return e.getMessage();
        }
    }
}
