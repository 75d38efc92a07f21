/*
 * Each constant carries a fixed int. Store and compare getValue(), not ordinal(), because the
 * values start at 9001 rather than 0.
 */
package br.com.welvanix.branovia.bahia.enumerators;

/**
 * Foto.CodCategoria codes of the special categories; server category ids stay below 9000.
 */
public enum CategoriaInspecaoMovelFotoEnum {

    FACE_INICIAL(9001),
    FACE_FINAL(9002),
    VIDEO(9003),
    EXTRA(9004),
    PANORAMICA(9005);

    private final int value;

    CategoriaInspecaoMovelFotoEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
