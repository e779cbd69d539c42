package testing

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import app.core.model.request.LoginRequest
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.torvibex.ui.dashboard.download.DownloadActivity
import com.torvibex.ui.dashboard.publication.PublicationActivity
import data.AppRepository
import kotlinx.coroutines.runBlocking
import login.LoginViewModel
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowNetworkCapabilities
import stub.server.BackendServer
import util.AppState
import java.io.File
import java.nio.file.Files

/** The app's screens as a display reaches them: online, logged in, content downloaded. */
object Screens {
    /** Wi-Fi with internet comes up, as the system tells the app's network callbacks. */
    fun online() {
        // The app state outlives a test; the app must learn the connection anew.
        AppState.hasInternet = false
        val manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities)
        shadowOf(manager).networkCallbacks.forEach { it.onAvailable(manager.activeNetwork!!) }
        Backend.waitFor { AppState.hasInternet }
    }

    /** Logs D12345 in and runs the download screen until it starts the next screen, whose intent it returns. */
    fun loginAndDownload(server: BackendServer): Intent {
        runBlocking { LoginViewModel(AppRepository.getInstance()).login(LoginRequest("D12345", "1234")) }
        val download = Robolectric.buildActivity(DownloadActivity::class.java).setup()
        var next: Intent? = null
        Backend.waitFor { shadowOf(download.get()).nextStartedActivity?.also { next = it } != null }
        // The download screen reports the display active before it moves on.
        Backend.waitFor { server.statusHistory().isNotEmpty() }
        download.pause().stop().destroy()
        return next!!
    }

    /** The publication screen the download screen opens; before runs first, on what the download stored. */
    fun publication(server: BackendServer, before: () -> Unit = {}): ActivityController<PublicationActivity> {
        val intent = loginAndDownload(server)
        before()
        return Robolectric.buildActivity(PublicationActivity::class.java, intent).setup()
    }

    /**
     * Restarts the server over a copy of its data in which the display's company has this status;
     * with ads, the display also gets an ads publication (pub-1's playlist every 2 seconds).
     */
    fun companyStatus(server: BackendServer, status: String, ads: Boolean = false): BackendServer {
        server.stop()
        val data = Files.createTempDirectory("data").toFile()
        File("stubs/server/data").copyRecursively(data, overwrite = true)
        edit(File(data, "displays.json")) { it.getAsJsonArray("displays")[0].asJsonObject.getAsJsonObject("company").addProperty("status", status) }
        if (ads) edit(File(data, "publications.json")) {
            val list = it.getAsJsonArray("publications")
            list.add(list[0].deepCopy().asJsonObject.apply {
                addProperty("id", "ads-1")
                addProperty("type", "ads")
                addProperty("frequency", 2)
            })
        }
        return BackendServer.start(8321, data, Files.createTempDirectory("runtime").toFile())
    }

    private fun edit(file: File, change: (JsonObject) -> Unit) {
        val json = JsonParser.parseString(file.readText()).asJsonObject
        change(json)
        file.writeText(json.toString())
    }
}
