package br.com.welvanix.libreconhecimento.camera.utils

object TimeUtil {
    fun checkTime(start: Long, limitSeconds: Long): Boolean {
        throw UnsupportedOperationException("issue 10")
    }

    fun checkTimeMilli(start: Long, limitMillis: Long): Boolean {
        throw UnsupportedOperationException("issue 10")
    }
}
