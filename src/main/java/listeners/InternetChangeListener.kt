package listeners

/** Told by the application when the connection comes or goes. */
interface InternetChangeListener {
    fun onInternetChanged(isConnected: Boolean)
}
