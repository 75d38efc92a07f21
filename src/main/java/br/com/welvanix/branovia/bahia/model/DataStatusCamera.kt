package br.com.welvanix.branovia.bahia.model

import com.google.gson.annotations.SerializedName

/**
 * A camera's status as the server reports it; conteudo is null when nothing was recorded.
 */
data class DataStatusCamera(
    @SerializedName("Conteudo")
    val conteudo: ConteudoDataStatusCamera? = null
)
