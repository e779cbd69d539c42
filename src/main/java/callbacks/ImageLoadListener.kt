package callbacks

import android.graphics.drawable.Drawable
import app.core.model.RSSFeed
import app.core.model.SpotLight
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import kotlin.jvm.internal.Ref
import logging.Logger

/**
 * The widgets' Glide listener. It logs a failed load, naming the image by mode: 0 a news item's
 * image (payload RSSFeed), 1 a spotlight item's image (payload SpotLight, may be null), 2 a
 * spotlight background (payload Ref.IntRef holding the drawable id). Both callbacks return false,
 * so Glide still sets the target as usual.
 */
class ImageLoadListener(private val mode: Int, private val payload: Any?) : RequestListener<Drawable> {

    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
        val image = when (mode) {
            0 -> "WidgetNews > image=" + (payload as RSSFeed).imageUrl
            1 -> "WidgetSpotlight > image=" + (payload as SpotLight?)?.image
            else -> "WidgetSpotlight > background=" + (payload as Ref.IntRef).element
        }
        Logger.w("IMAGE :-:-: Glide > $image > onLoadFailed > ${e?.message}")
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
