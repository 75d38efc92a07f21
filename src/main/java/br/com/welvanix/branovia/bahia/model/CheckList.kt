/*
 * Gson model of one checklist item, with a static helper that parses a JSON array of items into a
 * list.
 */
package br.com.welvanix.branovia.bahia.model

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken

/**
 * One checklist item as the server sends it.
 */
data class CheckList(
    @SerializedName("Codigo")
    val codigo: Int? = null,
    @SerializedName("Descricao")
    val descricao: String? = null
) {
    companion object {
        /** A null or empty text gives an empty list. */
        @JvmStatic
        fun deserializeCheckList(json: String?): List<CheckList> =
            Gson().fromJson<List<CheckList>>(json ?: "", object : TypeToken<List<CheckList>>() {}.type) ?: emptyList()
    }
}
