package util

/**
 * The app's state in memory. The screens read it under other names (ScreenState, Orientation,
 * LayoutConfig); the extra properties below are those names' members.
 */
object AppState {
    /** "horizontal", "vertical_left" or "vertical_right" (pref login_orientation). */
    @JvmField var orientation: String = "horizontal"
    @JvmField var hasInternet: Boolean = false
    @JvmField var screenWidth: Int = 0
    @JvmField var screenHeight: Int = 0
    /** The publication's layout value; "null" when it has none. */
    @JvmField var layoutType: String = "null"
    /** This display leads its sync group; a display with no sync group leads itself. */
    @JvmField var isServer: Boolean = true
    @JvmField var kioskEnabled: Boolean? = null
    @JvmField var detailsVisible: Boolean = false
    @JvmField var addDetailsEnabled: Boolean = false
    @JvmField var updateAvailable: Boolean = false
    @JvmField var displayId: String? = null
    @JvmField var serverIps: ArrayList<String> = ArrayList()
    @JvmField var externalWidgetLoaded: Boolean = false

    var loginOrientation: String get() = orientation; set(value) { orientation = value }
    var displayType: String get() = orientation; set(value) { orientation = value }
    var hasNetwork: Boolean get() = hasInternet; set(value) { hasInternet = value }
    var isConnected: Boolean get() = hasInternet; set(value) { hasInternet = value }
    var isSyncLeader: Boolean get() = isServer; set(value) { isServer = value }
}
