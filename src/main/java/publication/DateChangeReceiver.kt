package publication

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.torvibex.ui.start.splash.SplashActivity
import logging.Logger

/** A new day starts the app's flow again, so the day's publications are fetched and played. */
class DateChangeReceiver : BroadcastReceiver() {
    /** The screen that registered it: its teardown in finish(), which clearing the task skips, runs first. */
    var screen: Activity? = null

    override fun onReceive(context: Context, intent: Intent?) {
        Logger.i("SCREEN :-:-: SplashScreen open > from DateChangeReceiver > ${intent?.action}")
        screen?.finish()
        context.startActivity(
            Intent(context, SplashActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        )
    }
}
