package testing

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.lifecycle.LiveData
import org.robolectric.RuntimeEnvironment
import di.AppContext
import androidx.startup.InitializationProvider
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import stub.server.BackendServer
import java.io.File
import java.net.BindException
import java.nio.file.Files

/** Starts the server stand-in on the app's base_url port, with a temp runtime folder, as the host would. */
object Backend {
    /** data: the stand-in's data folder, or a test's edited copy of it. */
    fun start(data: File = File("stubs/server/data")): BackendServer {
        AppContext.provider = { RuntimeEnvironment.getApplication() }
        // The system runs the app's startup provider (WorkManager, process lifecycle) before any screen.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.torvibex.androidx-startup")
        // Robolectric's default network lacks the internet capability: give it, as a connected device's has.
        online()
        val runtime = Files.createTempDirectory("runtime").toFile()
        // Another test run on this machine may hold the port for a while: wait for it.
        val end = System.currentTimeMillis() + 120000
        while (true) {
            try {
                return BackendServer.start(8321, data, runtime)
            } catch (e: BindException) {
                if (System.currentTimeMillis() > end) throw e
                Thread.sleep(200)
            }
        }
    }

    /** The network has internet, and the system tells the app's network callbacks so. */
    fun online() = network { manager, network ->
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(manager).setNetworkCapabilities(network, capabilities)
        shadowOf(manager).networkCallbacks.forEach { it.onAvailable(network) }
    }

    /** The network is lost, as the system tells the app's network callbacks. */
    fun offline() = network { manager, network ->
        shadowOf(manager).setNetworkCapabilities(network, null)
        shadowOf(manager).networkCallbacks.forEach { it.onLost(network) }
    }

    private fun network(change: (ConnectivityManager, Network) -> Unit) {
        val manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        change(manager, manager.activeNetwork!!)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** A copy of the server's data folder, to edit for one test. */
    fun copyOfData(): File = Files.createTempDirectory("data").toFile()
        .also { File("stubs/server/data").copyRecursively(it, overwrite = true) }

    /** Runs the main looper until the condition holds (background work and posts included). */
    fun waitFor(timeoutMillis: Long = 10000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMillis
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    fun <T> await(data: LiveData<T>): T {
        var value: Any? = Unset
        data.observeForever { value = it }
        waitFor { value !== Unset }
        @Suppress("UNCHECKED_CAST")
        return value as T
    }

    private object Unset
}
