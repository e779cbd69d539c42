/*
 * Carries the sync group's peer messages over one TCP connection each: the sender writes
 * "<action>{json}" and shuts down its output, and a reply, if any, is read until the peer closes.
 * SyncReceiverTask owns the listening port. Only one receiver at a time holds it, handed over
 * through the static listening and listener fields. FindServerTask and IpChangedTask are the
 * sending side, and both go through SyncMessage.send. Answers to findServer collect in
 * AppState.serverIps.
 */
package publication

import android.content.Intent
import android.net.wifi.WifiManager
import app.core.model.ServerRequest
import app.core.model.Sync
import app.core.model.SyncReceiver
import com.google.gson.Gson
import com.torvibex.R
import com.torvibex.ui.dashboard.publication.PublicationActivity
import core.AppUtils
import di.AppContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import logging.Logger
import util.AppState
import util.Utils
import java.io.IOException
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import java.net.SocketTimeoutException
import kotlin.coroutines.Continuation

/**
 * The sync group's messages, "<action>{json}" over TCP at the sync_port. The receiver answers
 * findServer with the server's address, takes ipChanged's new server address, relays the leader's
 * layout and play messages as the local "layout_receiver" and "sync_play" broadcasts, and restarts
 * the publication when the leader's ads have finished.
 */
class SyncReceiverTask(
    private val activity: PublicationActivity,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A new screen's receiver takes the port over from the previous one. Closing that one is
        // not enough: the port is free only once its accept has returned, so its loop is awaited.
        val job = scope.coroutineContext[Job]
        // Under the companion's lock, closing the current server socket makes its blocked accept
        // throw. This coroutine's Job then becomes the owner, and the previous owner is returned.
        val previous = synchronized(SyncReceiverTask) {
            listening?.close()
            listener.also { listener = job }
        }
        // Waits until the old loop has left its use block, so the port is actually free before
        // binding.
        previous?.join()
        ServerSocket().use { server ->
            synchronized(SyncReceiverTask) {
                // A newer receiver may have taken over during the join. In that case this one
                // returns without binding, and use closes the unbound socket.
                if (listener != job) return
                listening = server
            }
            // reuseAddress lets the bind succeed while connections from the previous socket still
            // linger in TIME_WAIT.
            server.reuseAddress = true
            // accept wakes every second, so the loop can notice that the activity was destroyed;
            // the timeout is caught and the loop goes on.
            server.soTimeout = ACCEPT_MILLIS
            server.bind(InetSocketAddress(activity.resources.getInteger(R.integer.sync_port)))
            Logger.i("SYNC :-:-: Client.startReceiver > listening on ${server.localPort}")
            while (!activity.isDestroyed && !server.isClosed) {
                try {
                    // Connections are served one at a time. Closing the socket after handle ends
                    // the findServer reply, which the sender reads until end of stream.
                    server.accept().use { handle(it) }
                } catch (e: SocketTimeoutException) {
                    continue
                } catch (e: IOException) {
                    // When the next receiver closes this socket, the IOException that follows is
                    // expected and goes unlogged; the loop condition then ends the loop.
                    if (!server.isClosed) Logger.error(e, "SYNC :-:-: receiver failed")
                }
            }
        }
    }

    private fun handle(socket: Socket) {
        // Reads until the sender shuts down its output, so each connection carries exactly one
        // message.
        val text = socket.getInputStream().bufferedReader().readText()
        val action = text.substringBefore('{')
        // For example, "layout{"position":2}" splits into action "layout" and json
        // "{"position":2}". Text without '{' becomes the whole action with empty json.
        val json = text.substring(action.length)
        Logger.i("SYNC :-:-: received $action from ${socket.inetAddress.hostAddress}")
        val store = AppUtils.preferences()
        when (action) {
            "findServer" -> {
                // The leader answers with its own Wi-Fi address. A follower answers with the
                // address stored for the group's "server" member; a missing one is sent as an
                // empty string.
                val serverIp = if (AppState.isServer) ownAddress()
                else store.getSyncGroup()?.syncGroup?.firstOrNull { it.role == "server" }?.display?.connectivity?.ipAddress
                socket.getOutputStream().write(Gson().toJson(SyncReceiver(serverIp = serverIp.orEmpty())).toByteArray())
            }
            "ipChanged" -> {
                val request = Gson().fromJson(json, ServerRequest::class.java)
                // Without a stored sync group, the message is dropped.
                val group = store.getSyncGroup() ?: return
                // Server members whose stored address equals the request's isServer value take its
                // ipAddress, and the group is saved again.
                group.syncGroup.filter { it.role == "server" && it.display.connectivity?.ipAddress == request.isServer }
                    .forEach { it.display.connectivity?.ipAddress = request.ipAddress }
                store.setSyncGroup(group)
            }
            "layout" -> activity.sendBroadcast(
                Intent("layout_receiver").setPackage(activity.packageName)
                    .putExtra("position", Gson().fromJson(json, SyncReceiver::class.java).position)
            )
            "sync_play" -> activity.sendBroadcast(Intent("sync_play").setPackage(activity.packageName).putExtra("data", json))
            "adsFinished" -> activity.runOnUiThread { if (activity.playAllowed()) activity.restartPublication("adsFinished") }
        }
    }

    @Suppress("DEPRECATION")
    private fun ownAddress() = Utils.getIpAddress(activity.applicationContext.getSystemService(WifiManager::class.java))

    companion object {
        private const val ACCEPT_MILLIS = 1000
        // Shared by every receiver instance: the bound socket, and the Job that owns the port.
        // Both are read and written only under the companion's lock.
        private var listening: ServerSocket? = null
        private var listener: Job? = null
    }
}

/** Sends findServer to another member and records the server address it answers with. */
class FindServerTask(
    private val sync: Sync,
    private val message: String,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A member without an address, a failed connection or an empty reply ends the task
        // quietly.
        val answer = SyncMessage.send(sync, message, true) ?: return
        val serverIp = Gson().fromJson(answer, SyncReceiver::class.java)?.serverIp
        // Adds under the AppState lock, since several of these tasks may finish at once.
        if (!serverIp.isNullOrEmpty()) synchronized(AppState) { AppState.serverIps.add(serverIp) }
    }
}

/** Tells the sync server that this display's address changed. */
class IpChangedTask(
    private val sync: Sync,
    private val message: String,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        SyncMessage.send(sync, message, false)
    }
}

internal object SyncMessage {
    private const val TIMEOUT_MILLIS = 3000

    /** Writes the message to the member's address; with answer, returns what it answers. */
    fun send(sync: Sync, message: String, answer: Boolean): String? {
        // A member with no recorded address gets no connection, and the result is null.
        val ip = sync.display.connectivity?.ipAddress ?: return null
        val port = AppContext.provider().resources.getInteger(R.integer.sync_port)
        return try {
            Socket().use { socket ->
                socket.connect(InetSocketAddress(ip, port), TIMEOUT_MILLIS)
                // Also bounds the wait for an answer to three seconds.
                socket.soTimeout = TIMEOUT_MILLIS
                socket.getOutputStream().write(message.toByteArray())
                // Marks the end of the message; the receiver's readText returns at this point.
                socket.shutdownOutput()
                if (answer) socket.getInputStream().bufferedReader().readText() else null
            }
        } catch (e: IOException) {
            // Only the action part of the message is logged.
            Logger.error(e, "SYNC :-:-: ${message.substringBefore('{')} to $ip failed")
            null
        }
    }
}
