package util

import android.net.wifi.WifiManager
import android.os.Environment
import android.os.StatFs
import android.view.View
import app.core.model.DownloadFile
import app.core.model.Publication
import enums.PublicationType
import utils.SessionManager
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * The app's small helpers. Other screens call some of them by other names: getStorageInfo,
 * storagePath and read are getStoragePath; resizeLayout, layoutContainer and resizeToScreen are
 * scaleView; formatDate is convertDateFormat.
 */
object Utils {
    /** The external storage's path with its free and total sizes, for the screens' logs. */
    @JvmStatic fun getStoragePath(): String {
        val path = Environment.getExternalStorageDirectory().path
        return try {
            val stat = StatFs(path)
            "$path free=${formatSize(stat.availableBytes)} total=${formatSize(stat.totalBytes)}"
        } catch (e: IllegalArgumentException) {
            path
        }
    }
    @JvmStatic fun getStorageInfo() = getStoragePath()
    @JvmStatic fun storagePath() = getStoragePath()
    @JvmStatic fun read() = getStoragePath()

    /** Sizes a view to the given screen height and width in pixels. */
    @JvmStatic fun scaleView(view: View, height: Int, width: Int) {
        val params = view.layoutParams ?: return
        params.height = height
        params.width = width
        view.layoutParams = params
    }
    @JvmStatic fun resizeLayout(view: View, height: Int, width: Int) = scaleView(view, height, width)
    @JvmStatic fun layoutContainer(view: View, height: Int, width: Int) = scaleView(view, height, width)
    @JvmStatic fun resizeToScreen(view: View, height: Int, width: Int) = scaleView(view, height, width)

    /** 1536 -> "1.5 KB", 4096000000 -> "3.8 GB". */
    @JvmStatic fun formatSize(bytes: Long): String {
        if (bytes < 1024) return "$bytes B"
        val units = arrayOf("KB", "MB", "GB", "TB")
        var value = bytes / 1024.0
        var unit = 0
        while (value >= 1024 && unit < units.size - 1) {
            value /= 1024
            unit++
        }
        return String.format(Locale.US, "%.1f %s", value, units[unit])
    }

    /** The stored publication of the given type, from the publications the server last sent. */
    @JvmStatic fun readPublication(store: SessionManager, type: PublicationType): Publication? =
        store.getPublications().firstOrNull { it.type == type.value }

    @JvmStatic fun getCurrentTimestamp(): Long = System.currentTimeMillis()

    /** Deletes what a failed download left on disk, so that the next try starts the file anew. */
    @JvmStatic fun handleFailedFiles(files: ArrayList<DownloadFile>) {
        files.forEach { it.path?.takeIf { file -> file.exists() }?.delete() }
    }

    @JvmStatic fun formatCurrentDate(pattern: String): String =
        SimpleDateFormat(pattern, Locale.getDefault()).format(Date())

    /** The date re-written from one pattern to another, in UTC; null when it is null or unreadable. */
    @JvmStatic fun convertDateFormat(date: String?, from: String, to: String): String? {
        if (date == null) return null
        return try {
            val utc = TimeZone.getTimeZone("UTC")
            val parsed = SimpleDateFormat(from, Locale.US).apply { timeZone = utc }.parse(date) ?: return null
            SimpleDateFormat(to, Locale.US).apply { timeZone = utc }.format(parsed)
        } catch (e: java.text.ParseException) {
            null
        }
    }
    @JvmStatic fun formatDate(date: String?, from: String, to: String) = convertDateFormat(date, from, to)

    /** The Wi-Fi IPv4 address as a.b.c.d. */
    @Suppress("DEPRECATION")
    @JvmStatic fun getIpAddress(wifiManager: WifiManager): String {
        val ip = wifiManager.connectionInfo?.ipAddress ?: 0
        return "${ip and 0xff}.${ip shr 8 and 0xff}.${ip shr 16 and 0xff}.${ip shr 24 and 0xff}"
    }


    /** The Wi-Fi signal on a 0-4 scale. */
    @Suppress("DEPRECATION")
    @JvmStatic fun getSignalLevel(wifiManager: WifiManager): Int =
        WifiManager.calculateSignalLevel(wifiManager.connectionInfo?.rssi ?: -127, 5)

}
