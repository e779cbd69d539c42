package compat

import android.net.wifi.WifiNetworkSuggestion
import android.os.Build
import androidx.annotation.RequiresApi

/** Android 10's Wi-Fi suggestions: init() has nothing to set up; builder() starts a suggestion. */
@RequiresApi(Build.VERSION_CODES.Q)
object SuggestionHelper {
    @JvmStatic fun init() {}

    @JvmStatic fun builder(): WifiNetworkSuggestion.Builder = WifiNetworkSuggestion.Builder()
}
