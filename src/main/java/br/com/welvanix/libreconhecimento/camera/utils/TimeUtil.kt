/*
 * Tells whether a limit has passed since a start timestamp. The boundary counts as passed, so
 * exactly 15 s against a limit of 15 gives true.
 */
package br.com.welvanix.libreconhecimento.camera.utils

import java.util.Date

/** Times are epoch milliseconds (Date().time). */
object TimeUtil {
    fun checkTime(start: Long, limitSeconds: Long): Boolean = Date().time - start >= limitSeconds * 1000

    fun checkTimeMilli(start: Long, limitMillis: Long): Boolean = Date().time - start >= limitMillis
}
