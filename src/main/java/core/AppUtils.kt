package core

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import di.AppContext
import utils.SessionManager

/** Entry to the app's store and connectivity; get(), getPrefs() and instance() are preferences(). */
object AppUtils {
    @JvmStatic fun preferences(): SessionManager = SessionManager(AppContext.provider())
    @JvmStatic fun get(): SessionManager = preferences()
    @JvmStatic fun getPrefs(): SessionManager = preferences()
    @JvmStatic fun instance(): SessionManager = preferences()

    @JvmStatic fun isConnected(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    /** A display whose company is expired or deactivated is blocked: the device is not set up for it. */
    @JvmStatic fun isBlocked(context: Context): Boolean =
        SessionManager(context).getDisplay()?.company?.status in listOf("expired", "deactive")
}
