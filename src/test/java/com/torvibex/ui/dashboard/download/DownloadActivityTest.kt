/*
 * Drives the download screen against a local backend server. Each test starts the server from a
 * data directory, logs in through the login view model and waits until the store holds an
 * authentication. The screen then fetches the display and its publications, downloads each content
 * file into the app's contents directory and shows status and byte progress in two text views.
 * When it finishes, it opens the publication screen. The tests cover a full download, files
 * already on disk, a file the server lacks, leaving mid-download and starting offline.
 */
package com.torvibex.ui.dashboard.download

import androidx.core.widget.doAfterTextChanged
import app.core.model.request.LoginRequest
import com.torvibex.ui.dashboard.publication.PublicationActivity
import data.AppRepository
import kotlinx.coroutines.runBlocking
import login.LoginViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import stub.server.BackendServer
import testing.Backend
import utils.SessionManager
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DownloadActivityTest {
    private lateinit var server: BackendServer
    private val app get() = RuntimeEnvironment.getApplication()
    private val store get() = SessionManager(app)
    private val statuses = ArrayList<String>()
    private val progress = ArrayList<String>()

    /**
     * Every test must call logIn first, because server is lateinit and reading it uninitialised
     * throws.
     */
    @After fun stopServer() = server.stop()

    /**
     * The data directory defaults to the shared server data; a test passes a copy when it needs to
     * change the served files.
     */
    private fun logIn(data: File = File("stubs/server/data")) {
        server = Backend.start(data)
        val login = LoginViewModel(AppRepository.getInstance())
        runBlocking { login.login(LoginRequest("D12345", "1234")) }
        // Polls until the store holds an authentication, since the screen's later requests rely on
        // it.
        Backend.waitFor { store.getAuthentication() != null }
    }

    /** Runs the download screen, noting each status it shows, until it opens the next screen. */
    private fun download(): String? {
        val controller = Robolectric.buildActivity(DownloadActivity::class.java).create()
        // The listeners are attached after create but before start and resume, so they record
        // every status and progress text from the first one shown.
        controller.get().binding.tvStatus.doAfterTextChanged { statuses += it.toString() }
        controller.get().binding.tvProgress.doAfterTextChanged { progress += it.toString() }
        val download = controller.start().resume().get()
        // The screen finishes itself once it has opened the next screen; the wait allows up to 30
        // seconds.
        Backend.waitFor(30000) { download.isFinishing }
        return shadowOf(download).nextStartedActivity?.component?.className
    }

    private fun stored(name: String) = File(app.filesDir, "contents/$name")

    @Test fun downloadsTheDisplaysThreeFilesThenOpensThePublication() {
        logIn()
        assertEquals(PublicationActivity::class.java.name, download())
        // Statuses that count 0 files are dropped, leaving one line per file numbered out of the
        // batch size.
        assertEquals((1..3).map { "Downloading content $it of 3" }, statuses.filter { it.startsWith("Downloading content") && !it.contains(" 0 of") })
        mapOf("content-1.png" to "welcome-blue.png", "content-2.png" to "menu-orange.png", "content-3.mp4" to "intro-clip.mp4")
            .forEach { (local, served) -> assertEquals(File("stubs/server/data/files/$served").length(), stored(local).length()) }
        // The last status the server received is the online one, true.
        assertEquals(true, server.statusHistory().last().get("status").asBoolean)
        assertEquals("D12345", store.getDisplay()?.displayId)
        assertEquals("horizontal", store.sharedPreferences.getString("login_orientation", null))
        assertEquals(listOf("publication"), store.getPublications().map { it.type })
        // The bar and its text count the whole batch: 460 + 458 + 24 bytes.
        assertTrue(progress.all { it.endsWith("/942 B") })
        // At the end the downloaded byte count equals the batch total.
        assertEquals("942 B/942 B", progress.last())
    }

    @Test fun filesAlreadyStoredAreNotCounted() {
        logIn()
        // The stored copy has the served file's bytes, so the screen skips it and numbers the
        // remaining two files out of 2.
        stored("content-1.png").apply { parentFile!!.mkdirs() }.writeBytes(File("stubs/server/data/files/welcome-blue.png").readBytes())
        download()
        assertEquals(listOf("Downloading content 1 of 2", "Downloading content 2 of 2"),
            statuses.filter { it.startsWith("Downloading content") && !it.contains(" 0 of") })
    }

    @Test fun aFileTheServerLacksIsRetriedFiveTimesThenSkipped() {
        val data = Backend.copyOfData()
        File(data, "files/intro-clip.mp4").delete()
        logIn(data)
        assertEquals(PublicationActivity::class.java.name, download())
        // One first attempt plus five retries gives six failure statuses for the absent file; the
        // other two files are still stored.
        assertEquals(6, statuses.count { it == "Could not download Intro clip" })
        assertTrue(stored("content-1.png").length() > 0)
        assertTrue(stored("content-2.png").length() > 0)
        assertFalse(stored("content-3.mp4").exists())
    }

    @Test fun leavingTheScreenStopsTheFirstDownload() {
        logIn()
        // setup runs create, start and resume.
        val controller = Robolectric.buildActivity(DownloadActivity::class.java).setup()
        // The display is in and its publications are asked for when the screen goes.
        Backend.waitFor { store.sharedPreferences.getString("login_orientation", null) != null }
        controller.pause().stop()
        Backend.waitFor { store.getPublications().isNotEmpty() }
        // Gives the screen about one second, 50 turns of 20 ms, in which any further download
        // would have opened the next screen; none may appear.
        repeat(50) { Thread.sleep(20); ShadowLooper.idleMainLooper() }
        assertEquals(null, shadowOf(controller.get()).nextStartedActivity)
        assertFalse(stored("content-3.mp4").exists())
    }

    @Test fun offlineOpensThePublicationAtOnce() {
        logIn()
        Backend.offline()
        val download = Robolectric.buildActivity(DownloadActivity::class.java).setup().get()
        assertEquals(PublicationActivity::class.java.name, shadowOf(download).nextStartedActivity?.component?.className)
        // Offline, no status reaches the server and no contents directory is created.
        assertTrue(server.statusHistory().isEmpty())
        assertFalse(File(app.filesDir, "contents").exists())
    }
}
