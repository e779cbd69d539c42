package events

import app.core.model.Sync
import app.core.model.SyncReceiver
import com.google.gson.Gson
import com.torvibex.R
import di.AppContext
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket
import logging.Logger
import utils.SessionManager

/**
 * A message to the other members of the sync group: "<action>{json}", the json being data with
 * this display's address as serverIp. send() writes it, off the main thread, over a plain TCP
 * connection to each member's address at the sync_port; a member that cannot be reached is logged
 * and skipped.
 */
class SyncEvent(
    private val action: String,
    private val group: ArrayList<Sync>,
    private val data: SyncReceiver = SyncReceiver()
) {
    fun send() {
        val context = AppContext.provider()
        val port = context.resources.getInteger(R.integer.sync_port)
        val self = SessionManager(context).getDisplay()
        val message = action + Gson().toJson(data.copy(serverIp = self?.connectivity?.ipAddress.orEmpty()))
        Thread {
            for (member in group) {
                val ip = member.display.connectivity?.ipAddress
                if (ip.isNullOrEmpty() || member.display.displayId == self?.displayId) continue
                try {
                    Socket().use {
                        it.connect(InetSocketAddress(ip, port), TIMEOUT_MILLIS)
                        it.getOutputStream().write(message.toByteArray())
                    }
                } catch (e: IOException) {
                    Logger.error(e, "SyncEvent > send > $action to $ip failed")
                }
            }
        }.start()
    }

    private companion object {
        const val TIMEOUT_MILLIS = 3000
    }
}
