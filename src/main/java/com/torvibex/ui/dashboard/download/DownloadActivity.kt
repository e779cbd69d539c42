/*
 * Shows content-download progress for a display and then hands off to the publication screen. On
 * each resume it takes a partial wake lock, registers itself with the application for connectivity
 * changes and calls onInternetChanged with the current state. When online, it attaches Firestore
 * snapshot listeners once per foreground period and starts a round of requests. The display record
 * feeds loadDisplay, which stores it, identifies analytics services, reports screen status and
 * requests publications. Download callbacks update the status text and progress bar, and retry
 * failed files with new DownloadTask instances; the download and offline paths end in
 * openPublication.
 */
package com.torvibex.ui.dashboard.download

import analytics.AnalyticsService
import base.BaseActivity
import util.AppState
import util.Utils
import data.AppRepository as RepositoryProvider
import databinding.ActivityDownloadBinding
import download.DownloadViewModel
import viewmodel.ViewModelFactory as DownloadViewModelFactory
import viewmodel.ViewModelFactory as LoginViewModelFactory
import downloader.CountDownTimer
import downloader.DownloadTask
import viewmodel.ViewModelFactory as FirebaseViewModelFactory
import firebase.FirebaseViewModel
import listeners.DownloadCallback
import listeners.InternetChangeListener
import logging.Logger
import login.LoginViewModel
import mapping.toMap
import power.WakeLockHolder
import core.AppUtils as PrefsProvider
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.widget.LinearLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import app.core.model.Display
import app.core.model.DownloadFile
import app.core.model.request.DownloadedRequest
import app.core.model.request.HealthCheck
import app.core.model.request.ScreenStatus
import com.bumptech.glide.Glide
import com.bumptech.glide.c_2
import com.google.firebase.firestore.ListenerRegistration
import com.torvibex.NeonApplication
import com.torvibex.R
import com.torvibex.ui.dashboard.publication.PublicationActivity
import com.torvibex.ui.start.login.LoginActivity
import kotlin.math.roundToInt

/**
 * Receives download events as DownloadCallback and connectivity events as InternetChangeListener,
 * but only between onResume and onPause does the application hold it as the connectivity listener.
 */
@Suppress("DEPRECATION")
class DownloadActivity : BaseActivity<ActivityDownloadBinding>(), DownloadCallback, InternetChangeListener {

    /**
     * This is the task that is currently running: either the view model's first task, handed over
     * in onDownloadStarted, or a retry created in onDownloadFailed. onPause and onStop call stop
     * on whichever one it is.
     */
    private var downloadTask: DownloadTask? = null
    /**
     * Counts download failures since the last reset in onResume or startInitialRequests.
     * onDownloadFailed increments it before comparing with 5, so the values 1 to 5 retry and the
     * sixth failure gives up.
     */
    private var retryCount: Int = INITIAL_RETRY_COUNT
    private lateinit var viewModel: DownloadViewModel
    private lateinit var countDownTimer: CountDownTimer
    private lateinit var firebaseViewModel: FirebaseViewModel
    private lateinit var loginViewModel: LoginViewModel
    /**
     * True once the Firestore listeners are registered for this foreground period. onStop resets
     * it, so the next connected onInternetChanged registers them again.
     */
    private var isFirebaseStoreSet = false
    private var shouldCheckInternet: Boolean = true

    private lateinit var remoteCommandsDevListener: ListenerRegistration
    private lateinit var remoteCommandsListener: ListenerRegistration
    private lateinit var analyticsListener: ListenerRegistration

    /**
     * Read only for its size in setupScreen, and cleared on each resume and each request round.
     */
    private val downloadedFiles = ArrayList<DownloadFile>()
    /**
     * Keeps the lock taken in onResume, so that openPublication and the next onResume can release
     * it.
     */
    private var wakeLockHolder: WakeLockHolder? = null
    companion object {
        private const val INITIAL_RETRY_COUNT = 0
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_download;
    }

