package br.com.branovia.cadastro.callback

import br.com.branovia.cadastro.dto.buscaDados.ConteudoBuscaDados
import br.com.branovia.cadastro.dto.buscarBinario.ConteudoBinarioCadastro

/**
 * Answers of CadastroFacialUtil, on the main thread. item is null on failure; message is the
 * server's text (non-null when item is null).
 */
interface CallBackApiRec {
    /** type echoes the tipoFotoId given to consultarBinario. */
    fun onResultBinario(item: ConteudoBinarioCadastro?, type: Int, message: String?)

    fun onResultEnvio(item: Boolean, message: String?)

    fun onResultDados(item: ConteudoBuscaDados?, message: String?)
}
