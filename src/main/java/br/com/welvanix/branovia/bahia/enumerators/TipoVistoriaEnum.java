/*
 * Modality codes 1 to 8. Only two of them carry a checklist file name, and GetID maps a file name
 * back to its code.
 */
package br.com.welvanix.branovia.bahia.enumerators;

/**
 * Modality codes (ModalidadeMovel.Codigo, Vistoria.TipoVistoria), which are also the ids of
 * their checklists on the server. 200 is the company's customised checklist and is not used here.
 */
public enum TipoVistoriaEnum {

    VISTORIA(1, "TabelaCheckList.xml"),
    VISTORIA_INFRACAO(2, null),
    ENTRADA_ESTOQUE_RENAVE(3, null),
    VISTORIA_PESADO(4, "TabelaCheckListMovelVeiculosPesados.xml"),
    VISTORIA_INFRACAO_PESADOS(5, null),
    VISTORIA_PESADO4A9(6, null),
    VISTORIA_CIDADE_SEM_ECV(7, null),
    AUTORIZADODETRAN(8, null);

    private final int value;
    private final String nomeXml;

    TipoVistoriaEnum(int value, String nomeXml) {
        this.value = value;
        this.nomeXml = nomeXml;
    }

    public int getValue() {
        return value;
    }

    /**
     * The checklist id whose file is nomeXml, or 0 when no checklist of the server has that file
     * (the file then comes from the app's assets).
     */
    public static int GetID(String nomeXml) {
        // Linear search over all eight constants. A null argument matches nothing and gives 0, and
        // the six constants with a null nomeXml can never match. Example:
        // "TabelaCheckListMovelVeiculosPesados.xml" gives 4.
        for (TipoVistoriaEnum tipo : values()) {
            if (nomeXml != null && nomeXml.equals(tipo.nomeXml)) return tipo.value;
        }
        return 0;
    }
}
