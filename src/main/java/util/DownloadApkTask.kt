/*
 * Downloads the update at apkPath with the shared DownloadTask client into update.apk in the app's
 * files directory. It emits that File to the LiveData scope, or null after logging when the
 * request, a non-success status or the copy throws IOException.
 */
package util

import android.content.Context
import androidx.lifecycle.LiveDataScope
import logging.Logger
import downloader.DownloadTask
import okhttp3.Request
import utils.SessionManager
import java.io.File
import java.io.IOException
import kotlin.coroutines.Continuation

/** The liveData block that downloads the app's update to its files and emits the file, or null. */
class DownloadApkTask(
    private val apkPath: String,
    private val context: Context,
    @Suppress("unused") private val store: SessionManager,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (LiveDataScope<File?>) -> Unit {
    override suspend fun invoke(scope: LiveDataScope<File?>) {
        val target = File(context.filesDir, "update.apk")
        scope.emit(
            try {
                // execute blocks the calling thread, and use closes the response both on success
                // and on the thrown status error.
                DownloadTask.client.newCall(Request.Builder().url(apkPath).build()).execute().use { response ->
                    if (!response.isSuccessful) throw IOException("HTTP ${response.code}")
                    // Overwrites any earlier update.apk in place.
                    target.outputStream().use { response.body!!.byteStream().copyTo(it) }
                }
                target
            } catch (e: IOException) {
                Logger.error(e, "Publication > update download failed > $apkPath")
                null
            }
        )
    }
}
