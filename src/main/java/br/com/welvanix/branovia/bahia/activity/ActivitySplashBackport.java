/*
 * Declares an empty final class with no fields or methods.
 */
package br.com.welvanix.branovia.bahia.activity;

public final class ActivitySplashBackport {
}
