/*
 * Checks the spotlight widget, built from JSON parsed into the widget model. It sorts its entries
 * by position and shows each for its own duration in seconds. The spotlight type decides which
 * text views appear: employee items show only a name, and corporate group entries show their
 * nested item's title and description. The test also checks that setting a new list replaces the
 * running rotation and its timer. The new list's durations then count from the moment it is set,
 * not from the old list's schedule.
 */
package app.widget.spotlight

import android.view.LayoutInflater
import android.view.View
import app.core.model.Widget
import com.google.gson.Gson
import com.torvibex.R
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class WidgetSpotlightTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Inflates a fresh widget for each use, so no rotation timer carries over from another test or
     * another view.
     */
    private fun spotlight() =
        LayoutInflater.from(context).inflate(R.layout.widget_zone_spotlight, null) as WidgetSpotlight

    @Test fun employeeItemsPlayInPositionOrderShowingOnlyTheName() {
        val widget = Gson().fromJson(
            """{"id":"w-spot","type":"spotlight","spotlightType":"employee","url":"","spotlightItems":[
              {"id":"s2","item_name":"Bo Lind","description":"Ten years with us","image":"http://127.0.0.1:9/bo.png","duration":5,"position":2},
              {"id":"s1","item_name":"Ann Berg","description":"Employee of the month","image":"http://127.0.0.1:9/ann.png","duration":8,"position":1}]}""",
            Widget::class.java
        )
        val view = spotlight()

        view.setSpotlight(widget)

        // The JSON lists position 2 before position 1, yet the items come out in position order,
        // so the order does not depend on the input order.
        assertEquals(listOf("s1", "s2"), view.items.map { it.id })
        assertEquals("Ann Berg", view.nameView.text.toString())
        assertEquals(View.VISIBLE, view.nameView.visibility)
        assertEquals(View.GONE, view.titleView.visibility)
        assertEquals(View.GONE, view.descriptionView.visibility)
        assertEquals(context.getColor(R.color.spotlight_employee_name), view.nameView.currentTextColor)
        // The first item's duration is 8, so idling exactly 8 seconds moves to the second item.
        ShadowLooper.idleMainLooper(8, TimeUnit.SECONDS)
        assertEquals("Bo Lind", view.nameView.text.toString())
    }

    /**
     * Builds an employee spotlight whose items all share one duration; each item's id suffix and
     * position are its index, so three names give ids s0, s1, s2 at positions 0, 1, 2.
     */
    private fun employees(duration: Int, vararg names: String) = Gson().fromJson(
        """{"id":"w-spot","type":"spotlight","spotlightType":"employee","url":"","spotlightItems":[${names.withIndex().joinToString {
            """{"id":"s${it.index}","item_name":"${it.value}","description":"","image":"","duration":$duration,"position":${it.index}}"""
        }}]}""",
        Widget::class.java
    )

    @Test fun aShorterListSetWhileOneRotatesStartsOverOnItsOwnTimer() {
        val view = spotlight()
        view.setSpotlight(employees(5, "Ann Berg", "Bo Lind", "Cy Moe"))
        // With 5 seconds per item, 10 seconds step past the first two items to the third.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS)
        assertEquals("Cy Moe", view.nameView.text.toString())

        view.setSpotlight(employees(8, "Di Ek", "Ed Falk"))
        // Setting the new list shows its first item at once, replacing what the old rotation
        // showed.
        assertEquals("Di Ek", view.nameView.text.toString())
        // The first list's timer would have moved on after its 5 seconds.
        ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS)
        assertEquals("Di Ek", view.nameView.text.toString())
        // The eighth second of the new list's own 8-second duration is what moves it to its second
        // item.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals("Ed Falk", view.nameView.text.toString())
    }

    @Test fun corporateGroupEntriesShowTheirItemsTitleAndDescriptionWithoutName() {
        // Group entries are ordered by their own position, so g1 comes first although it is listed
        // second; the shown text comes from the nested item.
        val widget = Gson().fromJson(
            """{"id":"w-corp","type":"spotlight","spotlightType":"corporate","url":"","spotlight_items_group":[
              {"id":"g2","duration":5,"position":2,"spotlightItem":{"id":"c2","item_name":"Safety first","description":"Wear your badge","image":"","duration":0,"position":0}},
              {"id":"g1","duration":5,"position":1,"spotlightItem":{"id":"c1","item_name":"Q2 results","description":"Sales up 12%","image":"","duration":0,"position":0}}]}""",
            Widget::class.java
        )
        val view = spotlight()

        view.setSpotlight(widget)

        assertEquals("Q2 results", view.titleView.text.toString())
        assertEquals("Sales up 12%", view.descriptionView.text.toString())
        assertEquals(View.VISIBLE, view.titleView.visibility)
        assertEquals(View.VISIBLE, view.descriptionView.visibility)
        assertEquals(View.GONE, view.nameView.visibility)
        // The title takes the colour resource for corporate spotlights, just as the employee name
        // takes its own colour above.
        assertEquals(context.getColor(R.color.spotlight_corporate_title), view.titleView.currentTextColor)
    }
}
