package receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.core.model.SyncReceiver
import app.feature.content.ContentLoader
import com.google.gson.Gson
import logging.Logger

/**
 * A sync follower's "sync_play" receiver: the intent's "data" extra is the leader's SyncReceiver
 * JSON, and the zone player whose item id is its zone plays the entry at its position. mode is the
 * number the caller passes with it (5: sync play).
 */
class SyncPlayReceiver(private val mode: Int, private val loader: ContentLoader) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val data = intent.getStringExtra("data") ?: return
        val sync = Gson().fromJson(data, SyncReceiver::class.java)
        Logger.i("SYNC :-:-: SyncPlayReceiver > zone=${sync.zone} position=${sync.position}")
        for (player in loader.zonePlayers) {
            if (player.publicationItem?.id == sync.zone) player.playAt(sync.position)
        }
    }
}
