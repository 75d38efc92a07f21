package br.com.branovia.cadastro.util

import android.os.Handler
import android.os.Looper
import br.com.branovia.cadastro.callback.CallBackApiRec
import br.com.branovia.cadastro.dto.buscaDados.ConteudoBuscaDados
import br.com.branovia.cadastro.dto.buscarBinario.ConteudoBinarioCadastro
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

internal interface CadastroFacialApi {
    @GET("api/CadastroFacial")
    fun buscarDados(@Query("login") login: String?): Call<JsonObject>

    @GET("api/CadastroFacial/Binario/{binarioId}")
    fun consultarBinario(@Path("binarioId") binarioId: Int): Call<JsonObject>
}

/**
 * The user's facial registration on the server at endpoint. Answers reach callback on the main
 * thread; on failure the item is null and the message is the server's text (never null).
 */
class CadastroFacialUtil(endpoint: String, private val callback: CallBackApiRec) {

    private val gson = Gson()
    private val api = Retrofit.Builder()
        .baseUrl(endpoint)
        .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(CadastroFacialApi::class.java)

    fun buscarDados(login: String?) {
        api.buscarDados(login).enqueue(resposta { data, mensagem ->
            callback.onResultDados(data?.let { gson.fromJson(it, ConteudoBuscaDados::class.java) }, mensagem)
        })
    }

    fun consultarBinario(binarioId: Int, tipoFotoId: Int) {
        api.consultarBinario(binarioId).enqueue(resposta { data, mensagem ->
            callback.onResultBinario(data?.let { gson.fromJson(it, ConteudoBinarioCadastro::class.java) }, tipoFotoId, mensagem)
        })
    }

    /** Reads the RetornoWS envelope: Data when CodRetorno is 200, else null, with MensagemRetorno. */
    private fun resposta(fim: (JsonElement?, String) -> Unit) = object : Callback<JsonObject> {
        override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
            val envelope = response.body()
                ?: runCatching { JsonParser.parseString(response.errorBody()!!.string()).asJsonObject }.getOrNull()
            val mensagem = envelope?.get("MensagemRetorno")?.takeIf { !it.isJsonNull }?.asString ?: "HTTP ${response.code()}"
            fim(if (envelope?.get("CodRetorno")?.asInt == 200) envelope.get("Data") else null, mensagem)
        }

        override fun onFailure(call: Call<JsonObject>, t: Throwable) {
            fim(null, t.message ?: t.toString())
        }
    }
}
