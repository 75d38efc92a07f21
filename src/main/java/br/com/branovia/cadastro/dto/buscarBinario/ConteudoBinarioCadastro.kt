package br.com.branovia.cadastro.dto.buscarBinario

import com.google.gson.annotations.SerializedName

/**
 * One registration photo, a Base64 JPEG.
 */
data class ConteudoBinarioCadastro(
    @SerializedName("Binario")
    val binario: String? = null
)
