/*
 * Groups autoscroll, speed, scaling and cache settings, with defaults applied when constructed
 * from Kotlin code.
 */
package app.core.model

data class WebsiteScroll(
    val autoscroll: Boolean,
    val speed: String?,
    val autoScale: Boolean? = false,
    val cache: Boolean? = true,
    val scalePercentage: Int = 100
)
