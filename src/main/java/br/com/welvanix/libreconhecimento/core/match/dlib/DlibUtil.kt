package br.com.welvanix.libreconhecimento.core.match.dlib

import br.com.branovia.utils.callback.IAsyncTaskCompleted

class DlibUtil(modelPath: String, publicPath: String) {
    init {
        throw UnsupportedOperationException("issue 4")
    }

    fun checkAndDownloadIfNecessery(callback: IAsyncTaskCompleted) {
        throw UnsupportedOperationException("issue 4")
    }
}
