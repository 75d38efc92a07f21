/*
 * Reads the self-update publish URL and APK URL from string resources. Both getters need a Context
 * and return the raw string, which may be blank.
 */
package br.com.welvanix.branovia.bahia.util.essential

import android.content.Context
import br.com.welvanix.branovia.bahia.R

/**
 * Self-update channel (res/values/endpoints.xml). A blank URL turns the updater off.
 */
object UpdaterUtil {

    fun getPublishUrl(context: Context): String = context.getString(R.string.updater_publish_url)

    fun getApkUrl(context: Context): String = context.getString(R.string.updater_apk_url)
}
