/*
 * Three vehicle classes with fixed ints 0 to 2 in declaration order; Vistoria holds the constant
 * itself.
 */
package br.com.welvanix.branovia.bahia.enumerators;

public enum TipoVeiculoConsultadoEnum {

    NAOCONSULTADO(0),
    LEVE(1),
    PESADO(2);

    private final int value;

    TipoVeiculoConsultadoEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