    override fun setupScreen() {
        Logger.i("[Download][Lifecycle] onCreate");
        // Drops Glide's in-memory image cache before downloading starts.
        Glide.get(NeonApplication.instance).clearMemory()
        val intentData = this.intent.data
        val storage = Utils.getStorageInfo()
        Logger.i("SCREEN :-:-: Download > shows" +
                " > intent=" +intentData
                + "   storage=" +storage)
        val lLayout: LinearLayout = binding.container
        // The container is sized from the whole-screen metrics of Resources.getSystem(), passing
        // the height first and the width second.
        Utils.resizeLayout(lLayout,Resources.getSystem().displayMetrics.heightPixels,
            Resources.getSystem().displayMetrics.widthPixels)

        // Both DownloadViewModelFactory and LoginViewModelFactory are aliases of the same
        // ViewModelFactory, each built with the repository from RepositoryProvider.
        viewModel =
            ViewModelProvider(this, DownloadViewModelFactory(RepositoryProvider.get()))
                .get(DownloadViewModel::class.java)

        loginViewModel =
            ViewModelProvider(this, LoginViewModelFactory(RepositoryProvider.get()))
                .get(LoginViewModel::class.java)

        firebaseViewModel =
            ViewModelProvider(this, FirebaseViewModelFactory())
                .get(FirebaseViewModel::class.java)

        Logger.i("LOADING :-:-: Download > setupUI > progress=" + 0 + "  size=" + downloadedFiles.size)
        // downloadedFiles is still empty here, so both placeholders start at 0 until
        // onDownloadProgress replaces the text.
        binding.tvStatus.text = getString(
            R.string.downloading_content_of, 0, downloadedFiles.size
        )
    }

    /**
     * Releases resources, opens LoginActivity, clears the preferences and finishes every activity
     * in the task. For a reboot, the display id and pin are read into the intent extras before
     * clear runs; reversing that order would pass nulls to LoginActivity.
     */
    fun logout(isReboot: Boolean) {
        releaseResources()
        if (isReboot) {
            Logger.i("SCREEN :-:-: LoginActivity open > from Download > logout REBOOT")
            val intent = Intent(this, LoginActivity::class.java)
            startActivity(intent
                .putExtra("display_id", PrefsProvider.getPrefs().getDisplay()?.displayId)
                .putExtra("pin", PrefsProvider.getPrefs().getDisplay()?.pin))
        } else {
            Logger.i("SCREEN :-:-: LoginActivity open > from Download > logout")
            val intent = Intent(this, LoginActivity::class.java)
            startActivity(intent)
        }
        Logger.i("LOGOUT :-:-: Download > logout > isReboot=" + isReboot)
        PrefsProvider.getPrefs().clear()
        finishAffinity()
    }

    /**
     * Saves the display returned by the display request and identifies it with each analytics
     * service, using its fields as properties. It then reports the screen as active, stores the
     * display type as the orientation and asks for publications changed since the last content
     * check.
     */
    private fun loadDisplay(display: Display) {
        PrefsProvider.getPrefs().setDisplay(display)
        val services = listOf(
            AnalyticsService("Datadog", 1),
            AnalyticsService("Crashlytics", 0)
        )

        val displayId = display.displayId
        val properties = display.toMap()
        // Each service is identified on its own. A failure is logged and the loop goes on to the
        // next service.
        for (service in services) {
            try {
                service.identify(displayId, null, null, properties)
            } catch (e: Exception) {
                Logger.error(e, "Failed to identify user with service: " + service.name)
            }
        }
        checkDisplayStatus("after API-v2/displays/{id} response", true)

        AppState.displayType = display.displayType
        // apply writes the orientation in the background, and LoginActivity-side code can read it
        // under login_orientation.
        val editor = PrefsProvider.getPrefs().editor
        editor.putString("login_orientation", display.displayType)
        editor.apply()
        val id = display.id
        Logger.i("API :-:-: Download > API-v2/app/publications > initiate")
        // lastContentCheck is converted from a UTC millisecond timestamp to a date-only string
        // before it is passed as the date filter.
        val requestDownloadApp =
            viewModel.requestPublications(
                this, id, Utils.formatDate(
                    PrefsProvider.getPrefs().getDisplay()?.lastContentCheck,
                    "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                    "yyyy-MM-dd"
                )
            )
        // Whatever the publications request emits, the screen moves on to openPublication. The
        // observer is bound to this activity's lifecycle.
        requestDownloadApp.observe(this) {
            openPublication()
        }
    }

