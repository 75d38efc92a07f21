package br.com.welvanix.branovia.bahia.model

import com.google.gson.annotations.SerializedName

/**
 * A face photo of an inspection as it is posted, both images in Base64.
 */
data class ReconhecimentoPost(
    @SerializedName("CodInspecaoMovel")
    var codInspecaoMovel: Int = 0,
    @SerializedName("CodInspecaoMovelRecFacial")
    var codInspecaoMovelRecFacial: Int = 0,
    @SerializedName("Descricao")
    var descricao: String? = null,
    @SerializedName("HashImagem")
    var hashImagem: String? = null,
    @SerializedName("Posicao")
    var posicao: String? = null,
    @SerializedName("DataInsercao")
    var dataInsercao: String? = null,
    @SerializedName("DataReconhecimento")
    var dataReconhecimento: String? = null,
    @SerializedName("CodTipoFotoInspecao")
    var codTipoFotoInspecao: Int = 0,
    @SerializedName("Base64ImagemOriginal")
    var base64ImagemOriginal: String? = null,
    @SerializedName("Base64ImagemEditada")
    var base64ImagemEditada: String? = null
)
