// Stand-in for the Google Maps SDK's Marker and MarkerOptions (the real SDK's map needs the Google
// Play services app, which Robolectric lacks; see maps/GoogleMap.kt). A marker keeps what it was
// given and takes itself off its map on remove(). Title and snippet are non-null Strings because
// the code hands them to non-null parameters (AlertaPasajero); every marker it adds has both.
package com.google.android.gms.maps.model

import com.google.android.gms.maps.GoogleMap

class MarkerOptions {
    internal var posicion: LatLng? = null
    internal var titulo = ""
    internal var descripcion = ""
    internal var icono: BitmapDescriptor? = null
    internal var arrastrable = false

    fun position(latlng: LatLng): MarkerOptions = apply { posicion = latlng }
    fun title(title: String): MarkerOptions = apply { titulo = title }
    fun snippet(snippet: String): MarkerOptions = apply { descripcion = snippet }
    fun icon(iconDescriptor: BitmapDescriptor): MarkerOptions = apply { icono = iconDescriptor }
    fun draggable(draggable: Boolean): MarkerOptions = apply { arrastrable = draggable }
}

class Marker internal constructor(private val mapa: GoogleMap, val id: String, opciones: MarkerOptions) {
    var position: LatLng = requireNotNull(opciones.posicion) { "no position in MarkerOptions" }
    val title = opciones.titulo
    var snippet = opciones.descripcion
    val icon = opciones.icono
    val isDraggable = opciones.arrastrable
    var tag: Any? = null
    var rotation = 0f
    var isFlat = false

    // No info window is ever drawn, so there is none to hide.
    fun hideInfoWindow() {
    }

    fun remove() {
        mapa.quitar(this)
    }
}
