/*
 * Runs the full-screen playback screen. It reads the stored main, ads and live-ads publications
 * and splits each into one publication per layout. It hands the current one to the player layout
 * and uses timers to move through the rest. Around playback it reports the display's on/off status
 * to the server, listens to Firestore documents for remote commands, watches network, screen, HDMI
 * and date broadcasts, and retries failed downloads. A details panel, opened by the D-pad center
 * key or a touch, offers reboot, refresh, logout, erase, update and sync actions. setupScreen must
 * run first because it creates the view models, receivers and timers that the other methods and
 * finish() use, and finish() releases them.
 */
package com.torvibex.ui.dashboard.publication

import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Resources
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.StatFs
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.lifecycle.liveData
import app.core.model.DownloadFile
import app.core.model.MultiLayout
import app.core.model.Publication
import app.core.model.PublicationItem
import app.core.model.request.Content
import app.core.model.request.DownloadedRequest
import app.core.model.request.DownloadedRequests
import app.core.model.request.ScreenStatus
import mapping.UserAttributes
import base.BaseActivity
import com.google.firebase.firestore.FirebaseFirestore
import com.torvibex.ui.start.login.LoginActivity
import com.torvibex.ui.start.splash.SplashActivity
import comparator.MultiLayoutComparator
import utils.ReceiverCompat
import core.AppUtils
import databinding.ActivityPublicationBinding
import data.AppRepository as Injection
import dialog.PermissionDialogFragment as ConfirmDialog
import downloader.DownloadTask as FileDownloader
import enums.PublicationType
import extensions.ViewExtensions
import viewmodel.ViewModelFactory as SimpleViewModelFactory
import java.util.concurrent.TimeUnit
import listeners.DownloadCallback as DownloadListener
import listeners.PublicationTrigger as DownloadStateListener
import logging.Logger
import login.LoginViewModel
import login.LogoutTask
import listeners.AdsListener as PlayerListener
import publication.DateChangeReceiver
import publication.DialogCallback
import publication.DialogResultCallback
import publication.FindServerTask
import publication.IpChangedTask
import publication.NetworkCheckTask
import publication.PublicationClickListener
import publication.PublicationObserver
import publication.PublicationReceiver
import publication.PublicationResultCallback
import publication.PublicationRunnable
import publication.PublicationTimer
import publication.RemoteCommandListener
import publication.SyncReceiverTask
import publication.WifiNetworkCallback
import firebase.FirebaseViewModel
import result.ResultCallback
import screen.DeleteAllContentsTask
import screen.ScreenViewModel
import screen.UpdateScreenStatusTask
import analytics.AnalyticsService as TrackingService
import util.AppState
import util.ConnectionLiveData
import util.DownloadApkTask
import util.Utils
import viewmodel.AnalyticsSnapshotListener
import download.DownloadViewModel
import viewmodel.ViewModelFactory as LoginViewModelFactory
import viewmodel.LogoutObserver
import viewmodel.ObserverAdapter
import viewmodel.ResponseHandler
import viewmodel.SendLocalContentsTask
import viewmodel.ViewModelFactory
import work.WorkScheduler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineStart
import androidx.lifecycle.ViewModelProvider
import androidx.work.WorkManager
import com.google.firebase.firestore.ListenerRegistration
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * Implements the download callbacks, the player listener and the publication trigger, so helpers
 * that are built with `this` call back into this screen.
 */
