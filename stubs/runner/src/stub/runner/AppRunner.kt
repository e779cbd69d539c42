// Stands in for the Android device that hosts the app (the host's part only): it starts the server
// stand-in, runs the app's startup provider as the system does, launches the manifest's launcher
// activity under Robolectric with the real NeonApplication, starts each activity that the app asks
// for, lets real time pass on the main looper, gives the user's input and writes a PNG of each
// screen shown and the app's log under target/run/. Its name keeps it out of `mvn test`; run it
// with -Dtest=AppRunner (see README, "Start the app").
//   -Drun.steps="type:editDisplayId=D12345;type:editPin=1234;click:btnLogin;wait:8;key:DPAD_CENTER;shot"
//     type:ID=TEXT  types TEXT into the shown view with that id name (as the on-screen keyboard does)
//     click:ID      taps the shown view with that id name (the app's, else Android's: button1 is a dialog's OK)
//     key:NAME[*N]  presses a key (KEYCODE_NAME) N times on the current screen
//     wait:SECONDS  lets the app run; shot[:NAME] writes a PNG of the current screen
//     network:off   the device loses its network (network:on brings it back; it starts online)
//   -Drun.activity=.ui.start.login.LoginActivity -Drun.extras=display_id=D12345,pin=1234
//     starts that activity with those string extras instead of the launcher (like `am start -n -e`)
//   -Drun.seconds=3  how long the app runs after the steps, before the last PNG
//   -Drun.kiosk=on|off  the kiosk app is installed, in kiosk mode or not: it answers checkKiosk
//     through the app's KioskReceiver (without it no kiosk app is there and nothing answers)
package stub.runner

import android.app.Activity
import android.content.Intent
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.os.Environment
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.WindowManagerGlobal
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.startup.InitializationProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowUiAutomation
import stub.server.BackendServer
import testing.Backend
import java.io.File
import java.io.PrintStream
import java.time.Duration
import java.time.LocalTime

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi") // a 1920 x 1080 TV
class AppRunner {
    private val app = RuntimeEnvironment.getApplication()
    private val out = File("target/run")
    private val screens = ArrayList<ActivityController<out Activity>>()
    private var shots = 0
    private var clock = System.nanoTime()
    private val kiosk = System.getProperty("run.kiosk")
    private var broadcasts = 0

