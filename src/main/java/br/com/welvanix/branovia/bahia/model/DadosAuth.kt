/*
 * Gson maps these five keys into nullable read-only fields, and both date values stay unparsed
 * strings.
 */
package br.com.welvanix.branovia.bahia.model

import com.google.gson.annotations.SerializedName

data class DadosAuth(
    @SerializedName("AppVersion")
    val appVersion: String? = null,
    @SerializedName("ServerDate")
    val serverDate: String? = null,
    @SerializedName("Token")
    val token: Any? = null,
    @SerializedName("Imei")
    val imei: Any? = null,
    @SerializedName("Expires")
    val expires: String? = null
)
