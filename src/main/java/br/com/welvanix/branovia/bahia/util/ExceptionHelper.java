/*
 * Turns throwables and failed server replies into text and shows messages as toasts. The
 * ResponseBody overloads read the body and try it as a RetornoWS envelope. If that fails, they
 * fall back to the raw text.
 */
package br.com.welvanix.branovia.bahia.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import br.com.welvanix.branovia.bahia.model.ServiceModel.RetornoWS;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;

import okhttp3.ResponseBody;

public class ExceptionHelper {

    /** "" for null. */
    public static String StackTraceToString(Throwable throwable) {
        return throwable == null ? "" : Log.getStackTraceString(throwable);
    }

    /** A toast; from a worker thread (emSegundoPlano) it is posted to the main thread. */
    public static void showErrorMessage(String mensagem, Context context, boolean emSegundoPlano) {
        Runnable toast = () -> Toast.makeText(context, mensagem, Toast.LENGTH_LONG).show();
        // A toast needs a looper thread, so callers on worker threads pass true.
        if (emSegundoPlano) new Handler(Looper.getMainLooper()).post(toast);
        else toast.run();
    }

    public static void showErrorMessage(ResponseBody body, Context context, boolean emSegundoPlano) {
        showErrorMessage(getErrorMessage(body), context, emSegundoPlano);
    }

    /** The MensagemRetorno of a RetornoWS body, or the body's text. */
    public static String getErrorMessage(String body) {
        try {
            // Text that is not JSON throws JsonParseException. Null or empty text gives a null
            // object, so the body itself is returned.
            RetornoWS retornoWS = new Gson().fromJson(body, RetornoWS.class);
            if (retornoWS != null && retornoWS.getMensagemRetorno() != null) return retornoWS.getMensagemRetorno();
        } catch (JsonParseException e) {
            // not an envelope
        }
        return body;
    }

    public static String getErrorMessage(ResponseBody body) {
        try {
            // string() reads the whole body and closes it, so it can be read only once.
            return getErrorMessage(body.string());
        } catch (IOException e) {
            // On a read failure, the IOException's message is returned instead.
            return e.getMessage();
        }
    }
}
