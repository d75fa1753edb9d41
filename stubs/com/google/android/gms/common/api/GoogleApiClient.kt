// Stand-in for Play services' GoogleApiClient and Api (used by MapaCoordenada only): the real
// client connects to the Google Play services app, which Robolectric lacks. This one keeps its
// context (the location stand-in reads the device's LocationManager through it) and its callbacks;
// there is nothing to connect to, so connect() reports onConnected on the main thread. As with the
// real client, location calls need it connected, and disconnect() ends the updates asked through it.
package com.google.android.gms.common.api

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.google.android.gms.common.ConnectionResult

class Api internal constructor()

class GoogleApiClient private constructor(
    val context: Context,
    private val conexiones: List<ConnectionCallbacks>
) {

    interface ConnectionCallbacks {
        fun onConnected(bundle: Bundle?)
        fun onConnectionSuspended(i: Int)
    }

    fun interface OnConnectionFailedListener {
        fun onConnectionFailed(connectionResult: ConnectionResult)
    }

    var isConnected = false
        private set
    private var conectando = false
    internal val alDesconectar = ArrayList<() -> Unit>()

    fun connect() {
        conectando = true
        Handler(Looper.getMainLooper()).post {
            if (conectando) {
                isConnected = true
                conexiones.forEach { it.onConnected(null) }
            }
        }
    }

    fun disconnect() {
        conectando = false
        isConnected = false
        alDesconectar.forEach { it() }
        alDesconectar.clear()
    }

    class Builder(private val context: Context) {
        private val conexiones = ArrayList<ConnectionCallbacks>()

        fun addConnectionCallbacks(listener: ConnectionCallbacks): Builder = apply { conexiones.add(listener) }

        // Connecting never fails here, so the listener is never called.
        fun addOnConnectionFailedListener(listener: OnConnectionFailedListener): Builder = this

        // The one API asked for, LocationServices.API, reads the device through the context.
        fun addApi(api: Api): Builder = this

        fun build() = GoogleApiClient(context, conexiones)
    }
}
