/*
 * Text trimming; e.g. recortar("abcdef", 3) gives "abc", and a null texto throws.
 */
package br.com.welvanix.branovia.bahia.util;

public class GpsUtil {

    /** At most maximo leading characters of texto. */
    public static String recortar(String texto, int maximo) {
        return texto.length() > maximo ? texto.substring(0, maximo) : texto;
    }
}
