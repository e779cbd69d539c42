package comparators

import app.core.model.SpotLight

/**
 * Orders spotlight entries by position, lowest first. Mode 18 sorts a widget's spotlightItems,
 * mode 19 its spotlight_items_group; both order the same way.
 */
class SortComparator(val mode: Int) : Comparator<SpotLight> {
    override fun compare(a: SpotLight, b: SpotLight): Int = compareValues(a.position, b.position)
}
