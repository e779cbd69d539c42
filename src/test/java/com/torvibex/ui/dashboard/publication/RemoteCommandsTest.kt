/*
 * Drives command documents through Firestore against an open publication or download screen and
 * checks what each command sets off: a screen update downloads deleted content again, logout and
 * reboot lead to the login screen, and the Analytics document toggles a flag. Each test opens its
 * screen against the server from Backend.start. It records the controller so that stop can tear
 * the screen down before the server stops. It then writes a document with command and either waits
 * for the effect or idles the main looper for two seconds and asserts that no screen started.
 */
package com.torvibex.ui.dashboard.publication

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.bumptech.glide.c_2
import com.google.firebase.firestore.FirebaseFirestore
import com.torvibex.ui.dashboard.download.DownloadActivity
import com.torvibex.ui.start.login.LoginActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import stub.server.BackendServer
import testing.Backend
import testing.Screens
import utils.LayoutUtils
import utils.SessionManager
import java.util.concurrent.TimeUnit

/** Command documents in the Firestore stand-in, for the display that is logged in or for another. */
@RunWith(RobolectricTestRunner::class)
class RemoteCommandsTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each access builds a new SessionManager on the application context.
     */
    private val store get() = SessionManager(context)
    private lateinit var server: BackendServer
    /**
     * Controllers of the screens a test opened, taken down in stop.
     */
    private val screens = ArrayList<ActivityController<out Activity>>()

    @Before fun start() {
        // The server starts first, and Screens.online is called after it.
        server = Backend.start()
        Screens.online()
    }

    @After fun stop() {
        // Each screen goes through pause, stop and destroy before the server is stopped below.
        screens.forEach { it.pause().stop().destroy() }
        server.stop()
    }

    /**
     * Writes data as the whole document named displayUuid, replacing any earlier one. The returned
     * task is not awaited, so tests wait on the command's effect instead.
     */
    private fun command(collection: String, displayUuid: String, data: Map<String, Any>) =
        FirebaseFirestore.getInstance().collection(collection).document(displayUuid).set(data)

    /**
     * The stored display's id. It throws if no display is stored, so read it while still logged
     * in.
     */
    private fun uuid() = store.getDisplay()!!.id

    private fun nextScreen(activity: Activity): Intent {
        var next: Intent? = null
        // nextStartedActivity hands each intent out only once, so the intent is kept when found.
        // The wait fails after Backend.waitFor's default ten seconds.
        Backend.waitFor { shadowOf(activity).nextStartedActivity?.also { next = it } != null }
        return next!!
    }

    @Test fun aScreenUpdateDownloadsTheContentAgain() {
        val activity = Screens.publication(server).also { screens.add(it) }.get()
        // single() fails unless exactly one publication is stored. From it the test takes the
        // first content of the first playlist of the first item.
        val content = store.getPublications().single().publicationItems!!.first().playlist!!.playlistContents!!.first().content!!
        val file = LayoutUtils.getLocalFile(context, content.src!!, content.id!!)
        // Deleting the local copy first makes its return proof of a new download. assertTrue fails
        // if there was no file to delete.
        assertTrue(file.delete())

        // The document for this display holds only an updatedAt value.
        command("ScreenUpdates", uuid(), mapOf("updatedAt" to "2024-05-03T10:00:00.000Z"))
        Backend.waitFor { file.exists() }
        // The screen stays open while it downloads again.
        assertEquals(false, activity.isFinishing)
    }

    @Test fun aLogoutForAnotherDisplayChangesNothingAndOneForThisDisplayLogsOut() {
        val activity = Screens.publication(server).also { screens.add(it) }.get()

        // A logout under the collection remoteCommandsdev for the id another-display. After two
        // idle seconds, the test expects no new screen and the display still stored.
        command("remoteCommandsdev", "another-display", mapOf("command" to "logout"))
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        assertNull(shadowOf(activity).nextStartedActivity)
        assertNotNull(store.getDisplay())

        // The same command under RemoteCommands with this display's id opens LoginActivity and
        // clears the stored display.
        command("RemoteCommands", uuid(), mapOf("command" to "logout"))
        assertEquals(LoginActivity::class.java.name, nextScreen(activity).component!!.className)
        assertNull(store.getDisplay())
    }

    @Test fun aStoppedScreenTakesNoCommandsUntilItIsBackInFront() {
        val screen = Screens.publication(server).also { screens.add(it) }
        // Read before the screen stops, while the display is still stored.
        val uuid = uuid()

        screen.pause().stop()
        // Sent while the screen is stopped, so after two idle seconds the test expects no new
        // screen.
        command("RemoteCommands", uuid, mapOf("command" to "logout"))
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        assertNull(shadowOf(screen.get()).nextStartedActivity)

        // Back in front the listeners attach again; the document already there is not a new command.
        screen.restart().start().resume()
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        assertNull(shadowOf(screen.get()).nextStartedActivity)
        // Only a document written after the return counts. A reboot opens LoginActivity with the
        // display_id extra D12345.
        command("RemoteCommands", uuid, mapOf("command" to "reboot"))
        val next = nextScreen(screen.get())
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
        assertEquals("D12345", next.getStringExtra("display_id"))
    }

    @Test fun theAnalyticsDocumentSwitchesTheEventsOnAndOff() {
        Screens.publication(server).also { screens.add(it) }

        // This document's id is the fixed name neon_screens, not the display id. Idling after each
        // write lets the callback run before c_2.b is checked.
        command("Analytics", "neon_screens", mapOf("enabled" to true))
        ShadowLooper.idleMainLooper()
        assertTrue(c_2.b)
        command("Analytics", "neon_screens", mapOf("enabled" to false))
        ShadowLooper.idleMainLooper()
        assertFalse(c_2.b)
    }

    @Test fun theDownloadScreenTakesARebootCommandAlsoAfterItWasStopped() {
        // Leaves the display stored, so the next DownloadActivity listens for its commands.
        Screens.loginAndDownload(server)
        val uuid = uuid()
        // The next start finds the display stored, so the download screen listens for its commands;
        // with the server gone it waits there. Stopped, it lets them go; back in front, it listens again.
        server.stop()
        val screen = Robolectric.buildActivity(DownloadActivity::class.java).setup().also { screens.add(it) }
        // A full stop and return to the front happen before the command is sent.
        screen.pause().stop().restart().start().resume()
        val download = screen.get()

        command("RemoteCommands", uuid, mapOf("command" to "reboot"))
        val next = nextScreen(download)
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
        // A reboot from the download screen passes the pin extra 1234.
        assertEquals("1234", next.getStringExtra("pin"))
    }
}
