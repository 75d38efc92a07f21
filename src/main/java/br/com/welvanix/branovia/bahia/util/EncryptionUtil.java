/*
 * Encrypts a string with a fixed key and IV and returns Base64 text for the server.
 */
package br.com.welvanix.branovia.bahia.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding with the key and IV the server shares; the result is Base64 text, or null
 * when it cannot be made.
 */
public class EncryptionUtil {

    /**
     * The key and IV are used as their UTF-8 bytes and must stay identical to the server's.
     */
    private static final String CHAVE = "Br4n0v14B4h14L0g";
    private static final String IV = "V1st0r14M0v3l#16";

    public static String encrypt(String texto) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(CHAVE.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(IV.getBytes(StandardCharsets.UTF_8)));
            // NO_WRAP keeps the Base64 output on one line.
            return Base64.encodeToString(cipher.doFinal(texto.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            // Any failure, including a null texto, returns null instead of throwing.
            return null;
        }
    }
}
