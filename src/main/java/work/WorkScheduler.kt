package work

import android.content.Context
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.torvibex.backgroundworks.CountDownWorker
import java.util.concurrent.TimeUnit

/** Enqueues CountDownWorker as the unique periodic work of that name, in place of one already queued. */
object WorkScheduler {
    @JvmStatic fun schedule(context: Context, name: String, interval: Long, unit: TimeUnit): PeriodicWorkRequest {
        val request = PeriodicWorkRequest.Builder(CountDownWorker::class.java, interval, unit).addTag(name).build()
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(name, ExistingPeriodicWorkPolicy.CANCEL_AND_REENQUEUE, request)
        return request
    }
}
