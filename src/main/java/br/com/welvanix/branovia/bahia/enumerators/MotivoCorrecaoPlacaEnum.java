/*
 * Plate-correction reasons, each with a fixed code and the label shown to the user.
 */
package br.com.welvanix.branovia.bahia.enumerators;

/**
 * Reasons for correcting the plate. The list shows toString() in declaration order and returns
 * position + 1, so getValue() equals that code; keep the order.
 */
public enum MotivoCorrecaoPlacaEnum {

    PLACA_ILEGIVEL(1, "Placa ilegível"),
    PLACA_DIVERGENTE(2, "Placa divergente do documento"),
    VEICULO_SEM_PLACA(3, "Veículo sem placa"),
    ERRO_LEITURA(4, "Erro na leitura da placa");

    private final int value;
    private final String descricao;

    MotivoCorrecaoPlacaEnum(int value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    public int getValue() {
        return value;
    }

    /**
     * Returns the Portuguese label, not the constant name, so valueOf on this text fails; use
     * name() to get back to a constant.
     */
    @Override
    public String toString() {
        return descricao;
    }
}
