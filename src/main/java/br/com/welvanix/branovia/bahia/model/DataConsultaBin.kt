package br.com.welvanix.branovia.bahia.model

import com.google.gson.annotations.SerializedName

/**
 * The state database record of a vehicle. On failure erro is true and the text is in
 * mensagemRetorno (the server's message) or mensagem (the lookup's own message).
 */
data class DataConsultaBin(
    @JvmField
    @SerializedName("erro")
    var erro: Boolean = false,
    @JvmField
    @SerializedName("mensagem")
    var mensagem: String? = null,
    @SerializedName("MensagemRetorno")
    var mensagemRetorno: String? = null,
    @SerializedName("CodConsultaBIN")
    val codConsultaBIN: Int? = null,
    @SerializedName("PBT")
    val PBT: Double? = null,
    @SerializedName("CMT")
    val CMT: Double? = null,
    @SerializedName("MarcaModelo")
    val marcaModelo: MarcaModelo? = null,
    @SerializedName("Especie")
    val especie: Especie? = null,
    @SerializedName("Carroceria")
    val carroceria: Carroceria? = null,
    @SerializedName("Categoria")
    val categoria: Categoria? = null,
    @SerializedName("Combustivel")
    val combustivel: Combustivel? = null,
    @SerializedName("Cor")
    val cor: Cor? = null,
    @SerializedName("CapacidadeCarga")
    val capacidadeCarga: Double? = null,
    @SerializedName("Chassi")
    val chassi: String? = null,
    @SerializedName("AnoFabricacao")
    val anoFabricacao: Int? = null,
    @SerializedName("AnoModelo")
    val anoModelo: Int? = null,
    @SerializedName("Cilindrada")
    val cilindrada: Int? = null,
    @SerializedName("Potencia")
    val potencia: Int? = null,
    @SerializedName("CapacidadePassageiros")
    val capacidadePassageiros: Int? = null
)
