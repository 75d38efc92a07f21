package br.com.branovia.cadastro.dto.buscaDados

import com.google.gson.annotations.SerializedName

/**
 * The user's facial-registration record: the server's situation id (SituacaoEnum) and its photos.
 */
data class ConteudoBuscaDados(
    @SerializedName("SituacaoId")
    val situacaoId: Int = 0,
    @SerializedName("Fotos")
    val fotos: List<FotoBuscaDados> = emptyList()
)
