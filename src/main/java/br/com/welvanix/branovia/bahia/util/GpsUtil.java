package br.com.welvanix.branovia.bahia.util;

public class GpsUtil {

    public static String recortar(String texto, int maximo) {
        throw new UnsupportedOperationException("issue 6");
    }
}
