/*
 * Callback of the configuration requests; ConfiguracoesHelper calls one of the two methods per
 * answer.
 */
package br.com.welvanix.branovia.bahia.util.configuracao;

import br.com.welvanix.branovia.mg.model.configuracoesEspeciais.ResponseConfiguracoesEspecificas;

public interface ConfiguracoesListener {

    void onResponse(ResponseConfiguracoesEspecificas t);

    void onError(String msg);
}
