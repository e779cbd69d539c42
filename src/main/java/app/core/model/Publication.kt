/*
 * Describes a publication: its title, date range, weekly schedule, layouts, and the menus and
 * items it shows on displays.
 */
package app.core.model

/**
 * Only layout, menuId, menuDetails and publicationItems can be reassigned after construction; all
 * the menu ID and detail fields may be null.
 */
data class Publication(
    val displays: List<Display>,
    val endDate: String,
    val frequency: Long,
    val id: String,
    val isDraft: Boolean,
    val isOn: Boolean,
    var layout: Layout,
    var menuId: String?,
    val multiMenuId: List<String>?,
    var menuDetails: MenuDetails?,
    val multiMenuDetails: List<MenuDetails>?,
    val noEndDate: Boolean,
    val publicationDays: List<PublicationDay>,
    var publicationItems: List<PublicationItem>,
    val publicationMultiLayouts: List<MultiLayout>,
    val startDate: String,
    val status: Int,
    val title: String,
    val type: String,
    val zipCode: String
)
