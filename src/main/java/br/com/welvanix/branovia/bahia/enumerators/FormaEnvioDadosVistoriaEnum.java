/*
 * Two send modes with fixed ints; REDE_LOCAL is 0, so a Vistoria whose FormaEnvio was never set
 * reads as local network.
 */
package br.com.welvanix.branovia.bahia.enumerators;

/**
 * Stored in Vistoria.FormaEnvio; the name (toString) is the send-mode preference's value.
 */
public enum FormaEnvioDadosVistoriaEnum {

    REDE_LOCAL(0),
    INTERNET(1);

    private final int value;

    FormaEnvioDadosVistoriaEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
