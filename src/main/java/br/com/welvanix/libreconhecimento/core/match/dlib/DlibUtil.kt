/*
 * Makes sure the face model file exists, fetching it over HTTP on a new thread when it does not.
 * Bytes are written to a temporary file in publicPath, and only a successful rename makes them
 * appear at modelPath. Progress and the final result go through one main-looper Handler, so the
 * result arrives after every progress update.
 */
package br.com.welvanix.libreconhecimento.core.match.dlib

import android.os.Handler
import android.os.Looper
import br.com.branovia.utils.callback.IAsyncTaskCompleted
import br.com.welvanix.branovia.bahia.util.SharedUtil
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/**
 * Keeps the face model at modelPath: when it is missing, downloads it from the company's server (the "baseURL" setting)
 * into publicPath, reporting progress. The callback runs on the main thread, always once.
 */
class DlibUtil(private val modelPath: String, private val publicPath: String) {

    fun checkAndDownloadIfNecessery(callback: IAsyncTaskCompleted) {
        val modelo = File(modelPath)
        // When the file already exists, the callback runs at once on the calling thread.
        if (modelo.exists()) {
            callback.onTaskCompleted(modelPath)
            return
        }
        val handler = Handler(Looper.getMainLooper())
        Thread {
            var resultado: String? = null
            try {
                File(publicPath).mkdirs()
                val temp = File(publicPath, modelo.name + ".tmp")
                val conexao = URL(SharedUtil().sharedPreferences.getString("baseURL", null) + "api/Modelo").openConnection() as HttpURLConnection
                // contentLength is -1 when the server sends no length, and progress then stays 0.
                val total = conexao.contentLength
                conexao.inputStream.use { entrada ->
                    temp.outputStream().use { saida ->
                        val buffer = ByteArray(8192)
                        var lidos = 0L
                        var ultimo = -1
                        var n = entrada.read(buffer)
                        while (n >= 0) {
                            saida.write(buffer, 0, n)
                            lidos += n
                            // Example: with total 1,000,000 and 507,904 bytes read, progress is
                            // 50. A post is made only when the percentage changes, so there are at
                            // most 101 posts.
                            val progresso = if (total > 0) (lidos * 100 / total).toInt() else 0
                            if (progresso != ultimo) {
                                ultimo = progresso
                                handler.post { callback.onProgress(progresso) }
                            }
                            n = entrada.read(buffer)
                        }
                    }
                }
                conexao.disconnect()
                // A failed rename, like any exception, leaves resultado null, and the callback
                // then receives null.
                if (temp.renameTo(modelo)) resultado = modelPath
            } catch (e: Exception) {
                e.printStackTrace()
            }
            handler.post { callback.onTaskCompleted(resultado) }
        }.start()
    }
}
