package downloader

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.core.model.DownloadFile
import app.core.model.request.DownloadedRequest
import listeners.DownloadCallback
import logging.Logger
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request
import util.Utils
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * Downloads each file's url to its path, one after another on a worker thread, and reports on the
 * main thread: the progress of the current file, each finished file with its content, then either
 * completion or the files that failed. The publication screen knows it as FileDownloader.
 */
class DownloadTask(
    private val context: Context,
    private val files: MutableList<DownloadFile>,
    private val callback: DownloadCallback
) {
    private val main = Handler(Looper.getMainLooper())
    @Volatile private var stopped = false
    @Volatile private var call: Call? = null
    private var worker: Thread? = null

    /** retry: these files failed before; the log tells the two apart. */
    fun start(retry: Boolean) {
        Logger.i("LOADING :-:-: DownloadTask > start > files=${files.size} retry=$retry")
        stopped = false
        worker = Thread({ run() }, "download").apply { start() }
    }

    fun stop() {
        stopped = true
        call?.cancel()
    }

    fun cancel() = stop()

    private fun run() {
        val failed = ArrayList<DownloadFile>()
        files.forEachIndexed { index, file ->
            if (stopped) return
            try {
                download(file)
                val request = DownloadedRequest(timestamp(), file.content)
                post { callback.onDownloadProgress(index + 1, request, files.size) }
            } catch (e: IOException) {
                Logger.error(e, "LOADING :-:-: DownloadTask > failed > url=${file.url}")
                failed.add(file)
                post { callback.setStatusText("Could not download ${file.name ?: file.url}") }
            }
        }
        if (stopped) return
        post { if (failed.isEmpty()) callback.onDownloadCompleted() else callback.onDownloadFailed(failed) }
    }

    private fun download(file: DownloadFile) {
        val target = file.path ?: throw IOException("no path for ${file.url}")
        target.parentFile?.mkdirs()
        val part = File(target.path + ".part")
        val call = client.newCall(Request.Builder().url(file.url.toString()).build()).also { call = it }
        call.execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP ${response.code} for ${file.url}")
            val body = response.body ?: throw IOException("no body for ${file.url}")
            val total = body.contentLength().takeIf { it > 0 } ?: file.size ?: -1L
            var done = 0L
            var reported = 0L
            body.byteStream().use { input ->
                part.outputStream().use { output ->
                    val buffer = ByteArray(64 * 1024)
                    while (true) {
                        if (stopped) throw IOException("stopped")
                        val read = input.read(buffer)
                        if (read < 0) break
                        output.write(buffer, 0, read)
                        done += read
                        if (total > 0 && (done - reported > total / 20 || done == total)) {
                            reported = done
                            val percent = done * 100f / total
                            val doneText = Utils.formatSize(done)
                            val totalText = Utils.formatSize(total)
                            post { callback.updateProgress(percent, doneText, totalText) }
                        }
                    }
                }
            }
        }
        if (!part.renameTo(target)) throw IOException("could not move ${part.path}")
    }

    private fun post(action: () -> Unit) {
        main.post { if (!stopped) action() }
    }

    private fun timestamp(): String = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
        .apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date())

    companion object {
        /** Also the update's download client (util.DownloadApkTask). */
        internal val client = OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS).build()
    }
}
