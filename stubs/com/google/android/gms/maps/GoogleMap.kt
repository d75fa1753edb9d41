// Stand-in for the Google Maps SDK's GoogleMap and UiSettings: the real map is drawn by the Google
// Play services app, which Robolectric lacks. This map draws nothing; it keeps the markers,
// polylines, ground overlays, camera, map type, zoom limits, style and listeners it is given, so a
// run or a test can read them back (markers, polylines, groundOverlays, cameraPosition, ...).
package com.google.android.gms.maps

import android.os.Handler
import android.os.Looper
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.GroundOverlay
import com.google.android.gms.maps.model.GroundOverlayOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import org.json.JSONArray

class GoogleMap {

    companion object {
        const val MAP_TYPE_NORMAL = 1
        const val MAP_TYPE_HYBRID = 4
    }

    fun interface OnMarkerClickListener {
        fun onMarkerClick(marker: Marker): Boolean
    }

    interface OnMarkerDragListener {
        fun onMarkerDragStart(marker: Marker?)
        fun onMarkerDrag(marker: Marker?)
        fun onMarkerDragEnd(marker: Marker?)
    }

    fun interface OnMapLoadedCallback {
        fun onMapLoaded()
    }

    interface CancelableCallback {
        fun onFinish()
        fun onCancel()
    }

    private val marcadores = ArrayList<Marker>()
    private val lineas = ArrayList<Polyline>()
    private val capas = ArrayList<GroundOverlay>()
    private var siguienteId = 0

    val markers: List<Marker> get() = ArrayList(marcadores)
    val polylines: List<Polyline> get() = ArrayList(lineas)
    val groundOverlays: List<GroundOverlay> get() = ArrayList(capas)

    var mapType = MAP_TYPE_NORMAL
    val uiSettings = UiSettings()
    var minZoomLevel = 2f
        private set
    var maxZoomLevel = 21f
        private set
    var cameraPosition = CameraPosition(LatLng(0.0, 0.0), minZoomLevel, 0f, 0f)
        private set
    var mapStyle: MapStyleOptions? = null
        private set
    var markerClickListener: OnMarkerClickListener? = null
        private set
    var markerDragListener: OnMarkerDragListener? = null
        private set

    fun addMarker(options: MarkerOptions): Marker = Marker(this, "m${siguienteId++}", options).also { marcadores.add(it) }

    fun addPolyline(options: PolylineOptions): Polyline = Polyline(this, "pl${siguienteId++}", options).also { lineas.add(it) }

    fun addGroundOverlay(options: GroundOverlayOptions): GroundOverlay =
        GroundOverlay("go${siguienteId++}", options).also { capas.add(it) }

    internal fun quitar(marker: Marker) = marcadores.remove(marker)

    internal fun quitar(polyline: Polyline) = lineas.remove(polyline)

    fun clear() {
        marcadores.clear()
        lineas.clear()
        capas.clear()
    }

    fun moveCamera(update: CameraUpdate) {
        cameraPosition = acotar(update.aplicar(cameraPosition))
    }

    fun animateCamera(update: CameraUpdate) {
        animateCamera(update, 0, null)
    }

    // Nothing is drawn, so the animation ends as soon as it starts.
    fun animateCamera(update: CameraUpdate, durationMs: Int, callback: CancelableCallback?) {
        moveCamera(update)
        callback?.onFinish()
    }

    fun setMinZoomPreference(minZoomPreference: Float) {
        minZoomLevel = minZoomPreference
        maxZoomLevel = maxOf(maxZoomLevel, minZoomPreference)
        cameraPosition = acotar(cameraPosition)
    }

    fun setMaxZoomPreference(maxZoomPreference: Float) {
        maxZoomLevel = maxZoomPreference
        minZoomLevel = minOf(minZoomLevel, maxZoomPreference)
        cameraPosition = acotar(cameraPosition)
    }

    private fun acotar(posicion: CameraPosition) = posicion.copy(zoom = posicion.zoom.coerceIn(minZoomLevel, maxZoomLevel))

    // Like the real map, a style that is not a JSON array of rules is refused.
    fun setMapStyle(style: MapStyleOptions?): Boolean {
        if (style != null) {
            try {
                JSONArray(style.json)
            } catch (e: Exception) {
                return false
            }
        }
        mapStyle = style
        return true
    }

    fun setOnMarkerClickListener(listener: OnMarkerClickListener?) {
        markerClickListener = listener
    }

    fun setOnMarkerDragListener(listener: OnMarkerDragListener?) {
        markerDragListener = listener
    }

    // There are no tiles to load: the map counts as loaded once the main thread is free again.
    fun setOnMapLoadedCallback(callback: OnMapLoadedCallback?) {
        if (callback != null) Handler(Looper.getMainLooper()).post { callback.onMapLoaded() }
    }
}

// The code only fetches the settings; nothing in them is changed.
class UiSettings internal constructor()
