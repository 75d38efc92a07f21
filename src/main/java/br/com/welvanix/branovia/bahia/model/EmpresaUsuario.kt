package br.com.welvanix.branovia.bahia.model

import com.google.gson.annotations.SerializedName

/**
 * A company the user works for. latitude, longitude and raio (metres) place its own yard.
 * codigoOrgao may hold the text "null".
 */
data class EmpresaUsuario(
    @SerializedName("CodigoEmpresa")
    val codigoEmpresa: Int = 0,
    @SerializedName("NomeEmpresa")
    val nomeEmpresa: String? = null,
    @SerializedName("CodigoOrgao")
    val codigoOrgao: String? = null,
    @SerializedName("Cidade")
    val cidade: String? = null,
    @SerializedName("Uf")
    val uf: String? = null,
    @SerializedName("Latitude")
    val latitude: Double? = null,
    @SerializedName("Longitude")
    val longitude: Double? = null,
    @SerializedName("Raio")
    val raio: Double? = null
)
