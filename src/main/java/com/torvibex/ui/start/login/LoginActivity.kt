/*
 * Runs the login screen for a display: it lays out a landscape or portrait form based on the
 * stored login orientation, checks the display id and pin, and on success opens the download
 * screen. setupScreen binds the shared view fields from the chosen container, then registers the
 * observers, the overlay-permission flow and the input handlers that use those fields. startLogin
 * checks the form and starts the login in the view model, and the loginResult observer then either
 * calls startDownloading or shows the error. An intent carrying a "display_id" extra fills the
 * form and logs in straight away with the form hidden. The rotate button saves the other
 * orientation and restarts the activity.
 */
package com.torvibex.ui.start.login

import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Resources
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.core.model.request.LoginRequest
import base.BaseActivity
import com.bumptech.glide.Glide
import com.torvibex.NeonApplication
import com.torvibex.R
import com.torvibex.ui.dashboard.download.DownloadActivity
import data.AppRepository
import databinding.ActivityLoginBinding
import dialog.PermissionDialogFragment
import extensions.gone
import extensions.visible
import kotlinx.coroutines.launch
import logging.Logger as AppLog
import login.LoginViewModel
import core.AppUtils as Prefs
import util.AppState as Orientation
import util.Utils as Storage
import viewmodel.SettingsViewModel
import viewmodel.ViewModelFactory as SettingsViewModelFactory
import viewmodel.ViewModelFactory

class LoginActivity : BaseActivity<ActivityLoginBinding>() {

    lateinit var viewModel: LoginViewModel
    lateinit var settingsViewModel: SettingsViewModel

    /**
     * These view fields are assigned from whichever container the orientation selects, so every
     * handler below works the same for both layouts.
     */
    lateinit var ivBackground: ImageView
    lateinit var tvNoInternet: TextView
    lateinit var tvError: TextView
    lateinit var editScreenId: EditText
    lateinit var editPin: EditText
    lateinit var buttonLogin: TextView
    lateinit var buttonPermission: TextView
    lateinit var buttonRotate: TextView


    override fun getLayoutId() = R.layout.activity_login


    /**
     * The order matters: the view fields must be bound in the orientation switch before any
     * observer, listener or startLogin touches them.
     */
    override fun setupScreen() {
        AppLog.logger.log("SCREEN :-:-: Login > shows > intent=${intent.data}    storage=${Storage.read()}")

        val binding = binding as ActivityLoginBinding
        // Resources.getSystem() gives the metrics of the whole screen rather than this activity's
        // configuration, so the container is sized to the physical display.
        Storage.resizeToScreen(
            binding.container,
            Resources.getSystem().displayMetrics.heightPixels,
            Resources.getSystem().displayMetrics.widthPixels
        )

        // Both view models are built on the same repository instance returned by
        // AppRepository.getInstance().
        viewModel = ViewModelProvider(this, ViewModelFactory(AppRepository.getInstance(), 1))[LoginViewModel::class.java]
        settingsViewModel =
            ViewModelProvider(this, SettingsViewModelFactory(AppRepository.getInstance(), 0))[SettingsViewModel::class.java]


        // "vertical_left" and "vertical_right" both use the portrait container, so these two
        // values differ only in the stored preference.
        when (Orientation.loginOrientation) {
            "horizontal" -> {
                binding.llHorizontal.visible()
                binding.llVertical.gone()

                ivBackground = binding.clLandscapeScreenContainer.ivBackground
                tvNoInternet = binding.clLandscapeScreenContainer.tvNoInternet
                tvError = binding.clLandscapeScreenContainer.tvError
                editScreenId = binding.clLandscapeScreenContainer.editDisplayId
                editPin = binding.clLandscapeScreenContainer.editPin
                buttonLogin = binding.clLandscapeScreenContainer.btnLogin
                buttonPermission = binding.clLandscapeScreenContainer.btnPermission
                buttonRotate = binding.clLandscapeScreenContainer.btnOrientation

                // This is the layout's default background. A successful theme load replaces it
                // later, and so does login_background_0 when there is no network.
                Glide.with(this)
                    .load(R.drawable.login_background)
                    .into(ivBackground)
            }
            "vertical_left", "vertical_right" -> {
                binding.llHorizontal.gone()
                binding.llVertical.visible()

                ivBackground = binding.clPortraitScreenContainer.ivBackground
                tvNoInternet = binding.clPortraitScreenContainer.tvNoInternet
                tvError = binding.clPortraitScreenContainer.tvError
                editScreenId = binding.clPortraitScreenContainer.editDisplayId
                editPin = binding.clPortraitScreenContainer.editPin
                buttonLogin = binding.clPortraitScreenContainer.btnLogin
                buttonPermission = binding.clPortraitScreenContainer.btnPermission
                buttonRotate = binding.clPortraitScreenContainer.btnOrientation

                Glide.with(this)
                    .load(R.drawable.login_portrait_background)
                    .into(ivBackground)
            }
        }



        // Only a successful theme result changes the background. Any other result keeps the image
        // that is already shown.
        viewModel.themeResult.observe(this) { result ->
            when (result) {
                is SingleLiveEvent.ThemeResult.Success -> {
                    Glide.with(this)
                        .load(result.data)
                        .into(ivBackground)
                }
                else -> {}
            }
        }


        // On success the flow moves on to the download screen. On failure it also closes the
        // progress dialog that startLogin opened before the request.
        viewModel.loginResult.observe(this)
        {
            when (it) {
                is SingleLiveEvent.LoginResult.Success -> {
                    startDownloading()
                }
                is SingleLiveEvent.LoginResult.Failure -> {
                    tvError.visible()
                    tvError.text = it.errorMessage
                    hideProgressDialog()
                    // A direct login hid the form: it comes back with the error, for another try.
                    binding.progressBar.gone()
                    binding.container.visible()
                }
                else -> {}
            }
        }

        // The launcher is registered inside setupScreen, before the activity starts, as AndroidX
        // requires. On return from the settings screen, the permission button is hidden only if
        // overlay drawing is now allowed.
        val notificationPermissionResult =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult())
            {
                if (Settings.canDrawOverlays(this)) buttonPermission.gone()
            }