    /**
     * Starts one round of requests: it restarts the timer, resets the retry count, and asks for
     * the theme, the display record and the latest version.
     */
    private fun startInitialRequests() {
        // A timer from an earlier round is cancelled before it is replaced.
        if (this::countDownTimer.isInitialized) countDownTimer.cancel()
        // The timer is built with this activity and cancelled in openPublication and onStop.
        countDownTimer = CountDownTimer(this)
        countDownTimer.start();

        downloadedFiles.clear()

        @Suppress("DEPRECATION")
        val wifiManager =
            getApplication().getSystemService(Context.WIFI_SERVICE) as WifiManager
        // Built from the current Wi-Fi connection info and the device's Build manufacturer and
        // model.
        val healthCheckRequest = HealthCheck(
            connectedTo = wifiManager.connectionInfo.ssid,
            deviceBrand = Build.MANUFACTURER,
            deviceName = Build.MODEL,
            wifiStrength = Utils.getSignalLevel(wifiManager),
            ipAddress = Utils.getIpAddress(wifiManager), macAddress = wifiManager.connectionInfo.macAddress
        )

        Logger.i("API :-:-: Download > API-v2/theme > initiate")
        val requestUserScreenTheme = loginViewModel.getUserScreenTheme()
        // Any result emitted by the theme request calls logout(false), which opens LoginActivity
        // without extras and clears the preferences.
        requestUserScreenTheme.observe(this) {
            logout(isReboot = false)
        }
        retryCount = INITIAL_RETRY_COUNT
        Logger.i("API :-:-: Download > API-v2/displays/{id} > initiate" +
                " > displayId=" + PrefsProvider.getPrefs().getAuthentication()?.displayUuid);
        val displayId = PrefsProvider.getPrefs().getAuthentication()?.displayUuid
        // If no displayUuid is stored in the authentication, no display request is made, so
        // neither loadDisplay nor the publications request runs in this round.
        if (displayId != null) {
            val requestDisplayApi = viewModel.requestDisplay(this, displayId)
            requestDisplayApi.observe(this) { display ->
                loadDisplay(display)
            }
        }

        Logger.i("API :-:-: Download > API-v1/latestversion > initiate")
        val requestCheckLatestVersion =
            viewModel.checkLatestVersion()
        requestCheckLatestVersion.observe(this) {

        }
    }

    /**
     * Sends the screen's on or off flag with the current timestamp. It does this only when
     * AppState reports a connection and the stored display has an id; otherwise it only logs. The
     * from text appears only in the logs.
     */
    private fun checkDisplayStatus(from: String, status: Boolean) {
        Logger.i("API :-:-: Download > API-v1/display-status > call" +
                " - before check internet=" + AppState.isConnected
                + "    status=" + status
                + "    from='(" + from + ")'");

        if (!AppState.isConnected) return
        Logger.i("API :-:-: Download > API-v1/display-status > call" +
                " id=" + PrefsProvider.getPrefs().getDisplay()?.id);

        PrefsProvider.getPrefs().getDisplay()?.id?.let { id ->
            val screenStatus = ScreenStatus(status, Utils.getCurrentTimestamp(), app.core.model.request.Display(id))
            val requestDisplayStatus = viewModel.updateDisplayStatus(screenStatus)
            requestDisplayStatus.observe(this) {
                // Handle the response or actions post-status check
            }
        }
    }

    /**
     * Fills the two placeholders of downloading_content_of with the count done so far and the
     * total, for example 3 and 10. Downloaded content that has an id is appended to the shared
     * PublicationActivity.downloadedContents, which outlives this screen.
     */
    override fun onDownloadProgress(totalFiles: Int, downloadedRequest: DownloadedRequest, totalCount: Int) {
        Logger.i("LOADING :-:-: Download > onDownloadedFiles > progress=" + totalFiles + "   size=" + totalCount)
        binding.tvStatus.text = getString(R.string.downloading_content_of, totalFiles, totalCount)
        if (downloadedRequest.content?.id != null) {
            PublicationActivity.downloadedContents.add(downloadedRequest.content!!)
        }
    }

