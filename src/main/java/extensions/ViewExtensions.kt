package extensions

import android.view.View

/** Visibility helpers for the screens' views. */
object ViewExtensions {
    @JvmStatic fun show(view: View) { view.visibility = View.VISIBLE }
    @JvmStatic fun hide(view: View) { view.visibility = View.GONE }
    @JvmStatic fun isVisible(view: View): Boolean = view.visibility == View.VISIBLE

    /**
     * Fades the view in or out, then moves the focus to focusView when one is given. The last
     * argument is the caller's default-arguments mask; the fade always takes FADE_MILLIS.
     */
    @JvmStatic fun fadeVisibility(view: View, visible: Boolean, focusView: View? = null, defaults: Int = 0) {
        view.animate().cancel()
        if (visible) {
            view.alpha = 0f
            show(view)
            view.animate().alpha(1f).setDuration(FADE_MILLIS).withEndAction { focusView?.requestFocus() }
        } else {
            view.animate().alpha(0f).setDuration(FADE_MILLIS).withEndAction {
                hide(view)
                view.alpha = 1f
                focusView?.requestFocus()
            }
        }
    }

    private const val FADE_MILLIS = 300L
}

fun View.show() = ViewExtensions.show(this)
fun View.hide() = ViewExtensions.hide(this)
fun View.visible() = ViewExtensions.show(this)
fun View.gone() = ViewExtensions.hide(this)
