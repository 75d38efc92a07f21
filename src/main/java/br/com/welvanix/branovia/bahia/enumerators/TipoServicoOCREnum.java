/*
 * A single OCR service type, COMPLETA, whose fixed value 1 is read through getValue().
 */
package br.com.welvanix.branovia.bahia.enumerators;

public enum TipoServicoOCREnum {

    COMPLETA(1);

    private final int value;

    TipoServicoOCREnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
