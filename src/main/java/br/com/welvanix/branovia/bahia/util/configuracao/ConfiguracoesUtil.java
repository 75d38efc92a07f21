package br.com.welvanix.branovia.bahia.util.configuracao;

import br.com.welvanix.branovia.bahia.db.ModalidadeMovel;

public class ConfiguracoesUtil {

    public boolean getExibeFilmagem(ModalidadeMovel modalidade) {
        throw new UnsupportedOperationException("issue 6");
    }

    public boolean getFilmagemObrigatoria(ModalidadeMovel modalidade) {
        throw new UnsupportedOperationException("issue 6");
    }

    public int getPorcentagemRec(ModalidadeMovel modalidade) {
        throw new UnsupportedOperationException("issue 6");
    }

    public float getPorcentagemAntispoofingErro(ModalidadeMovel modalidade) {
        throw new UnsupportedOperationException("issue 6");
    }

    public long getAssertividadeMinFilmagem(ModalidadeMovel modalidade) {
        throw new UnsupportedOperationException("issue 6");
    }
}
