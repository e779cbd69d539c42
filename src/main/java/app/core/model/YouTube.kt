/*
 * Immutable value holding one YouTube entry's display flags, position, duration, image and link.
 */
package app.core.model

data class YouTube(
    val autoScroll: Boolean,
    val caption: String,
    val duration: Long,
    val header: Boolean,
    val image: String,
    val position: Int,
    val theme: String,
    val title: String,
    val url: String
)