        // The overlay permission is only requested when the system settings screen for it exists
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
            && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
            && Intent(
                Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:$packageName")
            ).resolveActivity(packageManager) != null
            && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this))
        ) {
            // The button stays visible as a way to try again if the dialog is dismissed.
            // Confirming the dialog closes it first and then opens the overlay settings for this
            // package.
            buttonPermission.visible()
            val dialogFragment = PermissionDialogFragment(
                R.string.requesting_permission,
                R.string.requesting_permission_message,
                true
            )
            dialogFragment.onConfirm = {
                dialogFragment.dismiss()
                notificationPermissionResult.launch(
                    Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:$packageName"))
                )
            }
            dialogFragment.showDialog(supportFragmentManager)
        } else {
            // The button is hidden when the overlay permission is already granted or no settings
            // screen can handle the request.
            buttonPermission.gone()
        }


        // The keyboard's Done action on the pin field submits the form like the login button.
        // Returning true consumes the action, and false leaves other actions to the default
        // handling.
        editPin.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                startLogin()
                true
            } else {
                false
            }
        }
        buttonLogin.setOnClickListener { startLogin() }
        buttonPermission.setOnClickListener {
            notificationPermissionResult.launch(
                Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:$packageName"))
            )
        }
        AppLog.logger.log("NETWORK :-:-: CHECK > Login > setupBackground   has=${Orientation.hasNetwork}")

        if (Orientation.hasNetwork) {
            AppLog.logger.log("API :-:-: Login > API-v2/theme > initiate")
            // The theme request runs in the view model's scope with its themeContext, so its
            // lifetime follows the view model and not this activity.
            viewModel.viewModelScope.launch(viewModel.themeContext) {
                viewModel.loadTheme()
            }
        } else {
            Glide.with(this)
                .load(R.drawable.login_background_0)
                .into(ivBackground)
        }


        (application as NeonApplication).analytics = { s ->
            sendEvent(
                "TestAnalytics",
                mapOf(
                    "ScreenName" to "Login Screen",
                    "UserName" to "ABC",
                    "ScreenId" to 4,
                    "ClickButtonPlayer" to s

                )
            )
        }

        (application as NeonApplication).analytics?.invoke(Orientation.hasNetwork)


        AppLog.logger.log("NETWORK :-:-: CHECK > Login > setContent   has=${Orientation.hasNetwork}")
        // The banner is only shown here. Nothing in this class hides it again when the network
        // comes back.
        if (!Orientation.hasNetwork) {
            tvNoInternet.visible()
        }

        // Direct login with the credentials passed in the intent
        if (intent.hasExtra("display_id")) {
            // Example: extras display_id "123456" and pin "1234" fill both fields and go through
            // the same checks as a typed login. A missing pin leaves the pin field empty, so
            // startLogin rejects it with enter_pin. A null or empty display id leaves the form in
            // place and starts nothing.
            val displayId = intent.getStringExtra("display_id")
            val pin = intent.getStringExtra("pin")
            if (displayId != null && displayId.isNotEmpty()) {
                binding.progressBar.visible()
                binding.container.gone()

                editScreenId.setText(displayId)
                editPin.setText(pin)
                startLogin()
            }
        }

        buttonRotate.setOnClickListener {
            // The button toggles between "horizontal" and "vertical_left". From either vertical
            // value it goes to "horizontal", so it never selects "vertical_right".
            resetOrientation(if (Orientation.loginOrientation == "horizontal") "vertical_left" else "horizontal")
        }
    }

    override fun onNewIntent(intent: Intent?) {
        AppLog.logger.log("SCREEN :-:-: Login > onNewIntent data=${intent?.data}   dataString=${intent?.dataString}")
        super.onNewIntent(intent)
    }

    /**
     * Clearing the application's analytics callback keeps the application from holding a lambda
     * that refers to this stopped activity.
     */
    override fun onStop() {
        (application as NeonApplication).analytics = null
        super.onStop()
    }

    /**
     * The checks run in order, and only the first failure is shown. For example, id "12345" gives
     * requesting_error_screen_id, and id "123456" with pin "12" gives error_pin. Ids need at least
     * 6 characters and pins at least 4, with no upper limit.
     */
    fun startLogin() {
        val displayId = editScreenId.text.toString()
        val pin = editPin.text.toString()
        val requestParams = LoginRequest(displayId = displayId, pin = pin)


        AppLog.logger.log("NETWORK :-:-: CHECK > Login > startLogin   has=${Orientation.hasNetwork}")
        // The error view is made visible first, and each failing branch only sets its text. Only
        // the fully valid branch hides it again.
        tvError.visible()
        if (requestParams.displayId.isNullOrEmpty()) {
            tvError.text = getString(R.string.enter_screen_id)
        } else if (requestParams.displayId.length < 6) {
            tvError.text = getString(R.string.requesting_error_screen_id)
        } else if (requestParams.pin.isNullOrEmpty()) {
            tvError.text = getString(R.string.enter_pin)
        } else if (requestParams.pin.length < 4) {
            tvError.text = getString(R.string.error_pin)
        } else {
            tvError.gone()
            // The early return skips the form reset below, so after a direct login the form stays
            // hidden until the loginResult observer handles the outcome.
            if (Orientation.hasNetwork) {
                showProgressDialog()
                AppLog.logger.log("API :-:-: Login > API-v1/auth/displayLogin > initiate")
                viewModel.viewModelScope.launch(viewModel.loginContext) {
                    viewModel.login(requestParams)
                }
                return
            }

        }

        // This runs after a failed check and after valid input with no network. When offline, the
        // no-internet message replaces any check message, so a short pin offline shows only
        // no_internet_connection.
        if (!Orientation.hasNetwork) {
            tvError.visible()
            tvError.text = getString(R.string.no_internet_connection)
        }
        // No login was started: a form hidden by a direct login comes back with the message.
        binding.progressBar.gone()
        binding.container.visible()

    }


    /**
     * SharedPreferences.apply updates the in-memory values at once, so the getString call right
     * after it already returns the new mode. The "horizontal" default only applies if the key is
     * absent.
     */
    fun resetOrientation(_orientation_mode: String) {
        val editor: SharedPreferences.Editor = Prefs.instance().editor
        editor.putString("login_orientation", _orientation_mode)
        editor.apply()
        Orientation.loginOrientation = Prefs.instance().preferences.getString("login_orientation", "horizontal")!!

        AppLog.logger.log("SCREEN :-:-: LoginActivity open > from Login > resetOrientation-$_orientation_mode")

        // A fresh LoginActivity is started before this one finishes, so setupScreen runs again and
        // builds the layout for the new orientation.
        val i = Intent(this@LoginActivity, LoginActivity::class.java)
        this@LoginActivity.startActivity(i)
        finish()
    }

    /**
     * finishAffinity closes this activity and those below it in the task with the same affinity,
     * so Back from the download screen does not return to the login.
     */
    fun startDownloading() {
        hideProgressDialog()
        AppLog.logger.log("SCREEN :-:-: DownloadActivity open > from Login > startDownloading")
        val intent = Intent(this, DownloadActivity::class.java)
        startActivity(intent)
        val binding = binding as ActivityLoginBinding
        binding.progressBar.gone()
        finishAffinity()
    }


}
