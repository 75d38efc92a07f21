/*
 * Hashes bytes with MD5 and renders the digest as text.
 */
package br.com.welvanix.branovia.bahia.util;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Helper {

    /** Lower-case, 32 hex digits. */
    public static String getHashMD5(byte[] dados) {
        try {
            // Signum 1 reads the digest as an unsigned number, and %032x restores the leading
            // zeros the number would drop.
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(dados)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
