package testing

import android.os.Looper
import androidx.lifecycle.LiveData
import org.robolectric.RuntimeEnvironment
import di.AppContext
import androidx.startup.InitializationProvider
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stub.server.BackendServer
import java.io.File
import java.nio.file.Files

/** Starts the server stand-in on the app's base_url port, with a temp runtime folder, as the host would. */
object Backend {
    /** data: the stand-in's data folder, or a test's edited copy of it. */
    fun start(data: File = File("stubs/server/data")): BackendServer {
        AppContext.provider = { RuntimeEnvironment.getApplication() }
        // The system runs the app's startup provider (WorkManager, process lifecycle) before any screen.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.torvibex.androidx-startup")
        val runtime = Files.createTempDirectory("runtime").toFile()
        return BackendServer.start(8321, data, runtime)
    }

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
