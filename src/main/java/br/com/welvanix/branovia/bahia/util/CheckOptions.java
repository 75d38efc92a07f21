/*
 * A fixed switch: isActive always returns false.
 */
package br.com.welvanix.branovia.bahia.util;

/**
 * Build option for strict device checks. This build has none, so it is off.
 */
public class CheckOptions {

    public static boolean isActive() {
        return false;
    }
}
