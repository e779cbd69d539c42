package result

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import logging.Logger

/** Logs what a launched screen (the system settings) returned. */
class ResultCallback(@Suppress("unused") private val mode: Int) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        Logger.i("Publication > settings closed > resultCode=${result.resultCode}")
    }
}
