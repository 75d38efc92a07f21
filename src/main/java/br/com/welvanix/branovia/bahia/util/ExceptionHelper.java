package br.com.welvanix.branovia.bahia.util;

import android.content.Context;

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

    public static String getErrorMessage(String body) {
        throw new UnsupportedOperationException("issue 3");
    }

    public static String getErrorMessage(ResponseBody body) {
        throw new UnsupportedOperationException("issue 3");
    }
}
