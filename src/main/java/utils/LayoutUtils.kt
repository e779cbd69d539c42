package utils

import android.content.Context
import android.net.Uri
import android.view.View
import app.core.model.Font
import java.io.File
import util.AppState
import util.Utils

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

    /** percent % of total. */
    @JvmStatic fun percentOf(total: Float, percent: Float): Float = total * percent / 100

    /**
     * A vertical_right position counted in from the right edge: the x at which a box of size % of
     * the screen width ends top % before that edge.
     */
    @JvmStatic fun invertedX(top: Float, size: Float): Float =
        AppState.screenWidth - percentOf(AppState.screenWidth.toFloat(), top) - percentOf(AppState.screenWidth.toFloat(), size)

    /**
     * A vertical_left position counted up from the bottom edge: the y at which a box of size % of
     * the screen height ends left % above that edge.
     */
    @JvmStatic fun invertedY(left: Float, size: Float): Float =
        AppState.screenHeight - percentOf(AppState.screenHeight.toFloat(), left) - percentOf(AppState.screenHeight.toFloat(), size)

    /** A menu item's font size ("24px" or "24") in pixels; text that is no number throws NumberFormatException. */
    @JvmStatic fun getFontSizePx(context: Context, fontSize: String): Float = fontSize.replace("px", "").trim().toFloat()

    /** Where the download engine keeps a menu item's font file. */
    @JvmStatic fun getFontPath(context: Context, font: Font): String = getLocalFile(context, font.src, font._id).absolutePath

    @JvmStatic fun setLayoutSize(view: View, height: Int, width: Int) = Utils.scaleView(view, height, width)
}
