/*
 * Checks where SplashActivity leads from the stored session. With nothing stored it opens
 * LoginActivity, and with a stored Authentication it opens DownloadActivity. A stored display with
 * Wi-Fi details makes it add a network suggestion. No server runs here. The navigation tests idle
 * the main looper for three seconds so that work the splash posts in that time runs before the
 * check.
 */
package com.torvibex.ui.start.splash

import android.net.wifi.WifiManager
import app.core.model.Authentication
import com.torvibex.ui.dashboard.download.DownloadActivity
import com.torvibex.ui.start.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import utils.SessionManager
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test fun freshInstallOpensLogin() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        assertEquals(LoginActivity::class.java.name, shadowOf(splash).nextStartedActivity.component?.className)
    }

    @Test fun storedAuthenticationOpensDownload() {
        // Any stored Authentication leads to the download screen, here one with an empty list.
        SessionManager(app).setAuthentication(Authentication(emptyList(), "access", "refresh", "uuid-1"))
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        assertEquals(DownloadActivity::class.java.name, shadowOf(splash).nextStartedActivity.component?.className)
    }

    @Test fun storedDisplayWithWifiDetailsAddsItsNetworkSuggestion() {
        val wifi = """{"ssid":"Lobby-5G","security_type":{"label":"WPA2","value":"3"},"password":"harbour-wifi"}"""
        // wifiDetails is held as a JSON string inside the display JSON. Gson therefore encodes
        // wifi as a quoted string with escaped inner quotes.
        val display = """{"displayId":"D12345","company":{"status":"active"},"wifiDetails":${com.google.gson.Gson().toJson(wifi)}}"""
        SessionManager(app).editor.putString(SessionManager.KEY_DISPLAY, display).commit()
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        // Setup alone adds the suggestion, without idling. single() fails unless exactly one
        // suggestion exists.
        val suggestion = app.getSystemService(WifiManager::class.java).networkSuggestions.single()
        assertEquals("Lobby-5G", suggestion.ssid)
        assertEquals("harbour-wifi", suggestion.passphrase)
    }
}
