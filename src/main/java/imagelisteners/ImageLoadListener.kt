package imagelisteners

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import java.io.File
import logging.Logger

/**
 * ImageContent's Glide listener: logs a failed load of the file, naming the path by mode (0 the
 * density-sized load, 1 a gif). Both callbacks return false, so Glide still sets the target.
 */
class ImageLoadListener(private val file: File, private val mode: Int) : RequestListener<Drawable> {

    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
        val path = if (mode == 0) "density" else "gif"
        Logger.w("IMAGE :-:-: ImageContent > Glide $path > ${file.name} > onLoadFailed > ${e?.message}")
        return false
    }

    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: Target<Drawable>?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean = false
}
