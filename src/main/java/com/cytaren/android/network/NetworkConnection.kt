/*
 * Classifies a network's capabilities into one transport kind, using NONE for anything not usable.
 */
package com.cytaren.android.network

import android.net.NetworkCapabilities

enum class NetworkConnection {
    ETHERNET,
    WIFI,
    CELLULAR,
    NONE
    ;

    fun hasConnection(): Boolean = this != NONE

    companion object {
        @Suppress("ComplexCondition", "ReturnCount")
        fun fromCapabilities(capabilities: NetworkCapabilities?): NetworkConnection {
            if (capabilities == null) return NONE
            // A network must both offer internet and be validated; if either is missing, the
            // result is NONE even when a transport is present.
            if (!capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) return NONE
            if (!capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) return NONE

            // Order sets priority: ethernet wins over Wi-Fi and cellular, and a network reporting
            // both Wi-Fi and cellular maps to WIFI.
            return when {
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> ETHERNET
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> WIFI
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> CELLULAR
                else -> NONE
            }
        }
    }
}
