/*
 * For each reported position of the selected unit, this pushes the new coordinates into the
 * activity and animates that unit's markers on the map. The activity receives the position for its
 * next-stop information and stores it as the current point. The unit's entries are then found in
 * the activity's three marker arrays by title. They are animated from the first array's marker
 * position to the new point over 1000 ms, and a completion callback adjusts the camera and closes
 * the activity's info windows.
 */
package com.renterix.trukmenusuarios

import android.location.Location
import com.renterix.trukmenusuarios.Componentes.CarMoveAnim
import com.renterix.trukmenusuarios.ui.BaseMain.Modelo.ModeloBaseDeDatos.Item_Position
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng

// Actualiza en el mapa la posición de la unidad seleccionada y anima sus marcadores.
internal class ActualizaPosicionRunnable(
    private val activity: HomeActivity,
    private val item: Item_Position,
    private val idUnidadS: Int,
    private val nombreUnidadS: String,
    private val cat: String
) : Runnable {
    /**
     * Overwritten on every iteration, so after run() it holds the deviceId of the last position in
     * the list, matching or not.
     */
    private var deviceID = 0

    /**
     * Only positions whose deviceId equals idUnidadS move markers; a null deviceId, latitude,
     * longitude or speed throws at its !! operator.
     */
    override fun run() {
        // A null positions list does nothing, and with several matching positions each one starts
        // its own animation in list order.
        item.positions?.forEach { position ->
            deviceID = position.deviceId!!

            if (deviceID == idUnidadS) {
                println("son iguales  -> ${position.deviceId!!} unidadR $idUnidadS - $deviceID - $nombreUnidadS")

                // Ícono del transporte según categoría
                when (cat) {
                    "" -> {
                        if (position.speed!! <= 0.0 && position.attributes!!.ignition == false) {
                            R.drawable.predeterminado_estacionario
                        }
                        if (position.speed!! <= 0.0 && position.attributes!!.ignition == true) {
                            R.drawable.predeterminado_base
                        }
                        if (position.speed!! > 0.0) R.drawable.predeterminado_base
                    }
                    "bus" -> {
                        if (position.speed!! <= 0.0 && position.attributes!!.ignition == false) {
                            R.drawable.autobus_estacionario
                        }
                        if (position.speed!! <= 0.0 && position.attributes!!.ignition == true) {
                            R.drawable.autobus_base
                        }
                        if (position.speed!! > 0.0) R.drawable.autobus_base
                    }
                    "van" -> {
                        if (position.speed!! <= 0.0 && position.attributes!!.ignition == false) {
                            R.drawable.van_estacionario
                        }
                        if (position.speed!! <= 0.0 && position.attributes!!.ignition == true) {
                            R.drawable.van_base
                        }
                        if (position.speed!! > 0.0) R.drawable.van_base
                    }
                    "default" -> {
                        if (position.speed!! <= 0.0 && position.attributes!!.ignition == false) {
                            R.drawable.predeterminado_estacionario
                        }
                        if (position.speed!! <= 0.0 && position.attributes!!.ignition == true) {
                            R.drawable.predeterminado_base
                        }
                        if (position.speed!! > 0.0) R.drawable.predeterminado_base
                    }
                }

                val uiSettings = activity.mMap.uiSettings

                // Both the animation target and the stored current point are built from the same
                // coordinates, so they always agree.
                val newPos = LatLng(position.latitude!!, position.longitude!!)

                // Wrapped in an android Location because that is the type infoSiguienteParada
                // takes; the provider label has no effect on the coordinates.
                val startPoint = Location("punto A").apply {
                    latitude = position.latitude!!
                    longitude = position.longitude!!
                }
                activity.infoSiguienteParada(startPoint)
                activity.puntoUbicacionActual = newPos

                println("locations no empty")

                // Índice del marcador de la unidad en cada arreglo (markers1 -> markers2 -> markers3)
                var positionMarker1 = 0
                // Each index defaults to 0, so if no marker title equals nombreUnidadS in an
                // array, that array's first marker is animated instead.
                var positionMarker2 = 0
                var positionMarker3 = 0
                // An exception during the search is printed and swallowed, and the animation
                // proceeds with whatever indices were found so far.
                try {
                    println("marker size ${activity.markers1Array.size}")
                    // The loop does not break, so with duplicate titles the last match wins, e.g.
                    // titles [A, B, A] searching A gives index 2.
                    for ((index, marker) in activity.markers1Array.withIndex()) {
                        if (marker.title == nombreUnidadS) {
                            positionMarker1 = index
                        }
                    }
                    for ((index, marker) in activity.markers2Array.withIndex()) {
                        if (marker.title == nombreUnidadS) {
                            positionMarker2 = index
                        }
                    }
                    for ((index, marker) in activity.markers3Array.withIndex()) {
                        if (marker.title == nombreUnidadS) {
                            positionMarker3 = index
                        }
                    }
                } catch (e: Exception) {
                    println("Error foreach $e")
                }

                println("newPos Nulo ")
                println("New Pox $newPos")
                println("marcador base ${activity.marcadorBase!!.position} mc ${activity.marcador!!.position}")

                // The start point is the current position of the matched markers1 entry, not the
                // previous reported position, so the move continues smoothly from wherever that
                // marker is drawn.
                CarMoveAnim.startcarAnimation(
                    activity.markers1Array[positionMarker1],
                    activity.markers2Array[positionMarker2],
                    activity.markers3Array[positionMarker3],
                    activity.mMap, activity.markers1Array[positionMarker1].position, newPos, 1000,
                    object : GoogleMap.CancelableCallback {
                        override fun onFinish() {
                            // The camera follows the unit only when markers1Array holds fewer than
                            // two markers. With several units shown it stays put, so the user's
                            // view of all of them is not pulled away.
                            if (activity.markers1Array.size < 2) {
                                activity.mMap.moveCamera(CameraUpdateFactory.newLatLng(newPos))
                            }
                            // Runs after every completed animation; a null marcador, marcadorBase
                            // or marcadorTexto throws here.
                            activity.marcador!!.hideInfoWindow()
                            activity.marcadorBase!!.hideInfoWindow()
                            activity.marcadorTexto!!.hideInfoWindow()
                        }

                        override fun onCancel() {}
                    }
                )
                println("tama\u00f1o arreglo ${activity.listaBusesMarker!!.size}")
            }
        }
    }
}
