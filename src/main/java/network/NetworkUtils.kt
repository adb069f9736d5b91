package network

import android.net.NetworkCapabilities

object NetworkUtils {
    /** A network that reaches the internet: it has the INTERNET capability and was validated. */
    fun isConnected(capabilities: NetworkCapabilities): Boolean {
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
    }
}
