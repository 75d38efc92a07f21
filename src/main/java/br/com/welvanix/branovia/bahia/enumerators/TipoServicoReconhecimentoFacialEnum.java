/*
 * A single facial recognition service type, COMPLETA, whose fixed value 1 is read through
 * getValue().
 */
package br.com.welvanix.branovia.bahia.enumerators;

public enum TipoServicoReconhecimentoFacialEnum {

    COMPLETA(1);

    private final int value;

    TipoServicoReconhecimentoFacialEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
