package br.com.branovia.camerax.models

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken

/**
 * One photo of the camera's list. path is absolute and without ".jpg"; tirada and editar are set
 * by the camera (taken in this session, marked for editing); opcional means it may be left out.
 */
data class FotoX(
    @SerializedName("id")
    val id: Long,
    @SerializedName("path")
    val path: String,
    @SerializedName("descricao")
    val descricao: String?,
    @SerializedName("tirada")
    var tirada: Boolean,
    @SerializedName("editar")
    var editar: Boolean,
    @SerializedName("opcional")
    val opcional: Boolean
) {
    companion object {
        @JvmStatic
        fun serialize(list: List<FotoX>): String = Gson().toJson(list)

        @JvmStatic
        fun deserialize(json: String?): List<FotoX> {
            if (json.isNullOrBlank()) return emptyList()
            return Gson().fromJson<List<FotoX>>(json, object : TypeToken<List<FotoX>>() {}.type)
                ?: emptyList()
        }
    }
}
