package controller

import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.torvibex.ui.dashboard.download.DownloadActivity
import com.torvibex.ui.start.login.LoginActivity
import com.torvibex.ui.start.splash.SplashActivity
import logging.Logger
import utils.SessionManager

/**
 * Moves on from the splash once it has shown for SPLASH_MILLIS: to the download screen when an
 * authentication is stored, else to login. Pausing the splash holds the move until it resumes.
 */
class SplashController(private val activity: SplashActivity) {
    private val handler = Handler(Looper.getMainLooper())
    private val next = Runnable {
        val loggedIn = SessionManager(activity).getAuthentication() != null
        val screen = if (loggedIn) DownloadActivity::class.java else LoginActivity::class.java
        Logger.i("SCREEN :-:-: ${screen.simpleName} open > from SplashScreen")
        activity.startActivity(Intent(activity, screen))
        activity.finish()
    }

    fun resume() {
        handler.removeCallbacks(next)
        handler.postDelayed(next, SPLASH_MILLIS)
    }

    fun pause() = handler.removeCallbacks(next)

    companion object {
        const val SPLASH_MILLIS = 2000L
    }
}
