// Stand-in for the Google Maps SDK's Polyline and PolylineOptions (the real SDK's map needs the
// Google Play services app, which Robolectric lacks; see maps/GoogleMap.kt). A polyline keeps its
// own copy of the points, colour and width, and takes itself off its map on remove().
package com.google.android.gms.maps.model

import com.google.android.gms.maps.GoogleMap

class PolylineOptions {
    private val puntos = ArrayList<LatLng>()
    val points: List<LatLng> get() = puntos
    var color = 0xff000000.toInt()
        private set
    var width = 10f
        private set

    fun add(point: LatLng): PolylineOptions = apply { puntos.add(point) }
    fun color(color: Int): PolylineOptions = apply { this.color = color }
    fun width(width: Float): PolylineOptions = apply { this.width = width }
}

class Polyline internal constructor(private val mapa: GoogleMap, val id: String, opciones: PolylineOptions) {
    var points: List<LatLng> = ArrayList(opciones.points)
        set(value) {
            field = ArrayList(value)
        }
    val color = opciones.color
    val width = opciones.width

    fun remove() {
        mapa.quitar(this)
    }
}
