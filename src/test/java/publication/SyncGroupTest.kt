package publication

import android.net.wifi.WifiManager
import app.core.model.SyncReceiver
import app.core.model.request.LoginRequest
import com.google.gson.JsonParser
import com.torvibex.R
import com.torvibex.ui.dashboard.publication.PublicationActivity
import data.AppRepository
import download.DownloadViewModel
import events.SyncEvent
import kotlinx.coroutines.runBlocking
import login.LoginViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowWifiInfo
import stub.server.BackendServer
import testing.Backend
import util.AppState
import utils.SessionManager
import java.io.File
import java.io.IOException
import java.net.InetAddress
import java.net.Socket
import java.nio.file.Files

/**
 * Both roles run in this one process: the sync group puts D12345 and a second display at this
 * machine's address, so every message reaches the receiver of the one PublicationActivity.
 */
@RunWith(RobolectricTestRunner::class)
class SyncGroupTest {
    private lateinit var server: BackendServer
    private var screen: ActivityController<PublicationActivity>? = null
    private val store get() = SessionManager(RuntimeEnvironment.getApplication())

    private val port get() = RuntimeEnvironment.getApplication().resources.getInteger(R.integer.sync_port)

    /** The receiver of a destroyed screen stops within a second; the next test waits for the port. */
    @After fun stop() {
        screen?.destroy()
        Backend.waitFor { !listening() }
        server.stop()
    }

    @Test fun serverAnswersFindServerAndTheClientRecordsItsAddress() {
        start("server")
        val peer = store.getSyncGroup()!!.syncGroup.first { it.role == "client" }
        // What a client's updateSyncIp sends to another member while it knows no server address.
        runBlocking { FindServerTask(peer, "findServer{\"isServer\": \"127.0.0.1\",\"ipAddress\": \"127.0.0.1\"}", null).invoke(this) }
        assertEquals(listOf("127.0.0.1"), AppState.serverIps)
    }

    @Test fun ipChangedUpdatesTheStoredServerAddress() {
        start("server")
        val leader = store.getSyncGroup()!!.syncGroup.first { it.role == "server" }
        runBlocking { IpChangedTask(leader, "ipChanged{\"isServer\": \"127.0.0.1\",\"ipAddress\": \"192.0.2.10\"}", null).invoke(this) }
        Backend.waitFor { store.getSyncGroup()!!.syncGroup.first { it.role == "server" }.display.connectivity?.ipAddress == "192.0.2.10" }
    }

    @Test fun layoutChangeOnTheServerMovesTheClient() {
        val client = start("client")
        assertFalse(AppState.isServer)
        // The server's layout rotation sends this (PublicationTimer); from the stored client display
        // it goes to the server's entry, which is this machine as well.
        SyncEvent("layout", store.getSyncGroup()!!.syncGroup, SyncReceiver(position = 1)).send()
        Backend.waitFor { client.currentLayoutIndex == 1 }
    }

    /**
     * Logs in as D12345 from a data copy whose sync group gives it role and the other role to a
     * second display, both at 127.0.0.1 (also the Wi-Fi address), then opens the publication
     * screen and waits for its sync receiver.
     */
    private fun start(role: String): PublicationActivity {
        val data = Files.createTempDirectory("data").toFile()
        File("stubs/server/data").copyRecursively(data)
        val file = File(data, "displays.json")
        val root = JsonParser.parseString(file.readText()).asJsonObject
        val display = root.getAsJsonArray("displays")[0].asJsonObject
        val other = if (role == "server") "client" else "server"
        display.addProperty("isSyncGroup", true)
        display.add("syncGroup", JsonParser.parseString("""{"id": "sg-1", "name": "Lobby wall", "syncGroup": [
            {"id": "m-1", "role": "$role", "display": {"id": "${display["id"].asString}", "displayId": "D12345", "connectivity": {"ipAddress": "127.0.0.1"}}},
            {"id": "m-2", "role": "$other", "display": {"id": "d-2", "displayId": "D67890", "connectivity": {"ipAddress": "127.0.0.1"}}}]}"""))
        file.writeText(root.toString())
        server = Backend.start(data)

        runBlocking { LoginViewModel(AppRepository.getInstance()).login(LoginRequest("D12345", "1234")) }
        Backend.waitFor { store.getAuthentication() != null }
        Backend.await(DownloadViewModel(AppRepository.getInstance()).requestDisplay(null, store.getAuthentication()!!.displayUuid))
        assertEquals(role, store.getSyncGroup()!!.syncGroup.first { it.display.displayId == "D12345" }.role)

        val wifi = RuntimeEnvironment.getApplication().getSystemService(WifiManager::class.java)
        shadowOf(wifi).setConnectionInfo(ShadowWifiInfo.newInstance().also {
            shadowOf(it).setInetAddress(InetAddress.getByName("127.0.0.1"))
        })
        AppState.isServer = true
        AppState.serverIps = ArrayList()
        screen = Robolectric.buildActivity(PublicationActivity::class.java).setup()
        Backend.waitFor { listening() }
        return screen!!.get()
    }

    private fun listening() = try {
        Socket("127.0.0.1", port).close()
        true
    } catch (e: IOException) {
        false
    }
}
