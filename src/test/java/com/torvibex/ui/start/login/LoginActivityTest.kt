/*
 * Checks LoginActivity against the server from Backend. It covers form validation messages, the
 * server's error for a wrong PIN, and a correct login that stores the authentication and opens
 * DownloadActivity. It also covers the stored orientation and its toggle, the offline state,
 * direct login through display_id and pin extras, and the overlay-permission dialog. Each screen
 * is built with setup, so it is created, started and resumed before a test touches its views.
 * Server answers arrive after the click, so tests poll them with Backend.waitFor. Local checks and
 * the next started activity are read at once.
 */
package com.torvibex.ui.start.login

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.provider.Settings
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import com.bumptech.glide.request.Request
import com.torvibex.R
import com.torvibex.ui.dashboard.download.DownloadActivity
import com.torvibex.ui.start.splash.SplashActivity
import dialog.PermissionDialogFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSettings
import stub.server.BackendServer
import testing.Backend
import utils.SessionManager
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    private lateinit var server: BackendServer
    /**
     * A getter, so each access builds a new SessionManager on the application.
     */
    private val store get() = SessionManager(RuntimeEnvironment.getApplication())

    /**
     * A fresh server for each test, stopped after it.
     */
    @Before fun startServer() { server = Backend.start() }
    @After fun stopServer() = server.stop()

    /**
     * A null intent builds the screen with its default intent. A test passes the intent another
     * screen started to follow the app's own navigation.
     */
    private fun open(intent: Intent? = null): LoginActivity =
        Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()

    /**
     * Returns the error text right after the click. It therefore holds only messages the click
     * sets synchronously, while the server's answer needs a wait.
     */
    private fun LoginActivity.submit(id: String, pin: String): String {
        editScreenId.setText(id)
        editPin.setText(pin)
        buttonLogin.performClick()
        return tvError.text.toString()
    }

    /** What Glide was last asked to show in the view. */
    private fun ImageView.glideModel(): String = (getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag) as Request).toString()

    /**
     * Null when no activity was started. Reading it hands the intent out, so a second read sees
     * the next one.
     */
    private fun LoginActivity.nextScreen(): String? = shadowOf(this).nextStartedActivity?.component?.className

    @Test fun eachInvalidEntryShowsItsMessage() {
        val login = open()
        // An empty screen id gives enter_screen_id.
        assertEquals(login.getString(R.string.enter_screen_id), login.submit("", "1234"))
        // D1234, one character shorter than the accepted D12345, gives requesting_error_screen_id.
        assertEquals(login.getString(R.string.requesting_error_screen_id), login.submit("D1234", "1234"))
        // A valid id with an empty pin gives enter_pin, and a three-digit pin gives error_pin.
        assertEquals(login.getString(R.string.enter_pin), login.submit("D12345", ""))
        assertEquals(login.getString(R.string.error_pin), login.submit("D12345", "123"))
        // The error view stays visible after the last message.
        assertTrue(login.tvError.isVisible)
    }

    @Test fun wrongPinShowsTheServersErrorAndHidesTheProgressDialog() {
        val login = open()
        login.submit("D12345", "9999")
        // Polls until the server's message replaces the text. By then the latest dialog, the
        // progress dialog, is closed and no authentication is stored.
        Backend.waitFor { login.tvError.text.toString() == "Invalid display ID or PIN" }
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertEquals(null, store.getAuthentication())
    }

    @Test fun onlineShowsTheThemeAndTheRightPinStoresTheAuthenticationAndOpensDownload() {
        val login = open()
        // Waits until Glide's request names theme-dark.png under the server's files path before
        // submitting.
        Backend.waitFor { login.ivBackground.glideModel().contains("model=${server.baseUrl()}files/theme-dark.png") }
        login.submit("D12345", "1234")
        // Login finishes itself once it starts the download screen.
        Backend.waitFor { login.isFinishing }
        assertEquals(DownloadActivity::class.java.name, login.nextScreen())
        // The uuid the server's data returns for D12345 is now stored.
        assertEquals("5b0c3f8e-2f4a-4c59-9a53-1f7d2a6c9e10", store.getAuthentication()?.displayUuid)
    }

    @Test fun startReadsTheStoredOrientationAndTheToggleSwitchesIt() {
        // commit writes synchronously, so the splash screen reads vertical_left when it starts.
        store.editor.putString("login_orientation", "vertical_left").commit()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Three idle seconds let the splash start its next screen. That intent then opens login as
        // the app would.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        val login = open(shadowOf(splash).nextStartedActivity)
        assertTrue(login.binding.llVertical.isVisible)
        assertFalse(login.binding.llHorizontal.isVisible)

        // Rotate stores horizontal in place of vertical_left, finishes the screen and starts it
        // again. The screen built from that intent shows the horizontal layout.
        login.buttonRotate.performClick()
        assertEquals("horizontal", store.sharedPreferences.getString("login_orientation", null))
        assertTrue(login.isFinishing)
        val restarted = open(shadowOf(login).nextStartedActivity)
        assertTrue(restarted.binding.llHorizontal.isVisible)
        assertFalse(restarted.binding.llVertical.isVisible)
    }

    @Test fun offlineShowsTheOfflineBackgroundAndText() {
        // Offline is set before opening, so the screen starts without internet.
        Backend.offline()
        val login = open()
        assertTrue(login.tvNoInternet.isVisible)
        // Offline, the background model is the drawable resource id.
        Backend.waitFor { login.ivBackground.glideModel().contains("model=${R.drawable.login_background_0}") }
        // Submitting offline shows no_internet_connection at once.
        assertEquals(login.getString(R.string.no_internet_connection), login.submit("D12345", "1234"))
    }

    @Test fun extrasLogInDirectly() {
        // With both extras, login runs without the form, so the container is hidden until the
        // download screen opens.
        val login = open(Intent().putExtra("display_id", "D12345").putExtra("pin", "1234"))
        assertFalse(login.binding.container.isVisible)
        Backend.waitFor { login.isFinishing }
        assertEquals(DownloadActivity::class.java.name, login.nextScreen())
    }

    @Test fun aDirectLoginThatFailsShowsTheFormAgainWithItsMessage() {
        // A short id fails locally. The form comes back with the progress bar hidden and the
        // message set, with no wait.
        val short = open(Intent().putExtra("display_id", "D1234").putExtra("pin", "1234"))
        assertTrue(short.binding.container.isVisible)
        assertFalse(short.binding.progressBar.isVisible)
        assertEquals(short.getString(R.string.requesting_error_screen_id), short.tvError.text.toString())

        // A wrong pin fails at the server, so the form and error return only after the message
        // arrives.
        val wrong = open(Intent().putExtra("display_id", "D12345").putExtra("pin", "9999"))
        Backend.waitFor { wrong.tvError.text.toString() == "Invalid display ID or PIN" }
        assertTrue(wrong.binding.container.isVisible)
        assertFalse(wrong.binding.progressBar.isVisible)
        assertTrue(wrong.tvError.isShown)
    }

    /** The device has the overlay-permission settings screen, so the login screen asks for it. */
    private fun overlaySettings() {
        // Registering a ResolveInfo for this intent makes the package manager resolve the settings
        // screen for package com.torvibex.
        val settings = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:com.torvibex"))
        shadowOf(RuntimeEnvironment.getApplication().packageManager).addResolveInfoForIntent(settings,
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.android.settings"; name = "Overlay" } })
    }

    @Test fun overlayPermissionDialogOpensTheSettingsAndTheButtonGoesOnceGranted() {
        overlaySettings()
        val login = open()
        assertTrue(login.buttonPermission.isVisible)
        // The dialog is found by its tag. Its positive button starts the settings screen for a
        // result.
        val dialog = login.supportFragmentManager.findFragmentByTag("confirm_dialog") as PermissionDialogFragment
        (dialog.dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()

        val started = shadowOf(login).nextStartedActivityForResult
        assertNotNull(started)
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, started.intent.action)
        ShadowSettings.setCanDrawOverlays(true)
        // Permission is granted before a canceled result is delivered. The button hides anyway, so
        // the screen checks the permission again rather than reading the result code.
        shadowOf(login).receiveResult(started.intent, Activity.RESULT_CANCELED, null)
        assertFalse(login.buttonPermission.isVisible)
    }

    @Test fun theOverlayDialogSurvivesARecreatedScreen() {
        overlaySettings()
        val controller = Robolectric.buildActivity(LoginActivity::class.java).setup()
        // recreate destroys the screen and builds a new instance with the saved state.
        controller.recreate()
        ShadowLooper.idleMainLooper()
        val login = controller.get()
        // The restored dialog, without its action, closed itself; the new screen asked again.
        val dialog = login.supportFragmentManager.fragments.filterIsInstance<PermissionDialogFragment>().single()
        (dialog.dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        // On the new instance, the remaining dialog's button still starts the overlay settings for
        // a result.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(login).nextStartedActivityForResult.intent.action)
    }
}
