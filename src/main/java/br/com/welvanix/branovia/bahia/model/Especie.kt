package br.com.welvanix.branovia.bahia.model

import com.google.gson.annotations.SerializedName

/**
 * Either field stays null when its key is absent.
 */
data class Especie(
    @SerializedName("Codigo")
    val codigo: Int? = null,
    @SerializedName("Nome")
    val nome: String? = null
)
