package br.com.welvanix.branovia.bahia.model

import com.google.gson.annotations.SerializedName

/**
 * A camera of the company's filming kit; enderecoIP is where its stream is.
 */
data class Camera(
    @SerializedName("Id")
    val id: Long? = null,
    @SerializedName("CodCamera")
    val codCamera: Long? = null,
    @SerializedName("CodKitCamera")
    val codKitCamera: Long? = null,
    @SerializedName("Nome")
    val nome: String? = null,
    @SerializedName("EnderecoIP")
    val enderecoIP: String? = null
)
