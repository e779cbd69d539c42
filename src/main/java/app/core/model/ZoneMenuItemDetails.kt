/*
 * Data class for Gson: a named item with position, size, text styling and a playlist, with the
 * JSON keys _id, MenuId, PosCustomId and __v mapped to Kotlin properties.
 */
package app.core.model

import com.google.gson.annotations.SerializedName

/**
 * Only height and width are var, so only they can be reassigned after construction; the timestamps
 * stay unparsed strings.
 */
data class ZoneMenuItemDetails(
    val createdAt: String,
    val dLeft: Float,
    val dTop: Float,
    val deletedAt: String?,
    val font: Font?,
    val fontSize: String?,
    val fontFamily: String?,
    var height: Float,
    @SerializedName("_id")
    val id: String?=null,
    val left: Float,
    @SerializedName("MenuId")
    val menuId: String? = null,
    val name: String,
    val playListId: String,
    val playlist: Playlist,
    @SerializedName("PosCustomId") val posCustomId: PosCustomId?,
    val position: Int,
    val status: Boolean,
    val textColor: String?,
    val top: Float,
    val updatedAt: String,
    @SerializedName("__v")
    val v: Int? = null,
    var width: Float
)
