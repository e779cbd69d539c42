/*
 * Probes the server named by the base_url string with a bare TCP connect and counts a connect
 * within three seconds as having internet. The result goes into AppState.hasInternet, the same
 * flag the connectivity observer writes, and then drives the offline dot and the menu buttons. It
 * runs as a coroutine block; its scope and completion argument are not used.
 */
package publication

import android.net.Uri
import com.torvibex.R
import com.torvibex.ui.dashboard.publication.PublicationActivity
import extensions.ViewExtensions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger
import util.AppState
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket
import kotlin.coroutines.Continuation

/**
 * When the network is not Wi-Fi with internet, checks for real whether the server answers, keeps
 * the result in the app state and shows it on the screen.
 */
class NetworkCheckTask(
    private val activity: PublicationActivity,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Only the host and port of the base URL are used; no request is sent.
        val server = Uri.parse(activity.getString(R.string.base_url))
        // The blocking connect runs on the IO dispatcher, and the view updates below run after it
        // returns.
        val reachable = withContext(Dispatchers.IO) {
            try {
                // The socket is closed as soon as it connects. A connect that takes longer than
                // TIMEOUT_MILLIS throws SocketTimeoutException, which is an IOException, so it
                // counts as unreachable.
                Socket().use { it.connect(InetSocketAddress(server.host, server.port), TIMEOUT_MILLIS) }
                true
            } catch (e: IOException) {
                false
            }
        }
        Logger.instance.info("NETWORK :-:-: CHECK > Publication > NetworkCheckTask reachable=$reachable")
        AppState.hasInternet = reachable
        // The dot shows only while the server is unreachable.
        if (reachable) ViewExtensions.hide(activity.binding.llInternetDot) else ViewExtensions.show(activity.binding.llInternetDot)
        // The menu buttons depend on hasInternet, so they are recomputed, but only while the
        // details panel is on screen.
        if (ViewExtensions.isVisible(activity.binding.llDetails)) activity.updateMenuButtons()
    }

    companion object {
        private const val TIMEOUT_MILLIS = 3000
    }
}
