package br.com.welvanix.branovia.bahia.util;

public class EncryptionUtil {

    public static String encrypt(String texto) {
        throw new UnsupportedOperationException("issue 4");
    }
}
