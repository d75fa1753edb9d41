// Stand-in for the Google Maps SDK's LatLng and LatLngBounds (the real SDK's map needs the Google
// Play services app, which Robolectric lacks; see maps/GoogleMap.kt): plain coordinate values.
package com.google.android.gms.maps.model

data class LatLng(val latitude: Double, val longitude: Double) {
    override fun toString() = "lat/lng: ($latitude,$longitude)"
}

data class LatLngBounds(val southwest: LatLng, val northeast: LatLng) {

    val center: LatLng
        get() = LatLng((southwest.latitude + northeast.latitude) / 2, (southwest.longitude + northeast.longitude) / 2)

    class Builder {
        private val puntos = ArrayList<LatLng>()

        fun include(point: LatLng): Builder = apply { puntos.add(point) }

        fun build(): LatLngBounds {
            check(puntos.isNotEmpty()) { "no included points" }
            return LatLngBounds(
                LatLng(puntos.minOf { it.latitude }, puntos.minOf { it.longitude }),
                LatLng(puntos.maxOf { it.latitude }, puntos.maxOf { it.longitude })
            )
        }
    }
}
