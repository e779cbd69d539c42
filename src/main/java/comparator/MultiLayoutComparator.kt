package comparator

import app.core.model.MultiLayout

/** Orders a publication's layouts by position; the mode names the list (4 main, 2 ads, 3 live ads). */
class MultiLayoutComparator(@Suppress("unused") private val mode: Int) : Comparator<MultiLayout> {
    override fun compare(a: MultiLayout, b: MultiLayout) = a.position.compareTo(b.position)
}
