package sorting

import app.core.model.PublicationItem
import app.core.model.ZoneMenuItemDetails

/**
 * Orders a menu board's parts by position: mode 9 the publication items by their zone's position,
 * modes 10-14 the menu items, calories, descriptions, dietary options and names by their own.
 */
class OrderComparator<T>(private val mode: Int) : Comparator<T> {
    override fun compare(a: T, b: T): Int = when (mode) {
        9 -> compareValues((a as PublicationItem).zoneDetails?.position, (b as PublicationItem).zoneDetails?.position)
        else -> compareValues((a as ZoneMenuItemDetails).position, (b as ZoneMenuItemDetails).position)
    }
}