class PublicationActivity : BaseActivity<ActivityPublicationBinding>(), DownloadListener, PlayerListener,
    DownloadStateListener {

    /**
     * Main publication layouts, sorted when loaded; currentLayoutIndex points into this list for
     * rotation and is reset to 0 by every loadPublication call.
     */
    var multiLayouts: List<MultiLayout> = emptyList()
    var currentLayoutIndex = 0
    var layoutTimer: PublicationTimer? = null
    /**
     * Tracks whether layoutReceiver is registered, so restartPublication can release the previous
     * receiver before it registers a new one.
     */
    var layoutReceiverRegistered = false
    /**
     * One entry per playable layout of the main publication, appended by loadPublication;
     * showPublicationAt picks from it by index. restartPublication replaces it with an empty list
     * before reloading, because the load only appends.
     */
    var publications = ArrayList<Publication>()

    /**
     * Ads counterparts of the two fields above, built by loadAdsPublication. menuTimer is started
     * only on a display that plays the server role.
     */
    var adsMultiLayouts: List<MultiLayout> = emptyList()
    var detailsTimer: PublicationTimer? = null
    var menuTimer: PublicationTimer? = null
    var menuPublications = ArrayList<Publication>()

    /**
     * Live-ads counterparts, built by loadLiveAds. Unlike the ads timer, liveAdsTimer is started
     * on every display.
     */
    var liveAdsMultiLayouts: List<MultiLayout> = emptyList()
    var liveAdsTimer: PublicationTimer? = null
    var liveAdsPublications = ArrayList<Publication>()

    /**
     * Counts D-pad down releases while the details panel is hidden; onKeyUp starts keyPressTimer
     * on the first one and acts on the twentieth.
     */
    var keyPressCount = 0
    var keyPressTimer: PublicationTimer? = null
    var connectivityManager: ConnectivityManager? = null
    var connectionLiveData: ConnectionLiveData? = null
    /**
     * Current downloader; onDownloadFailed replaces it on each retry, and finish cancels whichever
     * instance is current.
     */
    var downloadTask: FileDownloader? = null
    /**
     * Files that still failed after the last retry, kept together with downloadPending so the Back
     * key can offer to handle them.
     */
    var pendingFiles: ArrayList<DownloadFile>? = null
    /**
     * Retry counter for failed downloads; fetchDisplayInfo resets it to 0, and onDownloadFailed
     * stops retrying once it passes 5.
     */
    var downloadAttempts = 0
    var downloadPending = false
    /**
     * detailsHandler and clockRunnable hold a one-minute delayed task that is posted only when an
     * update is available; checkCompanyStatus, updateMenuButtons and finish remove it.
     */
    var detailsHandler: Handler? = null
    /**
     * wifiHandler and wifiRunnable hold the five-minute task that showWifiIndicator posts; finish
     * removes the one stored last.
     */
    var wifiHandler: Handler? = null
    var clockRunnable: PublicationRunnable? = null
    var wifiRunnable: PublicationRunnable? = null
    var screenStateReceiver: PublicationReceiver? = null
    var hdmiPlugReceiver: PublicationReceiver? = null
    var dateChangeReceiver: DateChangeReceiver? = null
    var layoutReceiver: PublicationReceiver? = null
    var screenStatusTimer: PublicationTimer? = null

    lateinit var loginViewModel: LoginViewModel
    lateinit var downloadViewModel: DownloadViewModel
    lateinit var screenViewModel: ScreenViewModel
    lateinit var firebaseViewModel: FirebaseViewModel

    /**
     * Firestore snapshot registrations; each is removed in onStop and finish, and setupFireStore
     * assigns new ones.
     */
    var screenUpdatesListener: ListenerRegistration? = null
    var remoteCommandsListener: ListenerRegistration? = null
    var remoteCommandsDevListener: ListenerRegistration? = null
    var analyticsListener: ListenerRegistration? = null

    var firstLoad = true
    val pendingItems = ArrayList<Any>()
    /**
     * Set when the Back key closes the details panel, so repeated presses post the delayed restart
     * runnable only once while the flag stays set.
     */
    var restartScheduled = false
    /**
     * True once the three per-display Firestore listeners are attached; onStop clears it.
     */
    var fireStoreConnected = false
    var pendingIntentUri: Uri? = null

    /**
     * Registered in setupScreen for Wi-Fi transport only; finish unregisters it before anything
     * else.
     */
    val networkCallback = WifiNetworkCallback(0, this)
    /**
     * Created as a property initializer, so it is registered while the activity is being
     * constructed, before it starts, as the Activity Result API requires.
     */
    val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ResultCallback(5))

    companion object {
        // Lives in the companion, so it is shared by every instance of this activity and outlives
        // one instance; onFileDownloaded appends to it, and sendDownloadedRequests sends a copy of
        // it.
        var downloadedContents = ArrayList<Content>()
    }

    override fun getLayoutId() = 2131623966

    /**
     * Builds the screen in a fixed order. Identity and analytics come first, then sync and kiosk
     * checks, view models, broadcast receivers, view scaling, button wiring, workers, status
     * reporting, Firestore, and finally the network checks. The view models must be created before
     * updateScreenStatus, setupFireStore and sendDownloadedRequests run, because those methods
     * read screenViewModel, firebaseViewModel and downloadViewModel.
     */
    override fun setupScreen() {
        Logger.instance.info(
            "SCREEN :-:-: Publication > shows > intent=${intent.data}   storage=${Utils.getStoragePath()}"
        )

        // Copies the stored display id into shared AppState; if no display is stored, AppState
        // keeps its previous value.
        AppUtils.preferences().getDisplay()?.displayId?.let { AppState.displayId = it }

        // Identifies the display with each analytics service using its display id and attributes
        // built from the stored display. A failure in one service is logged and does not stop the
        // next one.
        AppUtils.preferences().getDisplay()?.let { display ->
            val services = listOf(
                *arrayOf(
                    TrackingService("Datadog", 1),
                    TrackingService("Crashlytics", 0)
                )
            )
            val identifier = display.displayId
            val attributes = UserAttributes.fromDisplay(display)
            for (service in services) {
                try {
                    service.identify(identifier, null, null, attributes)
                } catch (e: Exception) {
                    Logger.instance.warn(e, "Failed to identify user with service: ${service.name}")
                }
            }
        }

        // Keeps the panel awake while this window is shown.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // Only displays that belong to a sync group start the receiver task. The try covers only
        // the start of the coroutine: launch returns at once, so errors thrown inside
        // SyncReceiverTask do not reach this catch.
        if (AppUtils.preferences().getDisplay()?.isSyncGroup == true) {
            try {
                CoroutineScope(Dispatchers.IO).launch(
                    Dispatchers.IO,
                    CoroutineStart.DEFAULT,
                    SyncReceiverTask(this, null),
                )
            } catch (e: Exception) {
                Logger.instance.error(e, "Client > Error in Client.startReceiver")
            }
        }

        // Only an explicit false opens the dialog; a null kioskEnabled, meaning not yet known,
        // shows nothing. Confirmation is routed to DialogResultCallback mode 1.
        if (AppState.kioskEnabled != null && AppState.kioskEnabled == false) {
            val dialog = ConfirmDialog(2131951787, 2131951994)
            dialog.onConfirm = DialogResultCallback(this, 1)
            dialog.showDialog(supportFragmentManager)
        }

        // Runs only when a sync-group list is stored. updateSyncIp also sets AppState.isServer,
        // which restartPublication and the three load methods read later.
        AppUtils.preferences().getSyncGroup()?.syncGroup?.let { updateSyncIp() }

        // Each view model is obtained through ViewModelProvider with this activity as owner, so
        // the same instance is returned across configuration changes.
        loginViewModel = ViewModelProvider(this, LoginViewModelFactory(Injection.provideRepository(), 1)).get(LoginViewModel::class.java)
        screenViewModel = ViewModelProvider(this, ViewModelFactory(Injection.provideRepository(), 2)).get(ScreenViewModel::class.java)
        downloadViewModel = ViewModelProvider(this, ViewModelFactory(Injection.provideRepository(), 0)).get(DownloadViewModel::class.java)
        firebaseViewModel = ViewModelProvider(this, SimpleViewModelFactory(21)).get(FirebaseViewModel::class.java)

        // Screen on and off broadcasts go to receiver mode 1. A registration failure is logged and
        // setup continues, which leaves finish to unregister a receiver that may not be
        // registered.
        screenStateReceiver = PublicationReceiver(this, 1)
        try {
            IntentFilter().apply {
                addAction(Intent.ACTION_SCREEN_ON)
                addAction(Intent.ACTION_SCREEN_OFF)
            }.let { registerReceiver(screenStateReceiver, it) }
        } catch (e: Exception) {
            Logger.instance.error(e, "setupUI > screenStateFilter")
        }

        // The HDMI plug state is received through a plain action string rather than an Intent
        // constant.
        hdmiPlugReceiver = PublicationReceiver(this, 2)
        try {
            IntentFilter().apply {
                addAction("android.intent.action.HDMI_PLUGGED")
            }.let { registerReceiver(hdmiPlugReceiver, it) }
        } catch (e: Exception) {
            Logger.instance.error(e, "setupUI > hdmiPlugFilter")
        }

        // The receiver gets this activity through its screen property so it can call back into it
        // when the date changes.
        dateChangeReceiver = DateChangeReceiver()
        dateChangeReceiver?.screen = this
        try {
            IntentFilter().apply {
                addAction("android.intent.action.DATE_CHANGED")
            }.let { registerReceiver(dateChangeReceiver, it) }
        } catch (e: Exception) {
            Logger.instance.error(e, "setupUI > dateChangeReceiver")
        }

        // Both timers are created here but not started: detailsTimer starts when the details panel
        // opens, and keyPressTimer starts on the first counted key press.
        detailsTimer = PublicationTimer(this, 3)
        keyPressTimer = PublicationTimer(this, 4)

        // Window pixel sizes are stored in AppState for other components to read.
        AppState.screenHeight = resources.displayMetrics.heightPixels
        AppState.screenWidth = resources.displayMetrics.widthPixels

        // Each overlay is scaled against the full physical display size from
        // Resources.getSystem(), which can differ from the window metrics stored just above.
        Utils.scaleView(
            binding.llDetails,
            Resources.getSystem().displayMetrics.heightPixels,
            Resources.getSystem().displayMetrics.widthPixels
        )
        Utils.scaleView(
            binding.llUpdateButton,
            Resources.getSystem().displayMetrics.heightPixels,
            Resources.getSystem().displayMetrics.widthPixels
        )
        Utils.scaleView(
            binding.llInformation,
            Resources.getSystem().displayMetrics.heightPixels,
            Resources.getSystem().displayMetrics.widthPixels
        )
        Utils.scaleView(
            binding.llWifiIndicator,
            Resources.getSystem().displayMetrics.heightPixels,
            Resources.getSystem().displayMetrics.widthPixels
        )
        Utils.scaleView(
            binding.llInternetDot,
            Resources.getSystem().displayMetrics.heightPixels,
            Resources.getSystem().displayMetrics.widthPixels
        )

        // The 12-hour slot gets a 24-hour-style pattern with seconds, so the clock shows 24-hour
        // time even when the device is set to 12-hour format.
        binding.details.textClock.format12Hour = "kk:mm:ss"
        binding.details.tvDisplayId.text = AppUtils.preferences().getDisplay()?.displayId
        binding.details.tvDisplayName.text = AppUtils.preferences().getDisplay()?.name
        // Free space is the count of available blocks times the block size. For example, 1,000,000
        // blocks of 4096 bytes give 4,096,000,000 bytes, which formatSize then renders for
        // display.
        binding.details.tvStorage.text = Environment.getExternalStorageDirectory().path.let { path ->
            with(StatFs(path)) {
                Utils.formatSize(availableBlocksLong * blockSizeLong)
            }
        }
        // The version text is passed as the format argument of the string resource.
        binding.details.tvVersion.text = getString(2131951988, "5.47.1")

        // Each button gets its own PublicationClickListener; the number passed with this activity
        // selects which action that listener runs.
        binding.details.buttonReboot.setOnClickListener(PublicationClickListener(this, 0))
        binding.details.buttonRefresh.setOnClickListener(PublicationClickListener(this, 5))
        binding.details.buttonLogout.setOnClickListener(PublicationClickListener(this, 6))
        binding.details.buttonEraseContent.setOnClickListener(PublicationClickListener(this, 7))

        // Back is shown and focused so D-pad navigation starts on it; updateMenuButtons may hide
        // it later and move focus elsewhere.
        ViewExtensions.show(binding.details.buttonBack)
        binding.details.buttonBack.requestFocus()
        binding.details.buttonBack.setOnClickListener(PublicationClickListener(this, 8))

        binding.details.buttonAddDetails.setOnClickListener(PublicationClickListener(this, 9))
        binding.details.buttonForceUpdate.setOnClickListener(PublicationClickListener(this, 10))
        binding.details.buttonUpdate.setOnClickListener(PublicationClickListener(this, 11))
        binding.details.buttonSyncContent.setOnClickListener(PublicationClickListener(this, 12))
        binding.layoutSyncDetails.buttonClose.setOnClickListener(PublicationClickListener(this, 13))
        binding.layoutSyncDetails.buttonSync.setOnClickListener(PublicationClickListener(this, 1))
        binding.details.buttonSettings.setOnClickListener(PublicationClickListener(this, 2))
        binding.layoutSupport.buttonClose.setOnClickListener(PublicationClickListener(this, 3))
        binding.details.buttonSupport.setOnClickListener(PublicationClickListener(this, 4))

        // Schedules the periodic workers before the first status report.
        scheduleWorkers()

        // Reports the display as on at startup, then starts the status timer right away.
        updateScreenStatus("setupUI", true)
        screenStatusTimer = PublicationTimer(
            this,
            2
        ).apply { start() }
        // Attaches the Firestore listeners, then sends any contents in the shared downloaded list,
        // which can still hold entries from an earlier instance of this screen.
        setupFireStore()
        sendDownloadedRequests()

        // With an update pending, the information banner is shown unless the details panel is
        // already open, and clockRunnable is posted to run after 60000 ms, that is, one minute.
        if (AppState.updateAvailable) {
            if (!ViewExtensions.isVisible(binding.llDetails)) {
                ViewExtensions.show(binding.llInformation)
                binding.tvInformation.text = getString(2131951944)
            }
            detailsHandler = Handler(Looper.getMainLooper())
            clockRunnable = PublicationRunnable(this, 4)
            detailsHandler?.postDelayed(clockRunnable!!, 60000)
        }

        // Checks the company status only when one is stored; passing true makes the active and
        // trial states restart publication loading.
        AppUtils.preferences().getDisplay()?.company?.status?.let {
            checkCompanyStatus(true)
        }

        // With false, the Wi-Fi indicator appears only if AppUtils reports no connection.
        showWifiIndicator(false)
        // Connection changes are delivered to PublicationObserver mode 7 for as long as this
        // activity's lifecycle allows.
        connectionLiveData = ConnectionLiveData(this)
        connectionLiveData?.observe(this, ObserverAdapter(1, PublicationObserver(this, 7)))

        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), PublicationResultCallback(0, this))

        // Watches Wi-Fi networks only; connections over other transports do not reach
        // networkCallback.
        connectivityManager = getSystemService("connectivity") as ConnectivityManager
        connectivityManager?.registerNetworkCallback(
            NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .build(),
            networkCallback
        )

        // On API 23 and above, the active network's capabilities decide what happens. Wi-Fi with
        // internet capability skips the check, while Wi-Fi without it, another transport, or no
        // network starts it. Below API 23, the older NetworkInfo is used: anything other than a
        // connected Wi-Fi network starts the check. Ethernet therefore always triggers
        // startNetworkCheck.
        if (Build.VERSION.SDK_INT >= 23) {
            val has = connectivityManager?.let { manager ->
                manager.getNetworkCapabilities(manager.activeNetwork)
            }
            if (has != null && has.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                if (!has.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                    startNetworkCheck()
                }
            } else {
                startNetworkCheck()
            }
        } else {
            val info = connectivityManager?.activeNetworkInfo
            if (info == null || info.type != ConnectivityManager.TYPE_WIFI) {
                startNetworkCheck()
            } else if (!info.isConnected) {
                startNetworkCheck()
            }
        }
    }

    /**
     * Each call creates a new CoroutineScope on the main dispatcher, so the task is not tied to
     * this activity's lifecycle, and repeated calls run tasks side by side.
     */
    fun startNetworkCheck() {
        CoroutineScope(Dispatchers.Main).launch(block = NetworkCheckTask(this, null))
    }

    /**
     * When online, asks the server to delete this display's stored local contents. It then opens
     * the splash screen and closes this screen and the activities below it in the task.
     */
    fun restartApp() {
        Logger.instance.info(
            "NETWORK :-:-: CHECK > Publication > deleteAll > API-v1/displayLocalContents/deleteAll   has=${AppState.hasInternet}"
        )

        if (AppState.hasInternet) {
            liveData(Dispatchers.IO, block = DeleteAllContentsTask(screenViewModel, null))
                .observe(this, ObserverAdapter(1, ResponseHandler(5)))
        }

        Logger.instance.info("SCREEN :-:-: SplashScreen open > from Publication > restartApp")
        startActivity(Intent(this@PublicationActivity, SplashActivity::class.java))
        // finishAffinity alone skips this screen's own teardown in finish().
        finish()
        finishAffinity()
    }

    /**
     * On client displays, replaces the layout_receiver broadcast receiver. It then empties and
     * reloads the main, ads and live-ads publication sets, cancelling each set's timer first so
     * that no old timer acts on the new lists.
     */
    fun restartPublication(from: String) {
        Logger.instance.info("Publication > restartPublication > from $from")

        if (!AppState.isServer) {
            // The receiver an earlier call registered is released before it is replaced.
            if (layoutReceiverRegistered) {
                layoutReceiver?.let { unregisterReceiver(it) }
                layoutReceiverRegistered = false
            }
            // The fresh receiver has never been registered, so this unregister normally throws
            // IllegalArgumentException, which is caught and logged.
            val receiver = PublicationReceiver(this, 0)
            layoutReceiver = receiver
            try {
                unregisterReceiver(receiver)
            } catch (e: IllegalArgumentException) {
                Logger.instance.error(e, "setupLayoutReceiver > unregisterReceiver")
            }
            if (!layoutReceiverRegistered) {
                layoutReceiverRegistered = true
                // On API 33 and above, registration goes through ReceiverCompat, since that
                // release added export flags for receivers registered at runtime.
                IntentFilter("layout_receiver").let { filter ->
                    if (Build.VERSION.SDK_INT >= 33) {
                        ReceiverCompat.register(this, layoutReceiver, filter)
                    } else {
                        registerReceiver(layoutReceiver, filter)
                    }
                }
                layoutReceiverRegistered = true
            }
        }

        // Lists are replaced rather than cleared before each load, because the load methods only
        // append.
        with(this@PublicationActivity) {
            publications = ArrayList()
            multiLayouts = emptyList()
        }
        layoutTimer?.cancel()
        loadPublication("restartPublication")

        with(this@PublicationActivity) {
            menuPublications = ArrayList()
            adsMultiLayouts = emptyList()
        }
        menuTimer?.cancel()
        loadAdsPublication()

        with(this@PublicationActivity) {
            liveAdsPublications = ArrayList()
            liveAdsMultiLayouts = emptyList()
        }
        liveAdsTimer?.cancel()
        loadLiveAds()
    }

    /**
     * Works only when online. It attaches one listener to a shared analytics document and, when a
     * display id is stored, three listeners to documents keyed by that id, using
     * RemoteCommandListener modes 0, 1 and 2. Without an id, only the analytics listener is
     * attached and fireStoreConnected stays false.
     */
    fun setupFireStore() {
        Logger.instance.info(
            "NETWORK :-:-: CHECK > Publication > setupFireStore  has=${AppState.hasInternet}"
        )

        if (AppState.hasInternet) {
            // The repository exposes firestore under a wider type, so it is cast to
            // FirebaseFirestore before each use.
            analyticsListener = (firebaseViewModel.repository.firestore as FirebaseFirestore)
                .collection("Analytics").document("neon_screens").addSnapshotListener(AnalyticsSnapshotListener(1))

            AppUtils.preferences().getDisplay()?.id?.let {
                screenUpdatesListener = (firebaseViewModel.repository.firestore as FirebaseFirestore)
                    .collection("ScreenUpdates").document(it).addSnapshotListener(RemoteCommandListener(this, it, 0))
                remoteCommandsDevListener = (firebaseViewModel.repository.firestore as FirebaseFirestore)
                    .collection("remoteCommandsdev").document(it).addSnapshotListener(RemoteCommandListener(this, it, 1))
                remoteCommandsListener = (firebaseViewModel.repository.firestore as FirebaseFirestore)
                    .collection("RemoteCommands").document(it).addSnapshotListener(RemoteCommandListener(this, it, 2))
                fireStoreConnected = true
            }
        }
    }

    /**
     * Re-reads the main publication, stores it as current, and expands it into the publications
     * list, one entry per layout. For example, layout A with menu id m1 and layout B with unique
     * item id u2 and no menu give two entries. The first carries A's menu details, and the second
     * carries only the items tagged u2 that have no custom zone, with B's layouts attached.
     */
    fun loadPublication(from: String) {
        Logger.instance.info("Publication > loadPublication > from $from")

        currentLayoutIndex = 0

        // Reads the PUBLICATION type through Utils and saves the result as the current
        // publication, so the getPublication calls below see fresh data.
        AppUtils.preferences().setPublication(
            Utils.readPublication(AppUtils.preferences(), PublicationType.PUBLICATION)
        )

        AppUtils.preferences().getPublication()?.let { pub ->
            multiLayouts = pub.publicationMultiLayouts?.sortedWith(MultiLayoutComparator(4))!!

            for (layout in multiLayouts) {
                layout.multiMenuId?.let { multiMenuId ->
                    val menuPub = AppUtils.preferences().getPublication()
                    AppUtils.preferences().getPublication()?.multiMenuDetails?.let { details ->
                        for (detail in details) {
                            if (multiMenuId == detail._id) {
                                menuPub?.menuId = multiMenuId
                                menuPub?.menuDetails = detail
                            }
                        }
                    }
                    menuPub?.let {
                        publications.add(it)
                    }
                }

                // A layout with a unique item id and no menu becomes its own entry, limited to
                // items with that id. Items that have a customZone are always left out.
                val multiLayoutId = layout.publicationUniqueItemId
                val multiMenuId = layout.multiMenuId
                if (multiLayoutId != null && multiMenuId == null) {
                    layout.layouts?.let { multiLayout ->
                        val filteredItems = ArrayList<PublicationItem>()
                        AppUtils.preferences().getPublication()?.publicationItems?.let { items ->
                            for (item in items) {
                                if (multiLayoutId == item.publicationUniqueItemId && item.customZone == null) {
                                    filteredItems.add(item)
                                }
                            }
                        }
                        AppUtils.preferences().getPublication()?.let { menuPub ->
                            menuPub.publicationItems = filteredItems
                            menuPub.layout = multiLayout
                            publications.add(menuPub)
                        }
                    }
                }
            }

            // A publication without layouts is played whole as a single entry.
            if (multiLayouts.isEmpty()) {
                AppUtils.preferences().getPublication()?.let {
                    publications.add(it)
                }
            }

            // Only the server display with more than one entry rotates layouts; clients stay on
            // index 0 here.
            layoutTimer?.cancel()
            if (AppState.isServer && publications.size > 1) {
                scheduleLayoutRotation()
            }
            showPublicationAt(0)

        } ?: showPublicationAt(0)
    }

    /**
     * Stores publications[index] as current when the index is in range; an out-of-range index
     * keeps the stored publication, and an empty list opens the details panel. In every case it
     * closes the sync and support overlays and rebuilds the player from scratch, passing this
     * activity in both arguments.
     */
    fun showPublicationAt(index: Int) {
        if (publications.isNotEmpty()) {
            if (publications.size > index) {
                val publication = publications[index]
                AppUtils.preferences().setPublication(publication)
            }
        } else {
            showDetails()
        }

        ViewExtensions.fadeVisibility(binding.llSyncDetails, false, null, 6)
        ViewExtensions.fadeVisibility(binding.llSupport, false, null, 6)
        binding.playerLayout.clear()
        binding.playerLayout.removeAllViews()
        binding.playerLayout.load(this, this)
    }

    /**
     * The layout duration is in seconds and becomes both timer intervals in milliseconds; for
     * example, 15 becomes 15000. Because 1000 is converted to Long first, the product is computed
     * as Long whenever duration is an Int.
     */
    fun scheduleLayoutRotation() {
        val duration = multiLayouts[currentLayoutIndex].duration
        layoutTimer = PublicationTimer(
            this,
            duration * 1000.toLong(), duration * 1000.toLong()
        ).apply { start() }
    }

    /**
     * Mirrors loadPublication for ads, with two differences. Items are matched by their
     * multiLayout id instead of a unique item id. A layout's layouts block is used whether or not
     * it has a menu id, so a layout with both produces two entries.
     */
    fun loadAdsPublication() {
        AppUtils.preferences().setAdsPublication(
            Utils.readPublication(AppUtils.preferences(), PublicationType.ADS)
        )

        AppUtils.preferences().getAdsPublication()?.let { pub ->
            adsMultiLayouts = pub.publicationMultiLayouts?.sortedWith(MultiLayoutComparator(2))!!

            for (layout in adsMultiLayouts) {
                layout.multiMenuId?.let { multiMenuId ->
                    val menuPub = AppUtils.preferences().getAdsPublication()
                    AppUtils.preferences().getAdsPublication()?.multiMenuDetails?.let { details ->
                        for (detail in details) {
                            if (multiMenuId == detail._id) {
                                menuPub?.menuId = multiMenuId
                                menuPub?.menuDetails = detail
                            }
                        }
                    }
                    menuPub?.let {
                        menuPublications.add(it)
                    }
                }

                layout.layouts?.let { multiLayout ->
                    val filteredItems = ArrayList<PublicationItem>()
                    AppUtils.preferences().getAdsPublication()?.publicationItems?.let { items ->
                        for (item in items) {
                            if (multiLayout.id == item.multiLayout?.id) {
                                filteredItems.add(item)
                            }
                        }
                    }
                    AppUtils.preferences().getAdsPublication()?.let { menuPub ->
                        menuPub.publicationItems = filteredItems
                        menuPub.layout = multiLayout
                        menuPublications.add(menuPub)
                    }
                }
            }

            if (adsMultiLayouts.isEmpty()) {
                AppUtils.preferences().getAdsPublication()?.let { menuPub ->
                    menuPublications.add(menuPub)
                }
            }

            // The first entry becomes the current ads publication. Only the server starts
            // menuTimer, with the publication's frequency in seconds turned into milliseconds, for
            // example 30 becoming 30000.
            if (menuPublications.isNotEmpty()) {
                val firstPub = menuPublications[0]
                AppUtils.preferences().setAdsPublication(firstPub)

                if (AppState.isServer) {
                    AppUtils.preferences().getAdsPublication()?.let { ads ->
                        menuTimer = PublicationTimer(
                            this@PublicationActivity,
                            (ads.frequency * 1000).toLong(),
                            0
                        ).apply { start() }
                    }
                }
            }
        }
    }

    /**
     * Same expansion as loadAdsPublication, for live ads. The timer here starts on every display,
     * not just the server.
     */
    fun loadLiveAds() {
        AppUtils.preferences().setLiveAdsPublication(
            Utils.readPublication(AppUtils.preferences(), PublicationType.LIVE_ADS)
        )

        AppUtils.preferences().getLiveAdsPublication()?.let { pub ->
            liveAdsMultiLayouts = pub.publicationMultiLayouts?.sortedWith(MultiLayoutComparator(3))!!

            for (layout in liveAdsMultiLayouts) {
                layout.multiMenuId?.let { multiMenuId ->
                    val menuPub = AppUtils.preferences().getLiveAdsPublication()
                    AppUtils.preferences().getLiveAdsPublication()?.multiMenuDetails?.let { details ->
                        for (detail in details) {
                            if (multiMenuId == detail._id) {
                                menuPub?.menuId = multiMenuId
                                menuPub?.menuDetails = detail
                            }
                        }
                    }
                    menuPub?.let {
                        liveAdsPublications.add(it)
                    }
                }

                layout.layouts?.let { multiLayout ->
                    val filteredItems = ArrayList<PublicationItem>()
                    AppUtils.preferences().getLiveAdsPublication()?.publicationItems?.let { items ->
                        for (item in items) {
                            if (multiLayout.id == item.multiLayout?.id) {
                                filteredItems.add(item)
                            }
                        }
                    }
                    AppUtils.preferences().getLiveAdsPublication()?.let { menuPub ->
                        menuPub.publicationItems = filteredItems
                        menuPub.layout = multiLayout
                        liveAdsPublications.add(menuPub)
                    }
                }
            }

            if (liveAdsMultiLayouts.isEmpty()) {
                AppUtils.preferences().getLiveAdsPublication()?.let { menuPub ->
                    liveAdsPublications.add(menuPub)
                }
            }

            if (liveAdsPublications.isNotEmpty()) {
                val firstPub = liveAdsPublications[0]
                AppUtils.preferences().setLiveAdsPublication(firstPub)
                AppUtils.preferences().getLiveAdsPublication()?.let { getDetails ->
                    liveAdsTimer = PublicationTimer(
                        this@PublicationActivity,
                        (getDetails.frequency * 1000).toLong(),
                        1
                    ).apply { start() }
                }
            }
        }
    }

    /**
     * Cancels detailsTimer first, then updates the panel according to the stored company status.
     * An unknown or missing status changes nothing else.
     */
    fun checkCompanyStatus(showExpire: Boolean) {
        detailsTimer?.cancel()
        when (AppUtils.preferences().getDisplay()?.company?.status) {
            "active", "trial_1" -> {
                ViewExtensions.show(binding.details.tvTitle)
                ViewExtensions.hide(binding.details.llTrial)
                ViewExtensions.fadeVisibility(binding.llInformation, false, null, 6)
                if (showExpire) restartPublication("showExpire : ACTIVE|TRIAL_1 > companyStatus=${AppUtils.preferences().getDisplay()?.company?.status}")
            }
            "trial_2" -> {
                ViewExtensions.show(binding.details.tvTitle)
                ViewExtensions.hide(binding.details.llTrial)
                clockRunnable?.let { detailsHandler?.removeCallbacks(it) }
                ViewExtensions.fadeVisibility(binding.llInformation, true, null, 6)
                binding.tvInformation.text = getString(2131951964)
                if (showExpire) restartPublication("showExpire : TRIAL_2 > companyStatus=${AppUtils.preferences().getDisplay()?.company?.status}")
            }
            "expired" -> {
                binding.details.tvStatusMessage.text = getString(2131951873)
                clockRunnable?.let { detailsHandler?.removeCallbacks(it) }
                binding.details.buttonLogout.requestFocus()
                ViewExtensions.hide(binding.details.tvTitle)
                ViewExtensions.show(binding.details.llTrial)
                AppUtils.preferences().setPublication(null)
                showDetails()
            }
            "deactive" -> {
                binding.details.tvStatusMessage.text = getString(2131951869)
                clockRunnable?.let { detailsHandler?.removeCallbacks(it) }
                binding.details.buttonLogout.requestFocus()
                ViewExtensions.hide(binding.details.tvTitle)
                ViewExtensions.show(binding.details.llTrial)
                AppUtils.preferences().setPublication(null)
                showDetails()
            }
        }
    }

    /**
     * Schedules a 15-minute and a one-hour job and observes each job's WorkInfo through
     * PublicationObserver modes 0 and 1. cancelWorkers cancels by these same names, so a name must
     * be changed in both places.
     */
    fun scheduleWorkers() {
        WorkManager.getInstance(this@PublicationActivity).getWorkInfoByIdLiveData(
            WorkScheduler.schedule(this@PublicationActivity, "screen_status", 15L, TimeUnit.MINUTES).id
        ).observe(this@PublicationActivity, ObserverAdapter(1, PublicationObserver(this@PublicationActivity, 0)))
        WorkManager.getInstance(this@PublicationActivity).getWorkInfoByIdLiveData(
            WorkScheduler.schedule(this@PublicationActivity, "health_check", 1L, TimeUnit.HOURS).id
        ).observe(this@PublicationActivity, ObserverAdapter(1, PublicationObserver(this@PublicationActivity, 1)))
    }

    fun cancelWorkers() {
        // The template only inlines the literal name into the log text.
        Logger.instance.info("cancelCountDownWorker: requested ${"screen_status"}")
        WorkManager.getInstance(this@PublicationActivity).cancelUniqueWork("screen_status")
        Logger.instance.info("cancelCountDownWorker: requested ${"health_check"}")
        WorkManager.getInstance(this@PublicationActivity).cancelUniqueWork("health_check")
    }

    /**
     * s1 is used only in the log. When offline, nothing is sent and nothing is queued here. When
     * online with a stored display id, a ScreenStatus carrying the flag, the current timestamp and
     * the display id is sent on the IO dispatcher once the LiveData is observed, and
     * ResponseHandler mode 6 handles the reply.
     */
    fun updateScreenStatus(s1: String, status: Boolean) {
        Logger.instance.info(
            "API :-:-: Publication > API-v1/display-status > call - before check internet=${AppState.hasInternet}    status=$status    from='($s1)'"
        )
        Logger.instance.info(
            "NETWORK :-:-: CHECK > Publication > updateScreenStatus > API-v1/display-status  has=${AppState.hasInternet}"
        )

        if (AppState.hasInternet) {
            Logger.instance.info(
                "API :-:-: Publication > API-v1/display-status > call id=${AppUtils.preferences().getDisplay()?.id}"
            )
            AppUtils.preferences().getDisplay()?.id?.let { id ->
                liveData(
                    Dispatchers.IO, block =
                    UpdateScreenStatusTask(
                        screenViewModel,
                        ScreenStatus(
                            status,
                            Utils.getCurrentTimestamp(),
                            app.core.model.request.Display(id)
                        ),
                        null
                    )
                ).observe(this, ObserverAdapter(1, ResponseHandler(6)))
            }
        }
    }

    /**
     * Releases resources and empties the player, then opens the login screen. For a reboot, the
     * display id and pin go along as extras. For a logout, no extras are sent and every stored
     * preference is cleared after the login screen is started.
     */
    fun rebootOrLogout(reboot: Boolean) {
        releaseResources()
        binding.playerLayout.clear()
        binding.playerLayout.removeAllViews()

        if (reboot) {
            Logger.instance.info("SCREEN :-:-: LoginActivity open > from Publication > REBOOT")
            startActivity(
                Intent(
                    this@PublicationActivity,
                    LoginActivity::class.java
                ).putExtra("display_id", AppUtils.preferences().getDisplay()?.displayId)
                    .putExtra("pin", AppUtils.preferences().getDisplay()?.pin)
            )
        } else {
            Logger.instance.info("SCREEN :-:-: LoginActivity open > from Publication > logout")
            startActivity(
                Intent(
                    this@PublicationActivity,
                    LoginActivity::class.java
                )
            )

            Logger.instance.info("LOGOUT :-:-: Publication > logout")
            AppUtils.preferences().clear()
        }

        // finishAffinity alone skips this screen's own teardown in finish(); the logout request
        // has already reported the display offline.
        finish()
        finishAffinity()
    }

    override fun onDownloadError(message: String) {
    }

    /**
     * Keeps only downloaded requests whose content has a non-null id; the index and total
     * arguments are not used.
     */
    override fun onFileDownloaded(index: Int, downloadedRequest: DownloadedRequest, total: Int) {
        if (null != downloadedRequest.content && null != downloadedRequest.content?.id) {
            downloadedContents.add(downloadedRequest.content!!)
        }
    }

    override fun onDownloadProgress(progress: Float, downloaded: String, total: String) {
    }

    /**
     * Reports the collected contents, then runs PublicationRunnable mode 1 through the main
     * executor, so that step is on the main thread whichever thread called this method.
     */
    override fun onDownloadFinished() {
        sendDownloadedRequests()
        ContextCompat.getMainExecutor(this@PublicationActivity).execute(PublicationRunnable(this, 1))
    }

    /**
     * System.gc only requests a collection; the runtime may ignore it.
     */
    override fun onLowMemory() {
        try {
            System.gc()
        } catch (e: Exception) {
            Logger.instance.error(e, "onLowMemory")
        }
        super.onLowMemory()
    }

    /**
     * Tears down in order: network callback, delayed runnables, an off status report, the player,
     * the downloader, the Firestore listeners, the workers, the connection callback, the receivers
     * and the timers, and then the base finish. All four receiver unregisters share one try, so an
     * IllegalArgumentException from one skips the ones after it.
     */
    override fun finish() {
        connectivityManager?.unregisterNetworkCallback(networkCallback)

        clockRunnable?.let { detailsHandler?.removeCallbacks(it) }
        wifiRunnable?.let { wifiHandler?.removeCallbacks(it) }

        // Reports the display as off while the view model and lifecycle are still available.
        updateScreenStatus("finish screen", false)

        binding.playerLayout.clear()
        binding.playerLayout.removeAllViews()

        downloadTask?.cancel()

        screenUpdatesListener?.remove()
        remoteCommandsDevListener?.remove()
        remoteCommandsListener?.remove()
        analyticsListener?.remove()

        cancelWorkers()

        connectionLiveData?.let { connection ->
            try {
                val manager = connection.connectivityManager
                val callback = connection.connectivityManagerCallback
                manager.unregisterNetworkCallback(callback)
            } catch (e: Exception) {
                Logger.instance.error(e, "ConnectionLiveData > destroyObject > exception=${e.message}")
            }
        }

        try {
            screenStateReceiver?.let { unregisterReceiver(it) }
            hdmiPlugReceiver?.let { unregisterReceiver(it) }
            dateChangeReceiver?.let { unregisterReceiver(it) }
            layoutReceiver?.let { unregisterReceiver(it) }
        } catch (e: IllegalArgumentException) {
            Logger.instance.error(e, "on finish publication")
        }

        screenStatusTimer?.cancel()
        layoutTimer?.cancel()
        menuTimer?.cancel()
        liveAdsTimer?.cancel()
        detailsTimer?.cancel()
        keyPressTimer?.cancel()

        super.finish()
    }

    /**
     * A stopped screen takes no remote commands. Back in front, the connection observer attaches
     * the listeners again, since fireStoreConnected is cleared here.
     */
    override fun onStop() {
        screenUpdatesListener?.remove()
        remoteCommandsDevListener?.remove()
        remoteCommandsListener?.remove()
        analyticsListener?.remove()
        fireStoreConnected = false
        super.onStop()
    }

    /**
     * Mode 1 reloads the ads and mode 2 reloads the live ads, each after clearing its lists and
     * cancelling its timer. Other modes do nothing, and the main publication is never reloaded
     * from here.
     */
    override fun onPublicationUpdate(mode: Int) {
        when (mode) {
            1 -> {
                menuPublications = ArrayList()
                adsMultiLayouts = emptyList()
                menuTimer?.cancel()
                loadAdsPublication()
            }

            2 -> {
                liveAdsPublications = ArrayList()
                liveAdsMultiLayouts = emptyList()
                liveAdsTimer?.cancel()
                loadLiveAds()
            }
        }
    }

    /**
     * The counter is increased before the check, so failures 1 through 5 each start a new
     * downloader for the failed files, and the sixth gives up. After giving up, the files are kept
     * for the Add details button, a download_failed event per file is logged when a display id
     * exists, and onDownloadFinished reports whatever did succeed.
     */
    override fun onDownloadFailed(files: ArrayList<DownloadFile>) {
        downloadAttempts++
        Utils.handleFailedFiles(files)
        if (downloadAttempts <= 5) {
            downloadTask = FileDownloader(
                this@PublicationActivity,
                files.toMutableList(), this
            ).apply { start(false) }
        } else {
            // The files that still failed wait for the Add details button; Back asks about them.
            pendingFiles = files
            downloadPending = true
            AppState.addDetailsEnabled = true
            for (file in files) {
                AppUtils.preferences().getDisplay()?.displayId?.let { displayId ->
                    val properties = Bundle().apply {
                        putString("display_id", displayId)
                        putString("file", file.url.toString())
                    }

                    Logger.instance.info("FIREBASE :-:-: Publication > FIRE-STORE > DOWNLOAD_FAILED")
                    if (com.bumptech.glide.c_2.b) {
                        com.bumptech.glide.c_2.a?.logEvent("download_failed", properties)
                    }
                }
            }
            onDownloadFinished()
        }
    }

    /**
     * Arrow keys are swallowed while the support overlay is visible. The center key opens the
     * details panel when it is closed and not pinned, and is always consumed. Back closes the
     * topmost overlay or panel, or else asks for confirmation. Other keys go to the base class.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_DOWN -> if (binding.llSupport.visibility == View.VISIBLE) return true
        }
        when (keyCode) {
            KeyEvent.KEYCODE_DPAD_CENTER -> {
                // AppState.detailsVisible marks a panel opened by showDetails; while it is set,
                // the center key does not reopen or reset the panel.
                if (!ViewExtensions.isVisible(binding.llDetails) && !AppState.detailsVisible) {
                    keyPressCount = 0
                    detailsTimer?.start()
                    ViewExtensions.fadeVisibility(binding.llDetails, true, null, 6)
                    updateMenuButtons()
                    AppUtils.preferences().getPublication()?.let { getDetails ->
                        binding.details.tvTitle.text = String.format(getString(2131951692), getDetails.title)
                    }
                    binding.details.tvDate.text = Utils.formatCurrentDate("EE MMM dd, yyyy")
                    if (AppState.addDetailsEnabled) {
                        ViewExtensions.show(binding.details.buttonAddDetails)
                    } else {
                        ViewExtensions.hide(binding.details.buttonAddDetails)
                    }
                }
                return true
            }
            KeyEvent.KEYCODE_BACK -> {
                // Back closes the support overlay first, then the sync overlay, and focus returns
                // to the button that opened each one.
                if (ViewExtensions.isVisible(binding.llSupport)) {
                    binding.details.buttonSupport.requestFocus()
                    ViewExtensions.fadeVisibility(binding.llSupport, false, null, 6)
                    return true
                }
                if (ViewExtensions.isVisible(binding.llSyncDetails)) {
                    binding.details.buttonSyncContent.requestFocus()
                    ViewExtensions.fadeVisibility(binding.llSyncDetails, false, null, 6)
                    return true
                }
                // Closing a user-opened panel posts PublicationRunnable mode 3 after 450 ms, once
                // per restartScheduled cycle, and re-applies the company status without restarting
                // publications.
                if (ViewExtensions.isVisible(binding.llDetails) && !AppState.detailsVisible) {
                    if (!restartScheduled) {
                        Handler(Looper.getMainLooper()).postDelayed(
                            PublicationRunnable(
                                this@PublicationActivity, 3
                            ), 450)
                        restartScheduled = true
                        ViewExtensions.fadeVisibility(binding.llDetails, false, binding.details.buttonRefresh, 2)
                        checkCompanyStatus(false)
                    }
                } else {
                    // Outside the panel, Back asks about the pending failed downloads when there
                    // are any; otherwise it shows the other confirmation, routed to DialogCallback
                    // mode 1.
                    if (AppState.addDetailsEnabled && downloadPending) {
                        val dialog = ConfirmDialog(
                            2131951779,
                            2131951994
                        )
                        dialog.onConfirm = DialogResultCallback(this, 0)
                        dialog.showDialog(supportFragmentManager)
                    } else {
                        val dialog = ConfirmDialog(
                            2131951871,
                            2131951711
                        )
                        dialog.onConfirm = DialogCallback(this, 1)
                        val fm = supportFragmentManager
                        dialog.showDialog(fm)
                    }
                }
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * While the details panel is visible, every key release is consumed and nothing is counted.
     * keyPressTimer starts when the count is at 1. At 20 releases of D-pad down, the count resets
     * to 0, and the confirmation opens only when kiosk mode is explicitly true.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        if (binding.llDetails.visibility == View.VISIBLE) return true
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            keyPressCount++
        }
        if (keyPressCount == 1) {
            keyPressTimer?.start()
        }
        if (keyPressCount == 20) {
            keyPressTimer?.cancel()
            keyPressCount = 0
            if (AppState.kioskEnabled != null && AppState.kioskEnabled == true) {
                val dialog = ConfirmDialog(
                    2131951788,
                    2131951994
                )
                dialog.onConfirm = DialogCallback(this@PublicationActivity, 0)
                dialog.showDialog(supportFragmentManager)
            }
        }
        return super.onKeyUp(keyCode, event)
    }

    override fun onNewIntent(intent: Intent?) {
        Logger.instance.info("SCREEN :-:-: Publication > onNewIntent data=${intent?.data}   dataString=${intent?.dataString}")
        super.onNewIntent(intent)
    }

    /**
     * Any down, move or up touch opens the details panel the same way the center key does, unless
     * it is already open or pinned; the event still goes to the base class.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event?.action == MotionEvent.ACTION_DOWN || event?.action == MotionEvent.ACTION_UP || event?.action == MotionEvent.ACTION_MOVE) {
            if (!ViewExtensions.isVisible(binding.llDetails) && !AppState.detailsVisible) {
                ViewExtensions.fadeVisibility(binding.llDetails, true, null, 6)
                detailsTimer?.start()
                updateMenuButtons()
                AppUtils.preferences().getPublication()?.let { getDetails ->
                    binding.details.tvTitle.text = String.format(getString(2131951692), getDetails.title)
                }
                binding.details.tvDate.text = Utils.formatCurrentDate("EE MMM dd, yyyy")
                if (AppState.addDetailsEnabled) {
                    ViewExtensions.show(binding.details.buttonAddDetails)
                } else {
                    ViewExtensions.hide(binding.details.buttonAddDetails)
                }
            }
        }
        return super.onTouchEvent(event)
    }

    /**
     * Every key or touch while the user-opened panel is visible restarts detailsTimer, so its
     * countdown begins again from the latest interaction.
     */
    override fun onUserInteraction() {
        super.onUserInteraction()
        if (ViewExtensions.isVisible(binding.llDetails) && !AppState.detailsVisible) {
            detailsTimer?.cancel()
            detailsTimer?.start()
        }
    }

    /**
     * Leaving through Home or the recents screen finishes the activity, so the full teardown in
     * finish runs.
     */
    override fun onUserLeaveHint() {
        finish()
        super.onUserLeaveHint()
    }

    /**
     * A manufacturer name containing google, ignoring case, gets the market scheme; any other gets
     * the second store scheme. When no app handles the link, the Update button is disabled,
     * progress is shown, and the APK at apkPath is downloaded on the IO dispatcher, with the
     * result handled by PublicationObserver mode 8.
     */
    fun openStoreOrDownload(apkPath: String) {
        val manufacturer = Build.MANUFACTURER
        val marketUrl = if (manufacturer.contains("google", true)) {
            "market://details?id=com.torvibex"
        } else {
            "amzn://apps/android?p=com.torvibex"
        }
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl)).apply {
            addFlags(
                Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_DOCUMENT or
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK
            )
        }
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Logger.instance.error(e, "openAppStore: failed")
            binding.details.buttonUpdate.isEnabled = false
            ViewExtensions.show(binding.details.downloadProgress)

            val finalLiveData = liveData(Dispatchers.IO, block = DownloadApkTask(apkPath, this, AppUtils.preferences(), null))
            finalLiveData.observe(this, ObserverAdapter(1, PublicationObserver(this, 8)))
        }
    }

    /**
     * Always resets the retry counter. When online, it also clears the pending-download flags and
     * fetches the display by its stored UUID, handling the result in PublicationObserver mode 5.
     * When offline or without a UUID, nothing else happens.
     */
    fun fetchDisplayInfo() {
        downloadAttempts = 0
        Logger.instance.info(
            "NETWORK :-:-: CHECK > Publication > downloadContent > API-v2/displays/{id}  has=${AppState.hasInternet}"
        )
        if (AppState.hasInternet) {
            AppState.addDetailsEnabled = false
            downloadPending = false
            Logger.instance.info(
                "API :-:-: Publication > API-v2/displays/{id} > initiate > displayId=${AppUtils.preferences().getAuthentication()?.displayUuid}"
            )
            AppUtils.preferences().getAuthentication()?.displayUuid?.let { displayUuid ->
                downloadViewModel.fetchDisplay(this@PublicationActivity, displayUuid)
                    .observe(this@PublicationActivity, ObserverAdapter(1, PublicationObserver(this@PublicationActivity, 5)))
            }
        }
    }

    /**
     * Sends the logout request for the stored display UUID; LogoutObserver gets the logout flag
     * and decides what follows. Without a UUID, nothing is sent.
     */
    fun logoutDisplay(logout: Boolean) {
        Logger.instance.info(
            "API :-:-: Publication > API-v1/display/logout/{id} > initiate > displayId=${AppUtils.preferences().getAuthentication()?.displayUuid}"
        )
        AppUtils.preferences().getAuthentication()?.displayUuid?.let { displayUuid ->
            liveData(Dispatchers.IO, block = LogoutTask(loginViewModel, displayUuid, null))
                .observe(this@PublicationActivity, ObserverAdapter(1, LogoutObserver(this, logout, 1)))
        }
    }

    /**
     * Does nothing when the shared list is empty. Otherwise it copies the list, so later additions
     * do not change this request, and converts lastContentCheck from the pattern with milliseconds
     * to the one without. It then sends both on the IO dispatcher, with the reply going to
     * ResponseHandler mode 4.
     */
    fun sendDownloadedRequests() {
        if (downloadedContents.isNotEmpty()) {
            val contentList = downloadedContents.toMutableList()
            val requestModel = DownloadedRequests(Utils.convertDateFormat(
                AppUtils.preferences().getDisplay()?.lastContentCheck,
                "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                "yyyy-MM-dd'T'HH:mm:ss'Z'"
            ), contentList)
            Logger.instance.info("API :-:-: Publication > API-v2/displayLocalContents > call")
            liveData(Dispatchers.IO, block = SendLocalContentsTask(downloadViewModel, requestModel, null))
                .observe(
                    this,
                    ObserverAdapter(
                        1,
                        ResponseHandler(4)
                    )
                )
        }
    }

    /**
     * Sets detailsVisible, which pins the panel: the center key, touches and Back no longer open
     * or close it, and updateMenuButtons hides the Back button. PublicationRunnable mode 2 is
     * posted to the button row so it runs after the row's next layout pass.
     */
    override fun showDetails() {
        AppState.detailsVisible = true
        ViewExtensions.fadeVisibility(binding.llDetails, true, null, 6)
        binding.details.linearLayoutButton.post(PublicationRunnable(this, 2))
    }

    /**
     * Unpins and hides the panel, then re-applies the company status without restarting
     * publications.
     */
    override fun hideDetails() {
        AppState.detailsVisible = false
        ViewExtensions.fadeVisibility(binding.llDetails, false, null, 6)
        checkCompanyStatus(false)
    }

    /**
     * Shows the indicator when checkOnly is true or the device is disconnected, and posts
     * PublicationRunnable mode 0 to run after 300000 ms, that is, five minutes. Each call replaces
     * the stored handler and runnable.
     */
    fun showWifiIndicator(checkOnly: Boolean) {
        if (checkOnly || !AppUtils.isConnected(this)) {
            ViewExtensions.show(binding.llWifiIndicator)
            wifiHandler = Handler(Looper.getMainLooper())
            wifiRunnable = PublicationRunnable(this, 0)
            wifiHandler?.postDelayed(wifiRunnable!!, 300000)
        }
    }

    /**
     * Updates the panel for the current state. A vertical orientation changes the header height
     * and the button and bottom-bar constraints. Connectivity decides which buttons show and the
     * status label. A pending update decides focus. A pin hides Back. It also shows the sync
     * button, hides the banners, and sets the contact line.
     */
    fun updateMenuButtons() {
        if (AppState.orientation == "vertical_left" || AppState.orientation == "vertical_right") {
            binding.details.viewHeader.layoutParams.height = 160
            val widthParams =
                binding.details.linearLayoutButton.layoutParams as ConstraintLayout.LayoutParams
            widthParams.t = -1
            widthParams.i = 0
            widthParams.l = -1
            widthParams.v = 0
            binding.details.linearLayoutButton.layoutParams = widthParams
            val bottomParams =
                binding.details.linearBottom.layoutParams as ConstraintLayout.LayoutParams
            bottomParams.t = 0
            bottomParams.i = -1
            bottomParams.l = 0
            bottomParams.v = 0
            bottomParams.u = -1
            binding.details.linearBottom.layoutParams = bottomParams
            binding.details.tvNoInternet.layoutParams.width = -1
        }

        Logger.instance.info("NETWORK :-:-: CHECK > Publication > updateMenuButton has=${AppState.hasInternet}")

        // Online, the refresh, reboot and erase buttons are shown and the update section follows
        // AppState.updateAvailable; offline, all of those are hidden and the no-internet text is
        // shown.
        if (AppState.hasInternet) {
            ViewExtensions.show(binding.details.buttonRefresh)
            ViewExtensions.show(binding.details.buttonReboot)
            ViewExtensions.show(binding.details.buttonEraseContent)
            ViewExtensions.hide(binding.details.tvNoInternet)
            binding.details.tvConnectionStatus.text = getString(2131951951)
            binding.details.tvConnectionStatus.background =
                ContextCompat.getDrawable(this, 2131230878)
            // With an update pending, focus goes to Update, and Back is hidden only when the panel
            // is pinned.
            if (AppState.updateAvailable) {
                ViewExtensions.show(binding.details.constraintUpdate)
                ViewExtensions.show(binding.details.tvUpdate)
                binding.details.buttonUpdate.requestFocus()
                if (AppState.detailsVisible) {
                    ViewExtensions.hide(binding.details.buttonBack)
                } else {
                    ViewExtensions.show(binding.details.buttonBack)
                }
            } else if (AppState.detailsVisible) {
                ViewExtensions.hide(binding.details.constraintUpdate)
                ViewExtensions.hide(binding.details.tvUpdate)
                ViewExtensions.hide(binding.details.buttonBack)
                binding.details.buttonLogout.requestFocus()
            } else {
                ViewExtensions.hide(binding.details.constraintUpdate)
                ViewExtensions.hide(binding.details.tvUpdate)
                ViewExtensions.show(binding.details.buttonBack)
                binding.details.buttonBack.requestFocus()
            }
            // The force-update button depends on the display's isCustomUpdate flag and is shown
            // only when online.
            if (AppUtils.preferences().getDisplay()?.isCustomUpdate == true) {
                ViewExtensions.show(binding.details.buttonForceUpdate)
            } else {
                ViewExtensions.hide(binding.details.buttonForceUpdate)
            }
        } else {
            ViewExtensions.hide(binding.details.buttonRefresh)
            ViewExtensions.hide(binding.details.buttonReboot)
            ViewExtensions.hide(binding.details.buttonEraseContent)
            ViewExtensions.hide(binding.details.tvUpdate)
            ViewExtensions.hide(binding.details.buttonForceUpdate)
            ViewExtensions.hide(binding.details.constraintUpdate)
            ViewExtensions.show(binding.details.tvNoInternet)
            binding.details.tvConnectionStatus.text = getString(2131951950)
            binding.details.tvConnectionStatus.background =
                ContextCompat.getDrawable(this, 2131230876)
            if (AppState.detailsVisible) {
                ViewExtensions.hide(binding.details.buttonBack)
                binding.details.buttonLogout.requestFocus()
            } else {
                ViewExtensions.show(binding.details.buttonBack)
                binding.details.buttonBack.requestFocus()
            }
        }

        // The sync button is shown whenever a sync-group list exists; nothing here hides it when
        // the list is missing.
        AppUtils.preferences().getSyncGroup()?.syncGroup?.let {
            ViewExtensions.show(binding.details.buttonSyncContent)
        }

        // A pinned panel replaces the publication title with a fixed string and refreshes the
        // date.
        if (AppState.detailsVisible) {
            binding.details.tvTitle.text = getString(2131951877)
            binding.details.tvDate.text = Utils.formatCurrentDate("EE MMM dd, yyyy")
        }

        // Opening the panel hides the information and update banners and cancels the one-minute
        // update runnable.
        ViewExtensions.hide(binding.llInformation)
        ViewExtensions.hide(binding.llUpdateButton)
        clockRunnable?.let { detailsHandler?.removeCallbacks(it) }

        // The contact line is set only when a company status is stored; a venue country equal to
        // US, ignoring case, selects one pair of contact strings, and any other value or null
        // selects the other.
        AppUtils.preferences().getDisplay()?.company?.status?.let {
            val country = AppUtils.preferences().getDisplay()?.venue?.country
            binding.details.tvContact.text = if (country != null && country.equals("US", ignoreCase = true)) {
                "Contact us at " + getString(2131951702) + " or text " + getString(2131951949)
            } else {
                "Contact us at " + getString(2131951701) + " or text " + getString(2131951948)
            }
        }
    }

    /**
     * Sends an explicit broadcast to one fixed receiver component in another package.
     * FLAG_INCLUDE_STOPPED_PACKAGES lets it reach that app even while the app is in the stopped
     * state.
     */
    fun sendStatusBroadcast(status: String) {
        sendBroadcast(
            Intent().apply {
                action = "com.torvibex"
                putExtra("status", status)
                addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES)
                component = ComponentName(
                    "app.neon.kiosk",
                    "app.neon.kiosk.AppWatcherReceiver"
                )
            }
        )
    }

    /**
     * Handles sync-group addressing in three steps. When this device's Wi-Fi address differs from
     * the stored old_ip, it either rewrites the server entries with it or notifies the other
     * server members, then stores the new address. Next, it either searches for a server or
     * applies addresses collected in AppState.serverIps. Last, it sets AppState.isServer from this
     * display's own role.
     */
    fun updateSyncIp() {
        val ipAddress =
            Utils.getIpAddress(application.getSystemService("wifi") as WifiManager)
        if (AppUtils.preferences().sharedPreferences.getString("old_ip", "") != ipAddress) {
            // On the server, every server-role entry takes the new address and the group is saved
            // back to preferences.
            if (AppState.isServer) {
                val syncResponse = AppUtils.preferences().getSyncGroup()
                syncResponse?.syncGroup?.let { syncGroup ->
                    for (sync in syncGroup) {
                        if (sync.role == "server") {
                            sync.display.connectivity?.ipAddress = ipAddress
                        }
                    }
                }
                AppUtils.preferences().setSyncGroup(syncResponse)
            } else {
                // On a client, each server-role member other than this display gets an ipChanged
                // message with its recorded address and the new one, sent by its own IO coroutine.
                AppUtils.preferences().getSyncGroup()?.syncGroup?.let { syncGroup ->
                    for (sync in syncGroup) {
                        if (sync.display.id != AppUtils.preferences().getDisplay()?.id && sync.role == "server") {
                            val oldIp =
                                sync.display.connectivity?.ipAddress
                            CoroutineScope(Dispatchers.IO).launch(
                                Dispatchers.IO,
                                CoroutineStart.DEFAULT,
                                IpChangedTask(
                                    sync,
                                    "ipChanged{\"isServer\": \"$oldIp\",\"ipAddress\": \"$ipAddress\"}",
                                    null
                                ),
                            )
                        }
                    }
                }
            }
            val editor = AppUtils.preferences().editor
            editor.putString("old_ip", ipAddress)
            editor.apply()
        }
        // With no collected server addresses, a findServer message is sent to every other
        // client-role member whose recorded address differs from this device's.
        if (AppState.serverIps.isEmpty()) {
            val ipAddress2 =
                Utils.getIpAddress(application.getSystemService("wifi") as WifiManager)
            AppUtils.preferences().getSyncGroup()?.syncGroup?.let { syncGroup ->
                for (sync in syncGroup) {
                    if (sync.display.id != AppUtils.preferences().getDisplay()?.id && sync.role == "client" &&
                        ipAddress2 != sync.display.connectivity?.ipAddress
                    ) {
                        CoroutineScope(Dispatchers.IO).launch(
                            Dispatchers.IO,
                            CoroutineStart.DEFAULT,
                            FindServerTask(
                                sync,
                                "findServer{\"isServer\": \"${sync.display.connectivity?.ipAddress}\",\"ipAddress\": \"$ipAddress2\"}",
                                null
                            ),
                        )
                    }
                }
            }
        } else {
            // Each collected address overwrites the server entries in turn, so with two collected
            // addresses the second one wins. The collection is then emptied.
            for (ip in AppState.serverIps) {
                AppUtils.preferences().getSyncGroup()?.syncGroup?.let { syncGroup ->
                    for (sync in syncGroup) {
                        if (sync.role == "server") {
                            sync.display.connectivity?.ipAddress = ip
                        }
                    }
                }
            }
            AppState.serverIps = ArrayList<String>()
        }

        // Only this display's own entry decides the role. When no entry matches, or its role is
        // neither client nor server, AppState.isServer keeps its previous value.
        AppUtils.preferences().getSyncGroup()?.syncGroup?.let { syncGroup ->
            for (sync in syncGroup) {
                if (sync.display.id == AppUtils.preferences().getDisplay()?.id) {
                    if (sync.role == "client") {
                        AppState.isServer = false
                    } else if (sync.role == "server") {
                        AppState.isServer = true
                    }
                }
            }
        }
    }
}
