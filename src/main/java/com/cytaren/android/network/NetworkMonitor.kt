/*
 * Tracks the device's current connection kind in a state flow. The flow starts at the none state
 * and is refreshed whenever the system reports a capability change or a lost network. Each refresh
 * ignores which network the callback names and re-reads the capabilities of the active network.
 * The flow therefore follows the active network, not the one that triggered the callback.
 */
package com.cytaren.android.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import java.util.Objects
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class NetworkMonitor(appContext: Context) {
    private val context = appContext
    private val state: MutableStateFlow<NetworkState>
    private val flow: StateFlow<NetworkState>
    private val connectivityManager: ConnectivityManager
    private val request: NetworkRequest
    private val callback: ConnectivityManager.NetworkCallback

    init {
        state = MutableStateFlow(NetworkState.getNoneState())
        flow = state.asStateFlow()
        connectivityManager = appContext.getSystemService(ConnectivityManager::class.java) as ConnectivityManager

        // Callbacks fire only for networks with internet capability on any of ethernet, Wi-Fi or
        // cellular.
        request =
            NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET)
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                .build()

        callback = object : ConnectivityManager.NetworkCallback() {
            override fun onCapabilitiesChanged(
                network: Network,
                networkCapabilities: NetworkCapabilities
            ) {
                super.onCapabilitiesChanged(network, networkCapabilities)
                updateState()
            }

            // Losing one network may leave another one active, so the state is re-read rather than
            // set straight to none.
            override fun onLost(network: Network) {
                super.onLost(network)
                updateState()
            }
        }

        connectivityManager.registerNetworkCallback(request, callback)
        // Sets a starting value from the active network without waiting for a callback.
        updateState()
    }

    /**
     * Read-only view of the state, so callers cannot write to it.
     */
    val stateFlow: StateFlow<NetworkState> get() = flow

    private fun updateState() {
        val newState = mapToState(getCurrentCapabilities())
        Objects.toString(newState)
        state.value = newState
    }

    private fun getActiveNetwork() = connectivityManager.activeNetwork

    private fun getCurrentCapabilities() = connectivityManager.getNetworkCapabilities(getActiveNetwork())

    /**
     * A null argument falls back to the active network's capabilities, so passing null yields the
     * current state; if that is also null, the result is the none state.
     */
    fun mapToState(capabilities: NetworkCapabilities?) =
        NetworkState(NetworkConnection.fromCapabilities(capabilities ?: getCurrentCapabilities()))
}
