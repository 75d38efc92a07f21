/*
 * Gson maps the JSON keys Codigo and Nome into this nullable code and name.
 */
package br.com.welvanix.branovia.bahia.model

import com.google.gson.annotations.SerializedName

data class Combustivel(
    @SerializedName("Codigo")
    val codigo: Int? = null,
    @SerializedName("Nome")
    val nome: String? = null
)
