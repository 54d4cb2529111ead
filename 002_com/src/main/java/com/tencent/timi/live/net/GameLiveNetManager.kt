/*
 * Watches connectivity and forwards each network gain or loss to
 * GameLiveInstance.onNetworkChanged. init must be called with a Context to register this singleton
 * as the callback. On API 24 and up it follows the default network; below that it follows any
 * network with Wi-Fi or cellular transport.
 */
package com.tencent.timi.live.net

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import com.tencent.moe.common.utils.NativeLog
import com.tencent.timi.live.GameLiveInstance

object GameLiveNetManager : ConnectivityManager.NetworkCallback() {

    private const val TAG: String = "GameLiveNetManager_"

    fun init(ctx: Context) {

        val connectivityManager = ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        // registerDefaultNetworkCallback exists only from API 24 (N); if registration fails, the
        // failure is logged and no callback is active.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N) {
            try {
                connectivityManager.registerDefaultNetworkCallback(this)
            }catch (e:Exception) {
                NativeLog.e(TAG, "register failed", e)
            }
        }else {
            // Older devices get a request matching either transport; a failure on this branch is
            // not caught here.
            val builder = NetworkRequest.Builder()
            builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
            connectivityManager.registerNetworkCallback(builder.build(), this)
        }
    }

    override fun onAvailable(network: Network) {
        NativeLog.i(TAG, "onAvailable ")
        GameLiveInstance.onNetworkChanged(true)
    }

    override fun onLost(network: Network) {
        NativeLog.i(TAG, "onLost ")
        GameLiveInstance.onNetworkChanged(false)
    }

}
