package viewmodel

import com.torvibex.ui.dashboard.publication.PublicationActivity

/** After the server's logout: a logout leaves for login, anything else is a reboot. */
class LogoutObserver(
    private val activity: PublicationActivity,
    private val logout: Boolean,
    @Suppress("unused") private val mode: Int
) : (Any?) -> Unit {
    override fun invoke(result: Any?) = activity.rebootOrLogout(!logout)
}
