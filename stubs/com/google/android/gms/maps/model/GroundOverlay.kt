// Stand-in for the Google Maps SDK's GroundOverlay and GroundOverlayOptions (the real SDK's map
// needs the Google Play services app, which Robolectric lacks; see maps/GoogleMap.kt): an image
// laid on the map at a position, with a width in metres and a transparency.
package com.google.android.gms.maps.model

class GroundOverlayOptions {
    internal var posicion: LatLng? = null
    internal var ancho = 0f
    internal var transparencia = 0f
    internal var imagen: BitmapDescriptor? = null

    fun position(location: LatLng, width: Float): GroundOverlayOptions = apply {
        posicion = location
        ancho = width
    }

    fun transparency(transparency: Float): GroundOverlayOptions = apply { transparencia = transparency }
    fun image(imageDescriptor: BitmapDescriptor): GroundOverlayOptions = apply { imagen = imageDescriptor }
}

class GroundOverlay internal constructor(val id: String, opciones: GroundOverlayOptions) {
    val position = opciones.posicion
    val image = opciones.imagen
    var width = opciones.ancho
        private set
    var transparency = opciones.transparencia

    fun setDimensions(width: Float) {
        this.width = width
    }
}
