package br.com.welvanix.branovia.mg.model.configuracoesEspeciais

import com.google.gson.annotations.SerializedName

/**
 * Configuration answer of the server (global or per company).
 */
data class ResponseConfiguracoesEspecificas(
    @SerializedName("Configuracoes")
    val configuracoes: List<ConfiguracaoModalidade>? = null
)

/**
 * Values for one modality; a null codModalidade applies to every modality. A null value is not set.
 */
data class ConfiguracaoModalidade(
    @SerializedName("CodModalidade")
    val codModalidade: Int? = null,
    @SerializedName("ExibeFilmagem")
    val exibeFilmagem: Boolean? = null,
    @SerializedName("FilmagemObrigatoria")
    val filmagemObrigatoria: Boolean? = null,
    @SerializedName("PorcentagemReconhecimento")
    val porcentagemReconhecimento: Int? = null,
    @SerializedName("PorcentagemAntispoofingErro")
    val porcentagemAntispoofingErro: Float? = null,
    @SerializedName("AssertividadeMinFilmagem")
    val assertividadeMinFilmagem: Long? = null
)
