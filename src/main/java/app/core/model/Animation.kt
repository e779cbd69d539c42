/*
 * Holds entry and exit animations with their durations as an immutable value.
 */
package app.core.model

data class Animation(
    val startAnimation: AnimationData? = AnimationData("", "fade_in"),
    val endAnimation: AnimationData? = AnimationData("", "fade_out"),
    val startDuration: Long = 5L,
    val endDuration: Long = 5L,
)
