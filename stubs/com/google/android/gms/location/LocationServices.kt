// Stand-in for Play services' LocationServices, FusedLocationProviderApi and
// FusedLocationProviderClient (used by MapaCoordenada only): the real fused provider lives in the
// Google Play services app, which Robolectric lacks. This one is the device itself: the last
// location is the newest of Android's LocationManager GPS and network last known locations, and
// updates come from LocationManager too.
package com.google.android.gms.location

import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import com.google.android.gms.common.api.Api
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.tasks.Task

object LocationServices {

    val API = Api()

    val FusedLocationApi = FusedLocationProviderApi()

    fun getFusedLocationProviderClient(context: Context) = FusedLocationProviderClient(context)
}

private fun gestor(context: Context) = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

private fun ultimaUbicacion(context: Context): Location? {
    val gestor = gestor(context)
    return listOfNotNull(
        gestor.getLastKnownLocation(LocationManager.GPS_PROVIDER),
        gestor.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
    ).maxByOrNull { it.time }
}

class FusedLocationProviderApi internal constructor() {

    fun getLastLocation(client: GoogleApiClient?): Location? {
        check(client!!.isConnected) { "GoogleApiClient is not connected yet." }
        return ultimaUbicacion(client.context)
    }

    // High accuracy asks the GPS; any other priority the network.
    fun requestLocationUpdates(client: GoogleApiClient?, request: LocationRequest?, listener: LocationListener?) {
        val proveedor = if (request!!.priority == LocationRequest.PRIORITY_HIGH_ACCURACY) LocationManager.GPS_PROVIDER
            else LocationManager.NETWORK_PROVIDER
        check(client!!.isConnected) { "GoogleApiClient is not connected yet." }
        val oyente = android.location.LocationListener { listener!!.onLocationChanged(it) }
        gestor(client.context).requestLocationUpdates(proveedor, request.interval, request.smallestDisplacement, oyente, Looper.getMainLooper())
        client.alDesconectar.add { gestor(client.context).removeUpdates(oyente) }
    }
}

class FusedLocationProviderClient internal constructor(private val context: Context) {

    val lastLocation: Task<Location>
        get() = Task(ultimaUbicacion(context))
}
