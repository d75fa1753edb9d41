package com.renterix.trukmenusuarios

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng

private class ActualizaPosicionBeforeCallback(
    private val activity: HomeActivity,
    private val latLng: LatLng
) : GoogleMap.CancelableCallback {

    /**
     * Once the preceding camera move completes, the camera jumps to latLng without animation and
     * all three markers close their info windows.
     */
    override fun onFinish() {
        activity.mMap.moveCamera(CameraUpdateFactory.newLatLng(latLng))
        activity.marcador!!.hideInfoWindow()
        activity.marcadorBase!!.hideInfoWindow()
        activity.marcadorTexto!!.hideInfoWindow()
    }

    /**
     * A cancelled move changes nothing.
     */
    override fun onCancel() {
    }
}