    @Test fun run() {
        out.deleteRecursively()
        out.mkdirs()
        startLog()
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis()) // the device's clock, set as from network time
        val disk = File(".").absoluteFile // the device's storage is this machine's disk
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), (disk.totalSpace / 4096).toInt(), (disk.freeSpace / 4096).toInt(), (disk.usableSpace / 4096).toInt())
        // The system runs the app's startup provider (WorkManager, process lifecycle) before any screen.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
        val server = BackendServer.start(Integer.getInteger("server.port", 8321), File(System.getProperty("server.data", "stubs/server/data")))
        try {
            val launch = System.getProperty("run.activity")?.let { Intent().setClassName(app, it.replace(Regex("^\\."), app.packageName + ".")) }
                ?: app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            System.getProperty("run.extras")?.split(",")?.filter { it.isNotBlank() }?.forEach {
                launch.putExtra(it.substringBefore("="), it.substringAfter("="))
            }
            network(true)
            open(launch)
            for (step in System.getProperty("run.steps", "").split(";").map { it.trim() }.filter { it.isNotEmpty() }) {
                if (screens.isEmpty()) break
                note("step $step")
                val verb = step.substringBefore(":")
                val arg = step.substringAfter(":", "")
                when (verb) {
                    "type" -> type(arg.substringBefore("="), arg.substringAfter("="))
                    "click" -> click(arg)
                    "key" -> repeat(arg.substringAfter("*", "1").toInt()) { key(arg.substringBefore("*")) }
                    "wait" -> idle(arg.toDouble())
                    "network" -> network(arg == "on")
                    "shot" -> shot(arg.ifEmpty { null })
                    else -> error("unknown step $step")
                }
                tick()
            }
            idle(System.getProperty("run.seconds", "3").toDouble())
            shot()
        } finally {
            server.stop()
            note("run ends; PNGs and app.log in ${out.absolutePath}")
            println("AppRunner: ${shots} PNG(s) and app.log in ${out.absolutePath}")
        }
    }

    /** The app's log goes to target/run/app.log, starting with what NeonApplication logged at start. */
    private fun startLog() {
        val log = PrintStream(File(out, "app.log").outputStream(), true)
        for (item in ShadowLog.getLogs()) {
            log.println("${"VDIWEA".getOrElse(item.type - 2) { '?' }}/${item.tag}: ${item.msg}")
            item.throwable?.printStackTrace(log)
        }
        ShadowLog.setTimeSupplier { LocalTime.now().toString() }
        ShadowLog.stream = log
    }

    private fun note(message: String) { Log.i("AppRunner", message) }

    /** Lets real time pass on the main looper and follows the screens, for the given seconds. */
    private fun idle(seconds: Double) {
        val end = System.nanoTime() + (seconds * 1e9).toLong()
        do tick() while (System.nanoTime() < end)
    }

    private fun tick() {
        Thread.sleep(10)
        val now = System.nanoTime()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(now - clock))
        clock = now
        follow()
        kioskApp()
    }

    /** The kiosk app, another program on the device: it takes the app's statuses and answers checkKiosk. */
    private fun kioskApp() {
        val sent = shadowOf(app).broadcastIntents
        for (intent in sent.drop(broadcasts).filter { kiosk != null && it.component?.packageName == "app.neon.kiosk" }) {
            val status = intent.getStringExtra("status")
            note("kiosk app gets $status")
            if (status == "checkKiosk") app.sendBroadcast(Intent("app.neon.kiosk").setClassName(app, "${app.packageName}.receiver.KioskReceiver").putExtra("status", kiosk == "on"))
        }
        broadcasts = shadowOf(app).broadcastIntents.size
    }

    /** The host's part: starts the activities the app asked for and ends the ones it finished. */
    private fun follow() {
        while (true) open(shadowOf(app).nextStartedActivity ?: break)
        screens.dropLast(1).filter { it.get().isFinishing }.forEach { it.destroy(); screens.remove(it) }
        val top = screens.lastOrNull() ?: return
        if (top.get().isFinishing) {
            shot()
            top.pause().stop().destroy()
            screens.remove(top)
            note("screen closed: ${top.get().javaClass.simpleName}")
            screens.lastOrNull()?.restart()?.resume()?.get()?.let { note("screen shown: ${it.javaClass.simpleName}") }
        }
    }

    private fun open(intent: Intent) {
        val info = app.packageManager.resolveActivity(intent, 0)?.activityInfo
        if (info == null || info.packageName != app.packageName) return note("not an app screen, left to the system: $intent")
        val previous = screens.lastOrNull()
        previous?.let { shot(); it.pause() }
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(info.name) as Class<out Activity>
        note("screen shown: ${type.simpleName} $intent ${intent.extras?.keySet()?.sorted() ?: ""}")
        screens.add(Robolectric.buildActivity(type, intent).setup())
        clock = System.nanoTime() // the app's delays count from here, as the looper was busy till now
        previous?.let { if (it.get().isFinishing) { it.stop().destroy(); screens.remove(it) } else it.stop() }
    }

    /** The device's network: it has internet or loses it, and the system tells the app's callbacks. */
    private fun network(on: Boolean) {
        if (on) Backend.online() else Backend.offline()
        note("network ${if (on) "on" else "off"}")
    }

    /** Writes what the screen shows, its windows (dialogs included) drawn in order, as the next PNG. */
    private fun shot(name: String? = null) {
        val activity = screens.lastOrNull()?.get() ?: return
        val bitmap = Bitmap.createBitmap(activity.window.decorView.width, activity.window.decorView.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        for (root in windows(activity)) {
            val params = root.layoutParams as WindowManager.LayoutParams
            if (root !== activity.window.decorView && params.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND != 0) {
                canvas.drawColor(Color.argb((params.dimAmount * 255).toInt(), 0, 0, 0))
            }
            val frame = Rect()
            Gravity.apply(params.gravity, root.width, root.height, Rect(0, 0, bitmap.width, bitmap.height), frame)
            canvas.save()
            canvas.translate(frame.left.toFloat(), frame.top.toFloat())
            root.draw(canvas)
            canvas.restore()
        }
        val file = File(out, "%02d-%s.png".format(++shots, name ?: activity.javaClass.simpleName))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        note("screen written: ${file.name}")
    }

    /** The screen's shown windows, bottom first: the activity's own, then its dialogs. */
    private fun windows(activity: Activity) = WindowManagerGlobal.getInstance().windowViews.filter {
        it.visibility == View.VISIBLE && (it === activity.window.decorView || owner(it.context) === activity)
    }.sortedBy { it !== activity.window.decorView }

    private fun owner(context: Context): Context = if (context is ContextWrapper && context !is Activity) owner(context.baseContext) else context

    /** The shown view with that id name on the current screen (top window first), waiting up to 30 s for it. */
    private fun find(idName: String): View {
        val id = app.resources.getIdentifier(idName, "id", app.packageName).takeIf { it != 0 }
            ?: app.resources.getIdentifier(idName, "id", "android")
        require(id != 0) { "no view id named $idName" }
        val end = System.nanoTime() + 30_000_000_000L
        while (true) {
            val activity = screens.lastOrNull()?.get() ?: error("the app has closed")
            windows(activity).reversed().firstNotNullOfOrNull { shown(it, id) }?.let { return it }
            check(System.nanoTime() < end) { "no shown view $idName on ${activity.javaClass.simpleName}" }
            tick()
        }
    }

    private fun shown(view: View, id: Int): View? {
        if (view.visibility != View.VISIBLE) return null
        if (view.id == id) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) shown(view.getChildAt(i), id)?.let { return it }
        return null
    }

    private fun type(idName: String, text: String) {
        val view = find(idName) as TextView
        view.requestFocus()
        view.onCreateInputConnection(EditorInfo())!!.commitText(text, 1)
    }

    private fun click(idName: String) {
        val view = find(idName)
        val at = IntArray(2).also { view.getLocationOnScreen(it) }
        val x = at[0] + view.width / 2f
        val y = at[1] + view.height / 2f
        val down = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            ShadowUiAutomation.injectInputEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0))
        }
    }

    private fun key(name: String) {
        val code = KeyEvent.keyCodeFromString("KEYCODE_$name")
        require(code != KeyEvent.KEYCODE_UNKNOWN) { "no key $name" }
        for (action in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) {
            ShadowUiAutomation.injectInputEvent(KeyEvent(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, code, 0))
        }
        tick()
    }
}
