package utils

import android.content.Context
import android.net.Uri
import java.io.File

/** Geometry, font and file helpers for the content views. */
object LayoutUtils {
    /**
     * Where the download engine keeps the file of the given address and id: contents/<id>.<ext>
     * in the app's files, the extension taken from the address's path.
     */
    @JvmStatic fun getLocalFile(context: Context, url: String, id: String): File {
        val extension = Uri.parse(url).lastPathSegment?.substringAfterLast('.', "").orEmpty()
        return File(File(context.filesDir, "contents"), if (extension.isEmpty()) id else "$id.$extension")
    }
}
