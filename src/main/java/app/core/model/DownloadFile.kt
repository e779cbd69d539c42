/*
 * Pairs a Content item with its source Uri, target File and size.
 */
package app.core.model

import android.net.Uri
import app.core.model.request.Content
import java.io.File

data class DownloadFile(
    var id:Long,
    val url: Uri?,
    val path: File?,
    val size:Long?,
    val content: Content,
    val name: String? = null,
    val type: String? = null,
    val hash: String? = null
) {
    /**
     * Returns id, so it follows any reassignment of id.
     */
    val downloadId: Long get() = id
    val localUrl: String? get() = path?.path
}
