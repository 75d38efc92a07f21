package br.com.branovia.updater

import android.content.Context
import android.os.Build

object APKInstall {

    /** Whether this app may ask the system to install packages (always, below API 26). */
    fun isInstallPackagesPermissionGranted(context: Context): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.O || context.packageManager.canRequestPackageInstalls()
}
