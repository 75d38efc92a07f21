package br.com.welvanix.branovia.bahia.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import br.com.welvanix.branovia.bahia.model.ServiceModel.RetornoWS;

import com.google.gson.Gson;

import okhttp3.ResponseBody;

public class ExceptionHelper {

    /** "" for null. */
    public static String StackTraceToString(Throwable throwable) {
        return throwable == null ? "" : Log.getStackTraceString(throwable);
    }

    /** A toast; emSegundoPlano posts it to the main thread first. */
    public static void showErrorMessage(String mensagem, Context context, boolean emSegundoPlano) {
        Runnable toast = () -> Toast.makeText(context, mensagem, Toast.LENGTH_LONG).show();
        if (emSegundoPlano) {
            new Handler(Looper.getMainLooper()).post(toast);
        } else {
            toast.run();
        }
    }

    public static void showErrorMessage(ResponseBody body, Context context, boolean emSegundoPlano) {
        showErrorMessage(getErrorMessage(body), context, emSegundoPlano);
    }

    /** The MensagemRetorno of a RetornoWS body, or the body itself. */
    public static String getErrorMessage(String body) {
        try {
            RetornoWS ws = new Gson().fromJson(body, RetornoWS.class);
            if (ws != null && ws.getMensagemRetorno() != null) {
                return ws.getMensagemRetorno();
            }
        } catch (Exception e) {
            // not an envelope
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
