/*
 * Yard types with fixed ints that skip 4 and 5, so store getValue(), not ordinal();
 * AUTORIZADODETRAN has ordinal 3 but value 6.
 */
package br.com.welvanix.branovia.bahia.enumerators;

/**
 * Yard types (LocalAutorizado.TipoPatio, ModalidadeMovel.TipoPatio); AUTORIZADODETRAN yards come from the special authorisation, not from the picker.
 */
public enum TipoPatioVistoriaEnum {

    PUBLICO(1),
    PRIVADO(2),
    COMERCIAL(3),
    AUTORIZADODETRAN(6);

    private final int value;

    TipoPatioVistoriaEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
