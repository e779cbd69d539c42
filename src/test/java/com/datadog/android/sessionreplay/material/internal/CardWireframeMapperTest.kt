/*
 * Checks that the card mapper turns one laid-out card view into a single shape wireframe. Its size
 * and corner radius are converted from pixels to dp using the density in the mapping context. Its
 * colour comes from the card background and its opacity from the view's alpha. The other
 * collaborators are default resolvers or empty interface objects.
 */
package com.datadog.android.sessionreplay.material.internal

import androidx.cardview.widget.CardView
import com.datadog.android.api.InternalLogger
import com.datadog.android.sessionreplay.model.MobileSegment
import com.datadog.android.sessionreplay.recorder.MappingContext
import com.datadog.android.sessionreplay.recorder.SystemInformation
import com.datadog.android.sessionreplay.utils.AsyncJobStatusCallback
import com.datadog.android.sessionreplay.utils.DefaultColorStringFormatter
import com.datadog.android.sessionreplay.utils.DefaultViewBoundsResolver
import com.datadog.android.sessionreplay.utils.DefaultViewIdentifierResolver
import com.datadog.android.sessionreplay.utils.DrawableToColorMapper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CardWireframeMapperTest {
    @Test fun mapsACardToOneWireframeInDp() {
        val card = CardView(RuntimeEnvironment.getApplication()).apply {
            setCardBackgroundColor(0xFF3366CC.toInt())
            radius = 24f
            alpha = 0.5f
            layout(0, 0, 300, 200)
        }
        val mapper = CardWireframeMapper(
            DefaultViewIdentifierResolver, DefaultColorStringFormatter, DefaultViewBoundsResolver,
            object : DrawableToColorMapper {}
        )

        // With density 3, the 300 by 200 pixel card becomes 100 by 67 dp, since 200 / 3 = 66.7
        // rounds to 67, and the 24 px radius becomes 8.
        val wireframes = mapper.map(
            card, MappingContext(SystemInformation(3f)), object : AsyncJobStatusCallback {}, object : InternalLogger {}
        )

        val wireframe = wireframes.single() as MobileSegment.Wireframe.ShapeWireframe
        assertEquals(listOf(100L, 67L), listOf(wireframe.width, wireframe.height))
        // The ARGB colour 0xFF3366CC is written as a lowercase RGBA hex string with alpha last,
        // and the view alpha of 0.5 becomes the opacity.
        assertEquals(MobileSegment.ShapeStyle("#3366ccff", 0.5f, 8L), wireframe.shapeStyle)
    }
}
