package br.com.welvanix.branovia.bahia.util;

public class MD5Helper {

    public static String getHashMD5(byte[] dados) {
        throw new UnsupportedOperationException("issue 8");
    }
}
