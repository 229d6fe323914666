/*
 * Tracks connectivity as a StateFlow. The first value comes from whether an active network exists,
 * and default-network callbacks update it after that. The callback is registered for the
 * ViewModel's whole lifetime and unregistered in onCleared.
 */
package com.vm.vegamovies.datamodel

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

// Whether the device has a network: the current state, then the default network's callbacks.
class NetworkViewModel(context: Context) : ViewModel() {
    private val connectivityManager = context.getSystemService(ConnectivityManager::class.java)
    /**
     * The value is set before the callback is registered, so collectors get a value at once
     * instead of waiting for the first callback.
     */
    private val connected = MutableStateFlow(connectivityManager.activeNetwork != null)
    val isConnected: StateFlow<Boolean> = connected

    private val callback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            connected.value = true
        }

        // Losing the default network sets false even if the system then switches to another
        // network. The onAvailable that follows sets it back to true.
        override fun onLost(network: Network) {
            connected.value = false
        }
    }

    init {
        connectivityManager.registerDefaultNetworkCallback(callback)
    }

    override fun onCleared() {
        connectivityManager.unregisterNetworkCallback(callback)
    }
}

class NetworkViewModelFactory(private val context: Context) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = NetworkViewModel(context) as T
}
