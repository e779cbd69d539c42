/*
 * Runs the login and download view models against the server without any screen. A correct PIN
 * stores the authentication, and then the display and its publications are fetched and stored. A
 * wrong PIN yields the server's message and stores nothing. Backend.start sets AppContext.provider
 * to the application, which SessionManager here is built on.
 */
package login

import app.core.model.request.LoginRequest
import com.torvibex.ui.start.login.SingleLiveEvent
import data.AppRepository
import di.AppContext
import download.DownloadViewModel
import app.core.model.DownloadFile
import listeners.DownloadCallback
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.server.BackendServer
import testing.Backend
import utils.SessionManager

@RunWith(RobolectricTestRunner::class)
class LoginViewModelTest {
    private lateinit var server: BackendServer

    @Before fun startServer() { server = Backend.start() }
    @After fun stopServer() = server.stop()

    @Test fun logsInThenReadsTheDisplayAndItsPublications() {
        val login = LoginViewModel(AppRepository.getInstance())
        // login returns before loginResult is set, so the result is polled.
        runBlocking { login.login(LoginRequest("D12345", "1234")) }
        Backend.waitFor { login.loginResult.value != null }
        assertEquals(SingleLiveEvent.LoginResult.Success, login.loginResult.value)
        val uuid = SessionManager(AppContext.provider()).getAuthentication()!!.displayUuid

        val download = DownloadViewModel(AppRepository.getInstance())
        // Backend.await observes until a value arrives. The request also stores the display, which
        // is checked below.
        val display = Backend.await(download.requestDisplay(null, uuid))
        assertEquals("D12345", display.displayId)
        assertEquals("D12345", SessionManager(AppContext.provider()).getDisplay()?.displayId)

        // The publications are stored before their files download.
        val store = SessionManager(AppContext.provider())
        // Only onDownloadFailed is overridden, so DownloadCallback's other members have default
        // bodies.
        val noDownloads = object : DownloadCallback {
            override fun onDownloadFailed(files: ArrayList<DownloadFile>) {}
        }
        // The empty observer keeps the LiveData observed while the test polls the store.
        download.requestPublications(noDownloads, display.id, null).observeForever {}
        Backend.waitFor { store.getPublications().isNotEmpty() }
        assertEquals("publication", store.getPublications().single().type)
    }

    @Test fun wrongPinGivesTheServersError() {
        val login = LoginViewModel(AppRepository.getInstance())
        runBlocking { login.login(LoginRequest("D12345", "9999")) }
        Backend.waitFor { login.loginResult.value != null }
        // The Failure carries the server's message text.
        assertEquals(SingleLiveEvent.LoginResult.Failure("Invalid display ID or PIN"), login.loginResult.value)
        // A failed login leaves no authentication stored.
        assertTrue(SessionManager(AppContext.provider()).getAuthentication() == null)
    }
}
