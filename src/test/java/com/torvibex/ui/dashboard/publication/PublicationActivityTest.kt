/*
 * Tests the publication screen. It plays the stored publication in zone players and shows a
 * details panel with display information and action buttons. It also reports online and offline
 * status to the backend and runs the screen_status and health_check workers. @Before starts a
 * server and marks the screens online, and open builds the screen through the Screens helper. open
 * records the controller so @After can pause, stop and destroy it before stopping the server.
 * Global AppState flags are reset before and after each test because they outlive any one screen.
 */
package com.torvibex.ui.dashboard.publication

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.work.WorkInfo
import androidx.appcompat.app.AlertDialog
import androidx.work.WorkManager
import app.core.model.SyncGroup
import com.torvibex.R
import com.torvibex.receiver.KioskReceiver
import com.torvibex.ui.start.login.LoginActivity
import com.torvibex.ui.start.splash.SplashActivity
import dialog.PermissionDialogFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import stub.server.BackendServer
import testing.Backend
import testing.Screens
import util.AppState
import utils.LayoutUtils
import utils.SessionManager
import java.io.File
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class PublicationActivityTest {
    /**
     * Typed as Context; confirm casts it back to Application to read the recorded broadcasts.
     */
    private val context: Context = RuntimeEnvironment.getApplication()
    private val store get() = SessionManager(context)
    private lateinit var server: BackendServer
    private var screen: ActivityController<PublicationActivity>? = null

    @Before fun start() {
        AppState.detailsVisible = false
        AppState.kioskEnabled = null
        server = Backend.start()
        Screens.online()
    }

    @After fun stop() {
        screen?.pause()?.stop()?.destroy()
        server.stop()
        AppState.kioskEnabled = null
        AppState.detailsVisible = false
        AppState.updateAvailable = false
        AppState.addDetailsEnabled = false
    }

    /**
     * Tests use before to change stored state or note counts ahead of the screen starting, as the
     * start-to-finish test does with the status count.
     */
    private fun open(before: () -> Unit = {}) = Screens.publication(server, before).also { screen = it }.get()

    /**
     * A key press is a down event followed by an up event; idling the looper runs whatever either
     * one posts before the test checks.
     */
    private fun key(activity: PublicationActivity, code: Int) {
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, code))
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, code))
        ShadowLooper.idleMainLooper()
    }

    /**
     * Polls until the screen starts another activity; nextStartedActivity removes the recorded
     * intent when read, so it is kept the first time it appears.
     */
    private fun nextScreen(activity: PublicationActivity): Intent {
        var next: Intent? = null
        Backend.waitFor { shadowOf(activity).nextStartedActivity?.also { next = it } != null }
        return next!!
    }

    /** The first content file of the stored publication, where the download engine keeps it. */
    private fun firstContentFile(): File {
        // Walks pub-1, its first item, that item's playlist and its first content; a null anywhere
        // on that path throws.
        val content = store.getPublications().first { it.id == "pub-1" }.publicationItems!!.first().playlist!!.playlistContents!!.first().content!!
        return LayoutUtils.getLocalFile(context, content.src!!, content.id!!)
    }

    @Test fun theStoredPublicationPlays() {
        val activity = open()

        val player = activity.binding.playerLayout.zonePlayers.single()
        assertEquals(listOf("pc-1", "pc-2", "pc-3"), player.publicationItem!!.playlist!!.playlistContents!!.map { it.id })
        // The container holds only one content view at a time, although the playlist has three.
        assertEquals(1, player.container.childCount)
    }

    @Test fun dpadCenterOpensTheDetailsAndBackClosesThem() {
        val activity = open()
        val details = activity.binding.details

        key(activity, KeyEvent.KEYCODE_DPAD_CENTER)
        // The panel is animated in, so one second is idled before its visibility is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(View.VISIBLE, activity.binding.llDetails.visibility)
        assertEquals("D12345", details.tvDisplayId.text.toString())
        assertEquals("Lobby screen", details.tvDisplayName.text.toString())
        assertEquals(context.getString(R.string.status_online), details.tvConnectionStatus.text.toString())

        key(activity, KeyEvent.KEYCODE_BACK)
        // The panel fades out.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(View.GONE, activity.binding.llDetails.visibility)
    }

    @Test fun refreshDownloadsAMissingFileAgain() {
        val activity = open()
        val file = firstContentFile()
        assertTrue(file.delete())

        activity.binding.details.buttonRefresh.performClick()
        // Passes once the refresh has written the file back at the same local path.
        Backend.waitFor { file.exists() }
    }

    /**
     * Reads the states of the unique work with this name; get blocks until the future completes.
     */
    private fun workers(name: String) = WorkManager.getInstance(context).getWorkInfosForUniqueWork(name).get().map { it.state }

    /** The screen left through its own teardown: the server took its offline status and its workers are cancelled. */
    private fun assertTornDown(statusesBefore: Int) {
        // Only statuses after the given count are searched, so an offline report sent before the
        // action cannot satisfy the wait.
        Backend.waitFor { server.statusHistory().drop(statusesBefore).any { !it["status"].asBoolean } }
        // Every run of each worker must end cancelled, not merely finished.
        for (name in listOf("screen_status", "health_check")) Backend.waitFor { workers(name).all { it == WorkInfo.State.CANCELLED } }
    }

    @Test fun logoutClearsTheStoreAndReturnsToLogin() {
        val activity = open()
        val before = server.statusHistory().size

        activity.binding.details.buttonLogout.performClick()
        val next = nextScreen(activity)
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
        // Logout passes no display id, while reboot passes both the id and the pin to the login
        // screen.
        assertNull(next.getStringExtra("display_id"))
        assertNull(store.getDisplay())
        assertNull(store.getAuthentication())
        assertTornDown(before)
    }

    @Test fun rebootReturnsToLoginWithTheDisplayIdAndPin() {
        val activity = open()
        val before = server.statusHistory().size

        activity.binding.details.buttonReboot.performClick()
        val next = nextScreen(activity)
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
        assertEquals("D12345", next.getStringExtra("display_id"))
        assertEquals("1234", next.getStringExtra("pin"))
        assertTornDown(before)
    }

    @Test fun eraseContentAndANewDayStartTheAppAgainThroughTheTeardown() {
        // Both ways of leaving, the erase button and a date-change broadcast, must restart at the
        // splash screen through the same teardown; each pass opens a fresh screen.
        for (leave in listOf<(PublicationActivity) -> Unit>(
            { it.binding.details.buttonEraseContent.performClick() },
            { context.sendBroadcast(Intent(Intent.ACTION_DATE_CHANGED)) },
        )) {
            val activity = open()
            val before = server.statusHistory().size
            leave(activity)
            assertEquals(SplashActivity::class.java.name, nextScreen(activity).component!!.className)
            assertTrue(activity.isFinishing)
            assertTornDown(before)
        }
    }

    @Test fun aFileStillMissingAfterFiveRetriesWaitsForAddDetails() {
        // Works on a copy so the shared data stays intact, then restarts the server from the copy
        // without the first content image.
        val data = Backend.copyOfData()
        val missing = File(data, "files/welcome-blue.png")
        val bytes = missing.readBytes()
        assertTrue(missing.delete())
        server.stop()
        server = Backend.start(data)
        val activity = open()
        val details = activity.binding.details

        details.buttonRefresh.performClick()
        // After the retries fail, the screen enables add-details and keeps the absent file in its
        // pending list by name.
        Backend.waitFor { AppState.addDetailsEnabled }
        assertEquals(listOf("Welcome"), activity.pendingFiles!!.map { it.name })
        // Back asks whether to leave with content pending.
        key(activity, KeyEvent.KEYCODE_BACK)
        // Only one permission dialog fragment may be showing, and its title is the content-pending
        // question.
        val question = dialogs(activity).single().dialog as AlertDialog
        assertEquals(context.getString(R.string.content_pending), question.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        question.dismiss()

        // Reopening the panel now shows the add-details button, since the flag is set.
        key(activity, KeyEvent.KEYCODE_DPAD_CENTER)
        assertEquals(View.VISIBLE, details.buttonAddDetails.visibility)
        // The file is served again before add-details is tapped, so the new download can succeed.
        missing.writeBytes(bytes)
        details.buttonAddDetails.performClick()
        Backend.waitFor { firstContentFile().exists() }
    }

    @Test fun anExpiredCompanyHoldsTheDetailsOpenEvenAfterARefresh() {
        // The server now reports the company as expired, with ads turned on.
        server = Screens.companyStatus(server, "expired", ads = true)
        val activity = open()
        val details = activity.binding.details

        // An expired company opens the panel without a key press, stores no publication and starts
        // no player.
        assertEquals(View.VISIBLE, activity.binding.llDetails.visibility)
        assertEquals(context.getString(R.string.status_expired), details.tvStatusMessage.text.toString())
        assertNull(store.getPublication())
        assertTrue(activity.binding.playerLayout.zonePlayers.isEmpty())

        // The refresh fetches the display (still expired) and downloads; neither the publication
        // nor its ads may start playing.
        val file = firstContentFile()
        assertTrue(file.delete())
        details.buttonRefresh.performClick()
        Backend.waitFor { file.exists() && details.downloadProgress.visibility != View.VISIBLE }
        // Three more seconds give any delayed playback time to start; none may.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        assertNull(store.getPublication())
        assertTrue("the ads were loaded", store.getAdsPublication() == null)
        assertTrue(activity.binding.playerLayout.zonePlayers.isEmpty())
        assertEquals(View.VISIBLE, activity.binding.llDetails.visibility)
    }

    @Test fun anAdsUpdateWhileTheAdsTimerRunsReplacesIt() {
        server = Screens.companyStatus(server, "active", ads = true)
        val activity = open()
        val loader = activity.binding.playerLayout

        // The ads come every 2 seconds; one second in, they are loaded again.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        activity.onPublicationUpdate(1)
        // At 2.5 seconds the old timer would already have fired at 2, yet no ad player may exist.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS)
        assertTrue("the replaced timer played the ads", loader.adPlayers.isEmpty())
        // The replacing timer, started at 1 second, fires at 3 seconds and adds one ad player.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
        assertEquals(1, loader.adPlayers.size)
    }

    @Test fun trial2ShowsItsBannerAndPlays() {
        server = Screens.companyStatus(server, "trial_2")
        val activity = open()

        // The trial_2 status shows the trial-ending banner while the publication still plays.
        assertEquals(View.VISIBLE, activity.binding.llInformation.visibility)
        assertEquals(context.getString(R.string.trial_ending), activity.binding.tvInformation.text.toString())
        assertEquals(1, activity.binding.playerLayout.zonePlayers.size)
    }

    @Test fun statusAndWorkersFollowTheScreenFromStartToFinish() {
        var before = 0
        // The count is taken before the screen starts, so the online report found below is one
        // this screen sent.
        val activity = open { before = server.statusHistory().size }

        Backend.waitFor { server.statusHistory().drop(before).any { it["status"].asBoolean } }
        // While the screen is up, each worker has at least one unfinished run.
        for (name in listOf("screen_status", "health_check")) assertTrue(workers(name).any { !it.isFinished })

        // Home: the screen finishes.
        screen!!.userLeaving()
        // userLeaving alone makes the screen finish.
        assertTrue(activity.isFinishing)
        assertTornDown(before)
    }

    /** The kiosk app answers checkKiosk through the app's receiver. */
    private fun kioskApp(on: Boolean) {
        // The status extra sent to the app's receiver is a boolean; the app's reply to the kiosk
        // app carries a string status, which confirm reads.
        context.sendBroadcast(Intent("app.neon.kiosk").setComponent(ComponentName(context, KioskReceiver::class.java)).putExtra("status", on))
        ShadowLooper.idleMainLooper()
    }

    private fun dialogs(activity: PublicationActivity) = activity.supportFragmentManager.fragments.filterIsInstance<PermissionDialogFragment>()

    /** OK on the only dialog shown; returns the status the app then sent to the kiosk app. */
    private fun confirm(activity: PublicationActivity): String? {
        (dialogs(activity).single().dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        // The last broadcast addressed to the kiosk package is the app's reply to the tapped
        // dialog.
        return shadowOf(context as Application).broadcastIntents.last { it.component?.packageName == "app.neon.kiosk" }.getStringExtra("status")
    }

    /** Where the view is drawn on the screen. */
    private fun View.onScreen() = IntArray(2).also { getLocationOnScreen(it) }.let { Rect(it[0], it[1], it[0] + width, it[1] + height) }

    /**
     * The qualifiers fix a 960 by 540 dp landscape screen at xhdpi, density 2, so pixel sizes and
     * positions are predictable.
     */
    @Test @Config(qualifiers = "w960dp-h540dp-land-xhdpi")
    fun offlineShowsASmallDotAndTagAtTheEdgesOverThePlayback() {
        val activity = open()
        Backend.offline()
        val screen = activity.window.decorView.onScreen()

        val dot = activity.binding.llInternetDot
        val tag = activity.binding.llWifiIndicator
        for (holder in listOf(dot, tag)) {
            assertEquals(View.VISIBLE, holder.visibility)
            // The holders have no background, so only their badges cover the playback.
            assertNull(holder.background)
        }
        val dotBadge = dot.getChildAt(0).onScreen()
        val tagBadge = tag.getChildAt(0).onScreen()
        // 32 by 32 pixels is 16 by 16 dp at xhdpi.
        assertEquals(listOf(32, 32), listOf(dotBadge.width(), dotBadge.height()))
        // The dot lies in the bottom-left quarter of the screen and the tag in the bottom-right
        // quarter.
        assertTrue(dotBadge.right < screen.width() / 4 && dotBadge.top > screen.height() * 3 / 4)
        assertTrue(tagBadge.left > screen.width() * 3 / 4 && tagBadge.top > screen.height() * 3 / 4)
    }

    @Test @Config(qualifiers = "w960dp-h540dp-land-xhdpi")
    fun everyButtonOfTheDetailsPanelCanBeSeenAndTapped() {
        // The flags, the stored display and the sync group are set before the screen starts, so
        // every optional button is shown.
        val activity = open {
            AppState.updateAvailable = true
            AppState.addDetailsEnabled = true
            store.setDisplay(store.getDisplay()!!.copy(isCustomUpdate = true))
            store.setSyncGroup(SyncGroup("sg-1", "Lobby wall", ArrayList()))
        }
        key(activity, KeyEvent.KEYCODE_DPAD_CENTER)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        val details = activity.binding.details
        val buttons = listOf(details.buttonRefresh, details.buttonReboot, details.buttonEraseContent, details.buttonForceUpdate,
            details.buttonAddDetails, details.buttonSupport, details.buttonSyncContent, details.buttonUpdate,
            details.buttonBack, details.buttonSettings, details.buttonLogout)
        val screen = activity.window.decorView.onScreen()

        // All eleven buttons must be shown and lie fully inside the screen, and no two may
        // overlap.
        assertTrue(buttons.all { it.isShown })
        val shown = buttons.map { it.onScreen() }
        for ((i, rect) in shown.withIndex()) {
            assertTrue("${buttons[i].text} off the screen", screen.contains(rect))
            for (other in shown.drop(i + 1)) assertFalse("${buttons[i].text} is covered", Rect.intersects(rect, other))
        }
        // A tap on Update reaches it: the update starts in the app store.
        val at = shown[7]
        // A down and an up at shown[7], the eighth button (Update), dispatched to the decor view
        // make a tap that goes through normal touch routing.
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at.exactCenterX(), at.exactCenterY(), 0))
        }
        ShadowLooper.idleMainLooper()
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).nextStartedActivity.action)
    }

    @Test fun twentyDpadDownPressesInKioskModeAskToExitIt() {
        kioskApp(on = true)
        val activity = open()

        // Nineteen presses do not ask yet; the twentieth one does.
        repeat(19) { key(activity, KeyEvent.KEYCODE_DPAD_DOWN) }
        assertTrue(dialogs(activity).isEmpty())
        key(activity, KeyEvent.KEYCODE_DPAD_DOWN)
        assertEquals("exitKiosk", confirm(activity))
        // Confirming sends exitKiosk and finishes the screen.
        assertTrue(activity.isFinishing)
    }

    @Test fun kioskModeOffAsksToEnableIt() {
        // With kiosk mode reported off, the screen asks on opening, and OK sends enableKiosk.
        kioskApp(on = false)
        val activity = open()

        assertEquals("enableKiosk", confirm(activity))
    }
}
