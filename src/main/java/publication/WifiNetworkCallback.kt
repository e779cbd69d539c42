package publication

import android.net.ConnectivityManager
import android.net.Network
import com.torvibex.ui.dashboard.publication.PublicationActivity
import extensions.ViewExtensions

/** Wi-Fi back: the sync addresses are checked and the indicator hides; Wi-Fi lost: it shows. */
class WifiNetworkCallback(@Suppress("unused") private val mode: Int, private val activity: PublicationActivity) :
    ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) {
        activity.runOnUiThread {
            activity.updateSyncIp()
            ViewExtensions.hide(activity.binding.llWifiIndicator)
        }
    }

    override fun onLost(network: Network) {
        activity.runOnUiThread { activity.showWifiIndicator(true) }
    }
}
