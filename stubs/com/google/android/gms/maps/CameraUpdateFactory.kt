// Stand-in for the Google Maps SDK's CameraUpdate and CameraUpdateFactory (the map is drawn by the
// Google Play services app, which Robolectric lacks; see GoogleMap.kt). An update turns the
// current camera position into the new one.
package com.google.android.gms.maps

import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds

class CameraUpdate internal constructor(internal val aplicar: (CameraPosition) -> CameraPosition)

object CameraUpdateFactory {

    fun newLatLng(latLng: LatLng?): CameraUpdate {
        val destino = latLng!!
        return CameraUpdate { it.copy(target = destino) }
    }

    fun newCameraPosition(cameraPosition: CameraPosition): CameraUpdate = CameraUpdate { cameraPosition }

    // A map that draws nothing has no size to fit the bounds into, so these centre the camera on
    // the bounds and keep its zoom.
    fun newLatLngBounds(bounds: LatLngBounds, padding: Int): CameraUpdate = CameraUpdate { it.copy(target = bounds.center) }

    fun newLatLngBounds(bounds: LatLngBounds, width: Int, height: Int, padding: Int): CameraUpdate =
        CameraUpdate { it.copy(target = bounds.center) }
}
