/*
 * Six inspection states with fixed ints 0 to 5; 0 is INCOMPLETA, the value an unset
 * Vistoria.Status reads.
 */
package br.com.welvanix.branovia.bahia.enumerators;

/**
 * Stored in Vistoria.Status.
 */
public enum StatusVistoriaEnum {

    INCOMPLETA(0),
    PRONTA(1),
    ENVIANDO(2),
    ENVIADA(3),
    ERRO(4),
    CANCELADA(5);

    private final int value;

    StatusVistoriaEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
