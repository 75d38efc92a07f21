package br.com.branovia.cadastro.util

import br.com.branovia.cadastro.callback.CallBackApiRec

class CadastroFacialUtil(endpoint: String, callback: CallBackApiRec) {

    init {
        throw UnsupportedOperationException("issue 5")
    }

    fun buscarDados(login: String?) {
        throw UnsupportedOperationException("issue 5")
    }

    fun consultarBinario(binarioId: Int, tipoFotoId: Int) {
        throw UnsupportedOperationException("issue 5")
    }
}
