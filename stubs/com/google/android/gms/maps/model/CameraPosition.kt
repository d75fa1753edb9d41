// Stand-in for the Google Maps SDK's CameraPosition (the real SDK's map needs the Google Play
// services app, which Robolectric lacks; see maps/GoogleMap.kt).
package com.google.android.gms.maps.model

data class CameraPosition(val target: LatLng, val zoom: Float, val tilt: Float, val bearing: Float) {

    class Builder {
        private var target: LatLng? = null
        private var zoom = 0f
        private var tilt = 0f
        private var bearing = 0f

        fun target(location: LatLng): Builder = apply { target = location }
        fun zoom(zoom: Float): Builder = apply { this.zoom = zoom }
        fun tilt(tilt: Float): Builder = apply { this.tilt = tilt }
        fun bearing(bearing: Float): Builder = apply { this.bearing = bearing }
        fun build() = CameraPosition(target!!, zoom, tilt, bearing)
    }
}
