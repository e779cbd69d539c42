/*
 * Reports as a LiveData whether the device has internet. On becoming active it posts the active
 * network's internet capability, then registers a callback for internet-capable networks that
 * tracks them in a set. The value turns true on any arrival and false only when that set empties.
 * The callback is unregistered when no observer is active.
 */
package util

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import androidx.lifecycle.LiveData

/**
 * Whether the device has a network with internet: registers a network callback while observed and
 * posts true or false as networks come and go.
 */
class ConnectionLiveData(context: Context) : LiveData<Boolean>() {
    val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    /**
     * Internet-capable networks reported available and not yet lost. It is guarded by its own lock
     * because the callback can run off the main thread, which is also why values go out through
     * postValue.
     */
    private val networks = HashSet<Network>()

    val connectivityManagerCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            synchronized(networks) { networks.add(network) }
            postValue(true)
        }

        override fun onLost(network: Network) {
            // Removing and checking emptiness under one lock means a network arriving in between
            // cannot be missed. With A and B up, losing A keeps true and losing B posts false.
            val empty = synchronized(networks) { networks.remove(network); networks.isEmpty() }
            if (empty) postValue(false)
        }
    }

    override fun onActive() {
        val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
        // Seeds the value before any callback arrives; null capabilities post false.
        postValue(capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true)
        connectivityManager.registerNetworkCallback(
            NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build(),
            connectivityManagerCallback
        )
    }

    override fun onInactive() {
        // Pairs with onActive, so the callback is registered only while there are active
        // observers.
        connectivityManager.unregisterNetworkCallback(connectivityManagerCallback)
    }
}
