package listeners

import app.core.model.DownloadFile
import app.core.model.request.DownloadedRequest
import downloader.DownloadTask

/**
 * What the download engine reports. The download screen takes the first six names; the
 * publication screen (as DownloadListener) takes the last four, which the first ones hand on to.
 */
interface DownloadCallback {
    /** done files of total are on disk; request names the file's content. */
    fun onDownloadProgress(done: Int, request: DownloadedRequest, total: Int) = onFileDownloaded(done, request, total)
    fun setStatusText(text: String?) { text?.let { onDownloadError(it) } }
    /** progress in percent of the task's whole batch, with its downloaded and total sizes as text. */
    fun updateProgress(progress: Float, downloaded: String, total: String) = onDownloadProgress(progress, downloaded, total)
    fun onDownloadCompleted() = onDownloadFinished()
    fun onDownloadFailed(files: ArrayList<DownloadFile>)
    /** The task has started; a screen that stops its downloads holds it. */
    fun onDownloadStarted(task: DownloadTask) {}

    fun onFileDownloaded(done: Int, request: DownloadedRequest, total: Int) {}
    fun onDownloadProgress(progress: Float, downloaded: String, total: String) {}
    fun onDownloadFinished() {}
    fun onDownloadError(message: String) {}
}
