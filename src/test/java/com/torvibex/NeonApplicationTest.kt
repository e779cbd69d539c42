/*
 * Checks that the application passes connectivity changes to the listener set on it and keeps the
 * latest state in the global AppState.
 */
package com.torvibex

import listeners.InternetChangeListener
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testing.Backend
import util.AppState

@RunWith(RobolectricTestRunner::class)
class NeonApplicationTest {
    @Test fun losingTheConnectionReachesTheScreensListener() {
        val app = RuntimeEnvironment.getApplication() as NeonApplication
        val heard = ArrayList<Boolean>()
        app.setInternetChange = object : InternetChangeListener {
            override fun onInternetChanged(isConnected: Boolean) { heard.add(isConnected) }
        }
        // The system reports the network, then its loss, to the callback of the app's connectivity observer.
        Backend.online()
        Backend.offline()
        // Only the last two reports are compared, so any earlier changes the listener heard do not
        // affect the check.
        assertEquals(listOf(true, false), heard.takeLast(2))
        assertEquals(false, AppState.hasInternet)
    }
}
