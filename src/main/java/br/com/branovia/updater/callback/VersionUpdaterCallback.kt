package br.com.branovia.updater.callback

/**
 * Outcomes of VersionUpdater, delivered on the main thread.
 */
interface VersionUpdaterCallback {
    /** The installed version is current. */
    fun onComplete()

    /** A pending self-install to the published version has completed. */
    fun onUpdateComplete()

    /** The install failed or was cancelled. */
    fun onUpdateError()

    /** Download progress in percent, 0..100. */
    fun onDownloadProgress(progress: Double)

    fun onDownloadComplete()

    fun onDownloadError(error: Int)

    /** A newer version is published. */
    fun onVerifyComplete()

    /** The version file could not be read. */
    fun onError(error: String?)
}
