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
 * main thread: the progress of the whole batch, each finished file with its content, then either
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
    /** Each file's size: from its response once it starts, else from the DownloadFile; 0 unknown or failed. */
    private val sizes = LongArray(files.size) { files[it].size ?: 0L }
    private var finishedBytes = 0L

    /** retry: these files failed before; the log tells the two apart. */
    fun start(retry: Boolean) {
        Logger.i("LOADING :-:-: DownloadTask > start > files=${files.size} retry=$retry")
        stopped = false
        // The screen holds the task, whoever started it, and may stop it at once.
        callback.onDownloadStarted(this)
        if (stopped) return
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
                finishedBytes += download(index, file)
                val request = DownloadedRequest(timestamp(), file.content)
                post { callback.onDownloadProgress(index + 1, request, files.size) }
            } catch (e: IOException) {
                Logger.error(e, "LOADING :-:-: DownloadTask > failed > url=${file.url}")
                failed.add(file)
                sizes[index] = 0L
                post { callback.setStatusText("Could not download ${file.name ?: file.url}") }
            }
            report(index + 1, 0L)
        }
        if (stopped) return
        post { if (failed.isEmpty()) callback.onDownloadCompleted() else callback.onDownloadFailed(failed) }
    }

    /** Downloads the file; returns its bytes. */
    private fun download(index: Int, file: DownloadFile): Long {
        val target = file.path ?: throw IOException("no path for ${file.url}")
        target.parentFile?.mkdirs()
        val part = File(target.path + ".part")
        val call = client.newCall(Request.Builder().url(file.url.toString()).build()).also { call = it }
        call.execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP ${response.code} for ${file.url}")
            val body = response.body ?: throw IOException("no body for ${file.url}")
            val total = body.contentLength().takeIf { it > 0 } ?: file.size ?: -1L
            if (total > 0) sizes[index] = total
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
                        if (total > 0 && done - reported > total / 20) {
                            reported = done
                            report(index, done)
                        }
                    }
                }
            }
        }
        if (!part.renameTo(target)) throw IOException("could not move ${part.path}")
        return target.length().also { sizes[index] = it }
    }

    /**
     * The batch's progress: [finished] files done or failed and [done] bytes of the next one. The
     * percent counts each file as its share of the count, the current one by its bytes; the sizes
     * add the bytes of all files, a failed one leaving the total.
     */
    private fun report(finished: Int, done: Long) {
        val current = sizes.getOrElse(finished) { 0L }.takeIf { it > 0 }?.let { done.toFloat() / it } ?: 0f
        val percent = (finished + current) * 100f / files.size
        val doneText = Utils.formatSize(finishedBytes + done)
        val totalText = Utils.formatSize(sizes.sum())
        post { callback.updateProgress(percent, doneText, totalText) }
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
