/*
 * Reports internet connectivity either as a one-off boolean from check2 or by pushing on and off
 * events to the view through check. On API 24 and above the events keep arriving after check
 * returns, for every change of the default network, until liberar unregisters the callback, so a
 * caller that stops listening has to call liberar. check2 never touches the callback and can be
 * used at any time.
 */
package com.renterix.trukmenusuarios.Utils.ConnectionNetWork

import android.content.Context
import android.net.ConnectivityManager
import android.net.ConnectivityManager.NetworkCallback
import android.net.Network
import android.net.NetworkInfo
import android.os.Build

class PresenterCheckInternet(var context: Context, var vista: InterfazCheckInternet.Vista) :
    InterfazCheckInternet.Presenter {
    override fun check2(): Boolean {
        val cm: ConnectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork: NetworkInfo? = cm.activeNetworkInfo
        // A missing active network yields null, which is not equal to true, so no network means
        // false.
        return activeNetwork?.isConnected == true
    }

    // The one callback check() keeps registered: each check() replaces it and liberar() removes it.
    var callback: NetworkCallback? = null

    // On API 24+ the view is notified on every connectivity change; older versions get a single check.
    override fun check() {
        val connectivityManager: ConnectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            liberar()
            callback = object :
                NetworkCallback() {
                override fun onAvailable(network: Network) {
                   vista.conexionInternetOn()
                }

                override fun onLost(network: Network) {
                    vista.conexionInternetOff()
                }
            }
            connectivityManager.registerDefaultNetworkCallback(callback!!)
        } else {
            val activeNetworkInfo: NetworkInfo? = connectivityManager.activeNetworkInfo
            if (activeNetworkInfo != null && activeNetworkInfo
                    .isConnected
            ) {
                vista.conexionInternetOn()
            } else {
                vista.conexionInternetOff()
            }

        }
    }

    fun liberar() {
        // The null check makes liberar do nothing when no callback is registered, so calling it
        // twice or before check is harmless.
        if (callback != null) {
            (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).unregisterNetworkCallback(callback!!)
            callback = null
        }
    }
}
