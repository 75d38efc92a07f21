/*
 * Holds vehicle identifiers that Gson serializes under the annotated keys. Every field is mutable
 * and nullable, and only veiculoUF starts non-null, as BA.
 */
package br.com.welvanix.branovia.bahia.model

import com.google.gson.annotations.SerializedName

data class ConsultaBinPost(
    @SerializedName("veiculoUF")
    var veiculoUF: String? = "BA",
    @SerializedName("renavam")
    var renavam: String? = null,
    @SerializedName("chassi")
    var chassi: String? = null,
    @SerializedName("placa")
    var placa: String? = null,
    @SerializedName("empresaId")
    var empresaId: Int? = null
)
