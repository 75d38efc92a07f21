package br.com.branovia.cadastro.dto.buscaDados

import com.google.gson.annotations.SerializedName

/**
 * One photo of the record: its type (TipoFotoEnum) and the id to fetch it with. Public fields, as
 * Java callers read them.
 */
data class FotoBuscaDados(
    @JvmField
    @SerializedName("TipoFotoId")
    val TipoFotoId: Int = 0,
    @JvmField
    @SerializedName("BinarioId")
    val BinarioId: Int = 0
)
