package helper

import android.net.wifi.WifiNetworkSuggestion
import android.os.Build
import androidx.annotation.RequiresApi

/** Marks a suggested network as hidden, so the device looks for it by its name. */
@RequiresApi(Build.VERSION_CODES.Q)
object WifiSuggestionUtils {
    @JvmStatic fun setHidden(builder: WifiNetworkSuggestion.Builder, hidden: Boolean) {
        builder.setIsHiddenSsid(hidden)
    }
}
