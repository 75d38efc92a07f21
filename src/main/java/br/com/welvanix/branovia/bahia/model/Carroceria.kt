/*
 * Gson fills this code and name pair from the JSON keys Codigo and Nome, both nullable.
 */
package br.com.welvanix.branovia.bahia.model

import com.google.gson.annotations.SerializedName

data class Carroceria(
    @SerializedName("Codigo")
    val codigo: Int? = null,
    @SerializedName("Nome")
    val nome: String? = null
)
