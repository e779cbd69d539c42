/*
 * Holds one published entry: only id is required, and the other content references may each be
 * absent.
 */
package app.core.model

data class PublicationItem(
    val customZone: String? = null,
    val id: String,
    val multiLayout: Layout?,
    val playlist: Playlist?,
    val publicationUniqueItemId: String?,
    val section: Section?,
    val widget: Widget?,
    val zoneDetails: ZoneMenuItemDetails?
)
