package utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import androidx.core.content.ContextCompat

/**
 * Registers a receiver of the app's own and the system's broadcasts, not exported, as API 33 and
 * later require it to be said.
 */
object ReceiverCompat {
    @JvmStatic fun register(context: Context, receiver: BroadcastReceiver?, filter: IntentFilter) {
        ContextCompat.registerReceiver(context, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
    }
}
