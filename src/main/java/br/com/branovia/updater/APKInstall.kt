package br.com.branovia.updater

import android.content.Context

object APKInstall {

    fun isInstallPackagesPermissionGranted(context: Context): Boolean {
        throw UnsupportedOperationException("issue 3")
    }
}
