/*
 * One playlist entry with optional content or widget, position, duration and optional dates;
 * enabled and isSkip can change after creation.
 */
package app.core.model

import com.google.gson.annotations.SerializedName as b_2

data class PlaylistContents(
    val animation: String?,
    val content: Content?,
    val createdAt: String,
    val duration: Long,
    val endDate: String?,
    val id: String,
    val position: Int,
    val startDate: String?,
    val subtitlesEnabled: Boolean = false,
    @b_2("widgetplaylist") val widget: Widget?,
    var enabled: Boolean,
    var isSkip:Boolean = false,
)