    override fun onDownloadStarted(task: DownloadTask) {
        // The view model's first task is held as the retries are, so onPause and onStop stop it;
        // one that starts when the screen is no longer in front is stopped at once.
        downloadTask = task
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) task.stop()
    }

    override fun setStatusText(text: String?) {
        binding.tvStatus.text = text
    }

    /**
     * The bar only moves forward. With the bar at 40, a progress of 39.7 is ignored; 40.6 passes
     * the comparison, updates the text and rounds to 41.
     */
    override fun updateProgress(progress: Float, downloaded: String, total: String) {
        if (progress > binding.progressBar.progress) {
            binding.tvProgress.text = "$downloaded/$total"
            binding.progressBar.progress = progress.roundToInt()
        }
    }

    override fun onDownloadCompleted() {
        Logger.i("LOADING :-:-: Download > onDownloadCompleted")
        openPublication()
    }

    /**
     * Cancels the timer and releases the wake lock if it is held, then starts PublicationActivity
     * and finishes every activity in the task. It is reached from the publications observer,
     * completion, the final failure, an offline state and a failed request start.
     */
    fun openPublication() {
        if (this::countDownTimer.isInitialized) countDownTimer.cancel()
        wakeLockHolder?.let { holder ->
            val lock = holder.wakeLock
            val tag = holder.tag
            if (lock != null) {
                Logger.i("[Performance][Battery]" + tag + " WakeLock is held: " + lock.isHeld)
                if (lock.isHeld) {
                    lock.release()
                    Logger.i("[Performance][Battery]" + tag + " WakeLock released")
                }
            } else {
                Logger.w("[Performance][Battery]" + tag + " WakeLock is null, doing nothing releasing wake lock")
            }
        }
        Logger.i("SCREEN :-:-: PublicationActivity open > from Download > startPublication")
        startActivity(Intent(this, PublicationActivity::class.java))
        finishAffinity()
    }

    /**
     * Logs every failed file and passes the list to Utils.handleFailedFiles. It then either
     * retries the files with a new task or gives up and opens publications.
     */
    override fun onDownloadFailed(files: ArrayList<DownloadFile>) {
        Logger.e("LOADING :-:-: DownloadActivity " +
                " > onDownloadFailed" +
                " > size=" + files.size +
                "  files=" + files.joinToString("\n") {
            "[id=${it.downloadId}, url=${it.url}, localUrl=${it.localUrl}, hash=${it.hash}, name=${it.name}, type=${it.type}]"
        })

        Utils.handleFailedFiles(files)


        retryCount++
        if (retryCount <= 5) {
            // Each retry gets a new task over a copy of the failed list. It is stored in
            // downloadTask so that onPause and onStop can stop it.
            val task = DownloadTask(this, files.toMutableList(), this)
            downloadTask = task
            task.start(true)
        } else {
            // After the fifth retry, a download_failed bundle with the display id and file URL is
            // built for each file, but only when a display id is stored.
            files.forEach { file ->
                PrefsProvider.getPrefs().getDisplay()?.displayId?.let { displayId ->
                    val bundle = Bundle().apply {
                        putString("display_id", displayId)
                        putString("file", file.url.toString())
                    }
                    if (c_2.b) {
                        c_2.a?.logEvent("download_failed", bundle)
                    }
                }
            }
            openPublication()
        }
    }

    /**
     * Both the incoming flag and AppState.isConnected must be true before the listeners are
     * registered. If no display id is stored, the flag stays false, so the next connected call
     * registers the listeners again, starting with the analytics one.
     */
    override fun onInternetChanged(isConnected: Boolean) {
        Logger.i("NETWORK :-:-: Download > setOnInternetChangeListener > isConnected=" + isConnected
                + "   isFirebaseStoreSet=" + isFirebaseStoreSet);
        if (isConnected) {
            if (!isFirebaseStoreSet) {
                if (AppState.isConnected) {
                    // An analytics listener from an earlier try is removed before it is replaced.
                    if (this::analyticsListener.isInitialized) analyticsListener.remove()
                    analyticsListener = firebaseViewModel.repository.firestore
                        .collection("Analytics").document("neon_screens")
                        .addSnapshotListener(AnalyticsListener())
                    PrefsProvider.getPrefs().getDisplay()?.id?.let { displayId ->
                        remoteCommandsDevListener = firebaseViewModel.repository.firestore
                            .collection("remoteCommandsdev").document(displayId)
                            .addSnapshotListener(RemoteCommandsDevListener(displayId, this))
                        remoteCommandsListener = firebaseViewModel.repository.firestore
                            .collection("RemoteCommands").document(displayId)
                            .addSnapshotListener(RemoteCommandsListener(displayId, this))
                        isFirebaseStoreSet = true
                    }
                }
            }
            // Every connected notification starts a new request round. If starting the round
            // throws, the screen falls through to publications.
            try {
                startInitialRequests()
            } catch (exception: Exception) {
                Logger.error(exception, "error downloading content, starting publication")
                openPublication()
            }
        } else {
            // Offline, no download is tried and the screen moves on at once.
            openPublication()
        }
    }

    override fun onDestroy() {
        Logger.i("[Download][Lifecycle] onDestroy")
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent?) {
        Logger.i("SCREEN :-:-: Download > onNewIntent" +
                " data=" + intent?.data
                + "   dataString=" + intent?.dataString);
        super.onNewIntent(intent)
    }

    /**
     * Clearing the application's listener stops connectivity callbacks while the screen is paused;
     * onResume sets it again.
     */
    override fun onPause() {
        Logger.i("[Download][Lifecycle] onPause")
        downloadTask?.stop() //Stop Download Task
        (application as NeonApplication).setInternetChange = null
        super.onPause()
    }

    /**
     * Takes a partial wake lock, resets the per-visit state, registers for connectivity changes
     * and runs onInternetChanged directly. Every resume therefore starts the whole flow again.
     */
    override fun onResume() {
        Logger.i("[Download][Lifecycle] onResume")
        // The lock of an earlier resume is released before a new one is taken.
        wakeLockHolder?.wakeLock?.let { if (it.isHeld) it.release() }
        val holder = WakeLockHolder(this)
        val activity = holder.activityRef.get()
        if (activity == null) {
            Logger.e("[Performance][Battery] Context is null, doing nothing acquiring wake lock")
        } else {
            val powerManager = activity.getSystemService(Context.POWER_SERVICE) as PowerManager
            // This is a partial wake lock under the tag SignageApp:WakeLocker, which keeps the CPU
            // running while the screen may turn off.
            val lock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "SignageApp:WakeLocker")
            holder.wakeLock = lock
            val tag = holder.tag
            if (lock != null && lock.isHeld) {
                Logger.i("[Performance][Battery]" + tag + " WakeLock is already held, doing nothing acquiring wake lock")
            } else {
                // Released in openPublication, or by the system after the timeout
                val timeout = 30L * 60000
                holder.wakeLock?.acquire(timeout)
                Logger.i("[Performance][Battery]" + tag + " WakeLock acquired for " + timeout + " milliseconds")
            }
        }
        wakeLockHolder = holder
        downloadedFiles.clear()
        // The reset comes before onInternetChanged below, so the round that starts sees zero
        // failures.
        retryCount = INITIAL_RETRY_COUNT
        (application as NeonApplication).setInternetChange = this
        onInternetChanged(
            isConnected = AppState.isConnected)
        super.onResume()
    }

    /**
     * Stops the download, drops the connectivity callback, removes each Firestore listener that
     * was created and cancels the timer. Each step is guarded because any of these may never have
     * been set up during this visit.
     */
    override fun onStop() {
        Logger.i("[Lifecycle][Download] onStop started")

        downloadTask?.stop() //Stop Download Task
        (application as NeonApplication).setInternetChange = null

        if (this::remoteCommandsDevListener.isInitialized) {
            remoteCommandsDevListener.remove();
        }

        if (this::remoteCommandsListener.isInitialized) {
            remoteCommandsListener.remove();
        }

        if (this::analyticsListener.isInitialized){
            analyticsListener.remove();
        }
        // Back in front, onResume registers the listeners again.
        isFirebaseStoreSet = false

        if (this::countDownTimer.isInitialized) {
            countDownTimer.cancel();
        }

        Logger.i("[Lifecycle][Download] onStop done")
        super.onStop()
    }

    /**
     * Reports the screen as inactive when the user leaves it, subject to the connection and
     * display-id checks in checkDisplayStatus.
     */
    override fun onUserLeaveHint() {
        super.onUserLeaveHint()

        checkDisplayStatus("onUserLeaveHint", false)
    }
}
