/*
 * Shows a splash screen whose image follows a stored orientation, signals a kiosk receiver in
 * another package, and, unless the app is blocked, registers a Wi-Fi network stored as JSON on the
 * current display. setupScreen does all of this in a fixed order: it reads the orientation, sizes
 * the container, sends the broadcast, adds the Wi-Fi network, loads the image and then creates the
 * SplashController. After that, the controller is paused and resumed along with the activity.
 * Wi-Fi setup branches on API level: before Android 10 it writes a WifiConfiguration and switches
 * to it, and from Android 10 on it submits a network suggestion and reports the result in a toast.
 */
package com.torvibex.ui.start.splash

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.net.wifi.WifiNetworkSuggestion
import android.os.Build
import android.widget.Toast
import app.core.model.WifiDetails
import base.BaseActivity
import com.bumptech.glide.Glide
import com.torvibex.R
import compat.SuggestionHelper
import controller.SplashController
import databinding.SplashBinding
import util.Utils as DeviceHelper
import util.AppState as ScreenState
import helper.WifiSuggestionUtils
import com.google.gson.Gson
import logging.Logger as AppLog
import core.AppUtils as AppPrefs
import java.util.ArrayList

class SplashActivity : BaseActivity<SplashBinding>() {
    /**
     * Null until setupScreen runs; the lifecycle hooks use safe calls, so a pause or resume before
     * then does nothing.
     */
    var splashController: SplashController? = null

    /**
     * Only logs the new intent's data; without setIntent, the activity's intent stays the one that
     * started it, and setupScreen is not rerun.
     */
    override fun onNewIntent(intent: Intent?) {
        val data = intent?.data
        val dataString = intent?.dataString
        AppLog.logger.log("SCREEN :-:-: SplashScreen > onNewIntent data=$data   dataString=$dataString")
        super.onNewIntent(intent)
    }

    override fun setupScreen() {
        val intent = intent
        val data = intent.data
        val storage = DeviceHelper.storagePath()
        AppLog.logger.log("SCREEN :-:-: SplashScreen > shows > intent=$data   storage=$storage")
        // Defaults to "horizontal"; the when block below matches only three values, so any other
        // stored value leaves the splash image unset.
        ScreenState.orientation = AppPrefs.get().prefs.getString("login_orientation", "horizontal")!!

        val contentLayout = (binding() as SplashBinding).container
        // System display metrics give the whole physical screen, not this window's area.
        val physicalHeight = Resources.getSystem().displayMetrics.heightPixels
        val physicalWidth = Resources.getSystem().displayMetrics.widthPixels
        DeviceHelper.layoutContainer(contentLayout, physicalHeight, physicalWidth)

        // The explicit component plus FLAG_INCLUDE_STOPPED_PACKAGES lets the broadcast reach the
        // receiver even when its app is in the stopped state.
        Intent().apply {
            action = "com.torvibex"
            putExtra("status", "checkKiosk")
            flags = Intent.FLAG_INCLUDE_STOPPED_PACKAGES
            component = ComponentName("app.neon.kiosk", "app.neon.kiosk.AppWatcherReceiver")
            this@SplashActivity.sendBroadcast(this)
        }

        if (!AppPrefs.isBlocked(this)) {
            // wifiDetails holds a JSON string; if the current display or its details are null, no
            // network is added.
            AppPrefs.get().currentDisplay()?.wifiDetails?.let {
                val wifiDetails = Gson().fromJson(it, WifiDetails::class.java)
                val ssid = wifiDetails.ssid
                val password = wifiDetails.password
                val securityType = wifiDetails.securityType.value
                val isHidden = wifiDetails.isHidden
                AppLog.logger.log("addWifi: invoke ssid : $ssid password : **** security type : $securityType isHidden : $isHidden")
                try {
                    val wifiManager = getSystemService(Context.WIFI_SERVICE) as WifiManager
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        //Old API (ignore deprecation errors)
                        val networkConfig = WifiConfiguration().apply {
                            // The surrounding quotes make the platform read the SSID and keys as
                            // ASCII text rather than hex.
                            SSID = "\"$ssid\""
                            // A security type of "2" puts the password in WEP key slot 0; every
                            // other value is stored as a pre-shared key.
                            if (securityType == "2") {
                                wepKeys[0] = "\"$password\""
                                wepTxKeyIndex = 0

                                allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
                                allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40)
                            } else {
                                preSharedKey = "\"$password\""
                            }
                            if (isHidden) {
                                hiddenSSID = true
                            }
                        }

                        // addNetwork returns the new network id, or -1 on failure; the loop below
                        // runs in either case.
                        val result = wifiManager.addNetwork(networkConfig)
                        AppLog.logger.log("addWifi: network id : $result")
                        for (config in wifiManager.configuredNetworks) {
                            // Matches on the quoted SSID, the same form written above, and
                            // switches only to the first match.
                            if (config.SSID != null && config.SSID == "\"" + ssid + "\"") {
                                AppLog.logger.log("addWifi: disconnecting")
                                wifiManager.disconnect()
                                wifiManager.enableNetwork(config.networkId, true)
                                wifiManager.reconnect()
                                break
                            }
                        }
                    } else {
                        //Android 10+ API (Preferred method)
                        SuggestionHelper.init()
                        // This path always sets a WPA2 passphrase, so securityType is not used
                        // here.
                        val builder = SuggestionHelper.builder().setSsid(ssid).setWpa2Passphrase(password)
                        if (isHidden) {
                            WifiSuggestionUtils.setHidden(builder, isHidden)
                        }
                        val wifiNetworkSuggestion = builder.build()

                        val suggestionList: MutableList<WifiNetworkSuggestion> = ArrayList()
                        suggestionList.add(wifiNetworkSuggestion)

                        // The status reports only whether the list was accepted; the system may
                        // connect to the network later, or not at all.
                        val status = wifiManager.addNetworkSuggestions(suggestionList)

                        if (status == WifiManager.STATUS_NETWORK_SUGGESTIONS_SUCCESS) {
                            Toast.makeText(this, "wifi network added", Toast.LENGTH_LONG).show()
                            AppLog.logger.log("PSK network added: $status")
                        } else {
                            Toast.makeText(this, "wifi network not added", Toast.LENGTH_LONG).show()
                            AppLog.logger.log("PSK network not added: $status")
                        }
                    }
                } catch (ex: Exception) {
                    AppLog.logger.error(ex, "addWifi: exception ${ex.message}")
                }
            }
        }

        when (ScreenState.orientation) {
            "vertical_left", "vertical_right" -> {
                Glide.with(this@SplashActivity)
                    .load(R.drawable.splash_screen_vertical)
                    .into((binding() as SplashBinding).splashImage)
            }

            "horizontal" -> {
                Glide.with(this@SplashActivity)
                    .load(R.drawable.splash_screen_horizontal)
                    .into((binding() as SplashBinding).splashImage)
            }
        }

        // The controller is created last, after the screen and Wi-Fi setup; onPause and onResume
        // forward to it from then on.
        splashController = SplashController(this@SplashActivity)
    }

    override fun getLayoutId(): Int =
        R.layout.activity_splash


    override fun onPause() {
        super.onPause()
        splashController?.pause()
    }

    override fun onResume() {
        super.onResume()
        splashController?.resume()
    }
}
