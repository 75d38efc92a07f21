/*
 * Reads both stored configuration JSONs once, at construction, into one ordered list. Each getter
 * walks that list for the first entry that applies to the modality and sets the field, so list
 * order alone decides precedence. Settings saved after construction need a new instance.
 */
package br.com.welvanix.branovia.bahia.util.configuracao;

import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import br.com.welvanix.branovia.bahia.db.ModalidadeMovel;
import br.com.welvanix.branovia.bahia.util.SharedUtil;
import br.com.welvanix.branovia.mg.model.configuracoesEspeciais.ConfiguracaoModalidade;
import br.com.welvanix.branovia.mg.model.configuracoesEspeciais.ResponseConfiguracoesEspecificas;

/**
 * Settings per modality, from the company's configuration ("configEspecificos"), then the global
 * one ("configuracoesGlobais"), both as the menu stores them; in each, the modality's entry comes
 * before the entry for every modality. Defaults when no entry sets a value.
 */
public class ConfiguracoesUtil {

    /**
     * Precedence order: the company's entries for a modality, the company's general entries, then
     * the same two groups from the global configuration.
     */
    private final List<ConfiguracaoModalidade> configuracoes = new ArrayList<>();

    public ConfiguracoesUtil() {
        SharedPreferences sharedPreferences = new SharedUtil().sharedPreferences;
        for (String chave : new String[]{"configEspecificos", "configuracoesGlobais"}) {
            // A missing key gives null text, which Gson turns into null, so that source is
            // skipped.
            ResponseConfiguracoesEspecificas r = new Gson().fromJson(sharedPreferences.getString(chave, null),
                    ResponseConfiguracoesEspecificas.class);
            if (r == null || r.getConfiguracoes() == null)
                continue;
            // Two passes over the same list: false takes the entries with a modality code, true
            // those without one.
            for (boolean geral : new boolean[]{false, true})
                for (ConfiguracaoModalidade c : r.getConfiguracoes())
                    if ((c.getCodModalidade() == null) == geral)
                        configuracoes.add(c);
        }
    }

    /** The first value set for the modality (null: only entries for every modality count). */
    private <T> T valor(ModalidadeMovel modalidade, Function<ConfiguracaoModalidade, T> campo, T padrao) {
        for (ConfiguracaoModalidade c : configuracoes) {
            // Entries for another modality are skipped, and so is every modality-specific entry
            // when modalidade is null.
            boolean serve = c.getCodModalidade() == null
                    || (modalidade != null && c.getCodModalidade() == modalidade.getCodigo());
            // A null field means unset, so the search goes on. E.g. a company entry for modality 3
            // without the value falls through to the company's general entry, then to the global
            // ones.
            if (serve && campo.apply(c) != null)
                return campo.apply(c);
        }
        return padrao;
    }

    public boolean getExibeFilmagem(ModalidadeMovel modalidade) {
        // Defaults when nothing sets a value: filming neither shown nor required, 80 for
        // recognition, 10 for the anti-spoofing error, 0 for the minimum filming assertiveness.
        return valor(modalidade, ConfiguracaoModalidade::getExibeFilmagem, false);
    }

    public boolean getFilmagemObrigatoria(ModalidadeMovel modalidade) {
        return valor(modalidade, ConfiguracaoModalidade::getFilmagemObrigatoria, false);
    }

    public int getPorcentagemRec(ModalidadeMovel modalidade) {
        return valor(modalidade, ConfiguracaoModalidade::getPorcentagemReconhecimento, 80);
    }

    public float getPorcentagemAntispoofingErro(ModalidadeMovel modalidade) {
        return valor(modalidade, ConfiguracaoModalidade::getPorcentagemAntispoofingErro, 10f);
    }

    public long getAssertividadeMinFilmagem(ModalidadeMovel modalidade) {
        return valor(modalidade, ConfiguracaoModalidade::getAssertividadeMinFilmagem, 0L);
    }
}
