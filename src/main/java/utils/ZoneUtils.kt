package utils

import app.core.model.Publication
import app.core.model.PublicationItem
import util.AppState

/**
 * A fixed layout's zones: the n-th (1-based) publication item, and its size in screen pixels as
 * ContentLoader's cards give it. The cards split the screen's width by the layout's shares (the
 * three-section layouts also its height); vertical_right plays the items in mirrored card order,
 * each item keeping its own size.
 */
object ZoneUtils {
    @JvmStatic fun getZoneItem(publication: Publication, n: Int): PublicationItem = publication.publicationItems[n - 1]

    @JvmStatic fun getZoneWidth(n: Int): Int = (AppState.screenWidth * share(n, widths())).toInt()

    @JvmStatic fun getZoneHeight(n: Int): Int = (AppState.screenHeight * share(n, heights())).toInt()

    private fun share(n: Int, shares: FloatArray): Float {
        val card = if (AppState.orientation == "vertical_right") shares.size + 1 - n else n
        return shares.getOrElse(card - 1) { 1F }
    }

    private fun widths(): FloatArray {
        val left = AppState.orientation == "vertical_left"
        return when (AppState.layoutType) {
            "h_fifty_fifty", "v_fifty_fifty" -> floatArrayOf(0.5F, 0.5F)
            "two-section-h" -> floatArrayOf(0.71875F, 0.28125F)
            "v_two_by_three" -> if (left) floatArrayOf(0.3671875F, 0.6328125F) else floatArrayOf(0.6328125F, 0.3671875F)
            "v_three_by_two" -> if (left) floatArrayOf(0.7057292F, 0.2942708F) else floatArrayOf(0.2942708F, 0.7057292F)
            "h_three_equal", "v_three_equal" -> floatArrayOf(0.3333F, 0.3333F, 0.3333F)
            "three-section-h", "three-section-borders-h" -> floatArrayOf(0.75F, 0.25F, 1F)
            else -> floatArrayOf(1F)
        }
    }

    private fun heights(): FloatArray = when (AppState.layoutType) {
        "three-section-h", "three-section-borders-h" -> floatArrayOf(0.85F, 0.85F, 0.15F)
        else -> floatArrayOf(1F, 1F, 1F)
    }
}
