package br.com.welvanix.branovia.bahia.model

import com.google.gson.annotations.SerializedName

/**
 * A photo category of a modality; id is the Foto.CodCategoria it collects, obrigatorios the
 * number of samples needed to finish.
 */
data class CategoriaFoto(
    @SerializedName("Id")
    val id: Int = 0,
    @SerializedName("Descricao")
    val descricao: String? = null,
    @SerializedName("Obrigatorios")
    val obrigatorios: Int = 0
)
