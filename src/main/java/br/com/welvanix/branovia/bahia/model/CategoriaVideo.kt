package br.com.welvanix.branovia.bahia.model

import com.google.gson.annotations.SerializedName

/**
 * A video category of a modality; id is the Video.CodCategoria it collects.
 */
data class CategoriaVideo(
    @SerializedName("Id")
    val id: Int = 0,
    @SerializedName("Descricao")
    val descricao: String? = null
)
