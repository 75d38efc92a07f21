/*
 * Nullable code and name that Gson binds to the JSON keys Codigo and Nome.
 */
package br.com.welvanix.branovia.bahia.model

import com.google.gson.annotations.SerializedName

data class Cor(
    @SerializedName("Codigo")
    val codigo: Int? = null,
    @SerializedName("Nome")
    val nome: String? = null
)
