/*
 * Holds a nullable code and name that Gson binds to the JSON keys Codigo and Nome.
 */
package br.com.welvanix.branovia.bahia.model

import com.google.gson.annotations.SerializedName

data class Categoria(
    @SerializedName("Codigo")
    val codigo: Int? = null,
    @SerializedName("Nome")
    val nome: String? = null
)
