/*
 * Gson maps ArquivoMp4 to an optional string and Assertividade to a mutable, non-null Long.
 */
package br.com.welvanix.branovia.bahia.model

import com.google.gson.annotations.SerializedName

data class ConteudoDataStatusCamera(
    @SerializedName("ArquivoMp4")
    val arquivoMp4: String? = null,
    @SerializedName("Assertividade")
    var Assertividade: Long
)
