/*
 * Checks that each listed layout inflates through data binding into its generated implementation
 * class. It then checks that every field of the generated binding holds the view found under the
 * id of the field's name. The check recurses into included bindings. An included binding's root
 * must be the view carrying the include's id, and its containing binding must be the outer one.
 */
package com.torvibex

import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LayoutBindingTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test fun eachLayoutInflatesIntoItsBindingWithItsViews() {
        val layouts = listOf(
            R.layout.activity_download, R.layout.activity_login, R.layout.activity_publication, R.layout.activity_splash,
            R.layout.layout_details, R.layout.layout_exit_logout, R.layout.layout_login_horizontal,
            R.layout.layout_login_vertical, R.layout.layout_orientation, R.layout.layout_support,
            R.layout.layout_sync_details
        )
        for (layout in layouts) {
            val binding = DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(app), layout, null, false)
            val name = app.resources.getResourceEntryName(layout)
            // The class name is derived from the layout's resource name: activity_login becomes
            // ActivityLoginBindingImpl, with each underscore-separated part capitalised and the
            // parts joined.
            assertEquals(name.split('_').joinToString("") { it.replaceFirstChar(Char::uppercase) } + "BindingImpl",
                binding.javaClass.simpleName)
            assertHoldsItsViews(binding)
        }
    }

    /** Each field holds the view with the id of its name (an included binding: the include's root). */
    private fun assertHoldsItsViews(binding: ViewDataBinding) {
        // Data binding tags the root view with its binding, so the root's tag must be this
        // binding.
        assertSame(binding, binding.root.tag)
        // Fields are read from the generated superclass of the Impl class; when that superclass is
        // ViewDataBinding itself there are no layout fields, takeIf gives null, and orEmpty turns
        // that into no iterations.
        val fields = binding.javaClass.superclass.declaredFields.takeIf { binding.javaClass.superclass != ViewDataBinding::class.java }
        for (field in fields.orEmpty()) {
            val value = field.get(binding)
            val id = app.resources.getIdentifier(field.name, "id", app.packageName)
            val view = binding.root.findViewById<View>(id)
            if (value is ViewDataBinding) {
                assertSame(field.name, view, value.root)
                assertSame(binding, value.mContainingBinding)
                assertHoldsItsViews(value)
            } else {
                assertSame(field.name, view, value)
            }
        }
    }
}
