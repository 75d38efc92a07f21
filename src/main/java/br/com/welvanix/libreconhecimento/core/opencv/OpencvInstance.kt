package br.com.welvanix.libreconhecimento.core.opencv

import android.content.Context

class OpencvInstance(context: Context, onResult: (Boolean) -> Unit) {
    init {
        throw UnsupportedOperationException("issue 10")
    }

    fun init() {
        throw UnsupportedOperationException("issue 10")
    }
}
