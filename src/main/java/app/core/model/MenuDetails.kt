/*
 * Immutable menu record holding string metadata, a Boolean status, and lists of
 * ZoneMenuItemDetails entries.
 */
package app.core.model

data class MenuDetails(
    val __v: Int,
    val _id: String,
    val backgroundImage: String,
    val backgroundImageId: String,
    val company_id: String,
    val createdAt: String,
    val deletedAt: String,
    val id: String,
    val menuItemCalories: List<ZoneMenuItemDetails>?,
    val menuItemDescription: List<ZoneMenuItemDetails>?,
    val menuItemDietaryOptions: List<ZoneMenuItemDetails>?,
    val menuItemNames: List<ZoneMenuItemDetails>?,
    val menuItems: List<ZoneMenuItemDetails>?,
    val name: String,
    val orientation: String,
    val processedImage: String,
    val status: Boolean,
    val updatedAt: String,
    val zones: List<ZoneMenuItemDetails>
)
