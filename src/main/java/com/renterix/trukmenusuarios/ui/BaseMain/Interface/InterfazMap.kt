/*
 * Declares the contract between a map screen and its presenter. Vista receives results: a
 * PolylineOptions tagged with a route key, stop time and distance as two strings, and calls to
 * open and close the menu. Presenter takes LatLng endpoints, waypoint strings and route keys. Its
 * route-drawing and stop-time methods return Unit, while the others return a String, Int, Boolean,
 * Marker or LatLng list directly.
 */
package com.renterix.trukmenusuarios.ui.BaseMain.Interface

import com.renterix.trukmenusuarios.ui.BaseMain.Modelo.Item_paradas
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.PolylineOptions

interface InterfazMap {
    interface Vista {
        fun successRuta(polylineOptions: PolylineOptions, claveRutaSeleccionada: String)
        fun successTiempoParada(tiempo: String, distancia: String)

        fun OpenMenu()
        fun CloseMenu()
    }

    interface Presenter {

        fun getURL2(from : LatLng, to: LatLng, waypointes: String, rutayParadas: Boolean): String
        fun generateRuta(from: LatLng, to: LatLng, claveRuta: String, waypoints : String, rutayparada: Boolean)
        fun getTiempoParada(from: LatLng, to: LatLng, claveRuta: String, type: String)
        fun generateRutaMayor(from: LatLng, to: LatLng, claveRuta: String, waypoints : String, rutayparada: Boolean)
        fun getPocisionRuta(currentLat: Double, currentLon: Double, waypoints: ArrayList<LatLng>): Int

        fun verificarHoradeRuta(horaInicio : String , horaFin:String, dias: String): Boolean
        fun setMarker(latlng: LatLng, title: String, txtTitulo : String, clave : String)
        fun generarWaypoints(obj: Item_paradas) : String
        fun generarWaypointsNew(obj: Item_paradas) : String
        fun generarWaypointsFin(obj: Item_paradas) : String
        /**
         * Unlike setMarker, setCircle and setBusEnMapa receive the GoogleMap as an argument, so
         * callers must already hold a map instance.
         */
        fun setCircle(latlng: LatLng, radio: Int, mMap : GoogleMap)

        fun setMarkerBusReferencia(latlng: LatLng, title: String, txtTitulo : String)
        fun setBusEnMapa(latlng: LatLng, title: String, txtTitulo : String, mMap : GoogleMap): Marker
        fun addStyleMap()

        fun createRoute() : ArrayList<LatLng>
    }
}
