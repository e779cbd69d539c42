package com.torvibex

import android.net.ConnectivityManager
import listeners.InternetChangeListener
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import util.AppState

@RunWith(RobolectricTestRunner::class)
class NeonApplicationTest {
    @Test fun losingTheConnectionReachesTheScreensListener() {
        val app = RuntimeEnvironment.getApplication() as NeonApplication
        val heard = ArrayList<Boolean>()
        app.setInternetChange = object : InternetChangeListener {
            override fun onInternetChanged(isConnected: Boolean) { heard.add(isConnected) }
        }
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val network = connectivity.activeNetwork!!
        // The system reports the network to the callback that the app's connectivity observer registered.
        for (callback in shadowOf(connectivity).networkCallbacks) callback.onAvailable(network)
        ShadowLooper.idleMainLooper()
        for (callback in shadowOf(connectivity).networkCallbacks) callback.onLost(network)
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(true, false), heard.takeLast(2))
        assertEquals(false, AppState.hasInternet)
    }
}
