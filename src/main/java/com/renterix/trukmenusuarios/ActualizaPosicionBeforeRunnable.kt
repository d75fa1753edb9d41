/*
 * Updates one tracked unit on the activity's map from a batch of reported positions. For each
 * position whose deviceId equals idUnidadS, it picks a pair of icons from the category in cat and
 * from speed and ignition. It then records the point as the activity's current location and passes
 * it to infoSiguienteParada. If the activity's marker list is empty, it adds three stacked markers
 * (unit, base, text) titled nombreUnidadS and appends them to three lists. Otherwise it finds the
 * existing trio by title and animates it to the new point, which relies on listaBusesMarker,
 * markersBase and markersText staying aligned by index.
 */
package com.renterix.trukmenusuarios

import android.content.Context
import android.location.Location
import com.renterix.trukmenusuarios.Componentes.CarMoveAnim
import com.renterix.trukmenusuarios.ui.BaseMain.Modelo.ModeloBaseDeDatos.Item_Position
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions

/**
 * Holds what one update needs: item carries the positions, idUnidadS selects the device to follow,
 * cat chooses the icon set, and nombreUnidadS is the marker title used to find the unit's markers
 * later.
 */
internal class ActualizaPosicionBeforeRunnable(
        private val activity: HomeActivity,
        private val item: Item_Position,
        private val idUnidadS: Int,
        private val cat: String,
        private val nombreUnidadS: String,
        private val context: Context) : Runnable {
    /**
     * Scratch copy of the deviceId being checked; after run it holds the id of the last position
     * in the list.
     */
    private var deviceID = 0

    override fun run() {
        // With no positions, the run changes nothing on the map.
        if (item.positions != null) {
            var iconoUnidad: Int? = null
            var icono: Int? = null
            // Every position is checked, so if several share the followed deviceId the whole
            // update repeats and the last one sets the final marker state; a null deviceId throws
            // here.
            for (posicion in item.positions!!) {
                deviceID = posicion.deviceId!!
                if (deviceID == idUnidadS) {
                    // Any category other than van, default and bus gets the default icons.
                    when (cat) {
                        "van" -> {
                            // Stopped with the ignition off or not reported counts as parked.
                            if (posicion.speed!! <= 0.0 && posicion.attributes!!.ignition != true) {
                                iconoUnidad = R.drawable.van_estacionario
                                icono = R.drawable.van_estacionario
                            }
                            // Stopped with the ignition on shows icono_base with the van overlay,
                            // exactly as when moving.
                            if (posicion.speed!! <= 0.0 && posicion.attributes!!.ignition == true) {
                                iconoUnidad = R.drawable.icono_base
                                icono = R.drawable.van_base
                            }
                            // Any positive speed counts as moving whatever the ignition says; for
                            // example, speed 12.5 with ignition false still gets icono_base and
                            // van_base.
                            if (posicion.speed!! > 0.0) {
                                iconoUnidad = R.drawable.icono_base
                                icono = R.drawable.van_base
                            }
                        }
                        "default" -> {
                            // Same three-state rule as the van branch, using the default
                            // drawables.
                            if (posicion.speed!! <= 0.0 && posicion.attributes!!.ignition != true) {
                                iconoUnidad = R.drawable.predeterminado_estacionario
                                icono = R.drawable.predeterminado_estacionario
                            }
                            if (posicion.speed!! <= 0.0 && posicion.attributes!!.ignition == true) {
                                iconoUnidad = R.drawable.icono_base
                                icono = R.drawable.predeterminado_base
                            }
                            if (posicion.speed!! > 0.0) {
                                iconoUnidad = R.drawable.icono_base
                                icono = R.drawable.predeterminado_base
                            }
                        }
                        "bus" -> {
                            // Same three-state rule, using the bus drawables.
                            if (posicion.speed!! <= 0.0 && posicion.attributes!!.ignition != true) {
                                iconoUnidad = R.drawable.autobus_estacionario
                                icono = R.drawable.autobus_estacionario
                            }
                            if (posicion.speed!! <= 0.0 && posicion.attributes!!.ignition == true) {
                                iconoUnidad = R.drawable.icono_base
                                icono = R.drawable.autobus_base
                            }
                            if (posicion.speed!! > 0.0) {
                                iconoUnidad = R.drawable.icono_base
                                icono = R.drawable.autobus_base
                            }
                        }
                        else -> {
                            if (posicion.speed!! <= 0.0 && posicion.attributes!!.ignition != true) {
                                iconoUnidad = R.drawable.predeterminado_estacionario
                                icono = R.drawable.predeterminado_estacionario
                            }
                            if (posicion.speed!! <= 0.0 && posicion.attributes!!.ignition == true) {
                                iconoUnidad = R.drawable.icono_base
                                icono = R.drawable.predeterminado_base
                            }
                            if (posicion.speed!! > 0.0) {
                                iconoUnidad = R.drawable.icono_base
                                icono = R.drawable.predeterminado_base
                            }
                        }
                    }
                    activity.mMap.uiSettings
                    // Latitude and longitude must be present; a null coordinate throws before any
                    // activity state or marker is changed.
                    val currentPos = LatLng(posicion.latitude!!, posicion.longitude!!)
                    // A Location copy of the same point, which is the form infoSiguienteParada
                    // receives.
                    val locationB = Location("punto A")
                    locationB.latitude = posicion.latitude!!
                    locationB.longitude = posicion.longitude!!
                    activity.infoSiguienteParada(locationB) //Se manda a calcular la siguiente parada
                    // Stored on the activity so code outside this runnable can read the unit's
                    // latest point.
                    activity.puntoUbicacionActual = currentPos
                    // The shared index into listaBusesMarker, markersBase and markersText.
                    var i = 0
                    // An empty marker list takes the create path; a list that already holds
                    // markers takes the animate path, even if none of them has this unit's title.
                    if (activity.listaBusesMarker!!.isEmpty()) {
                        try {
                            for (j in activity.listaBusesMarker!!) {
                                if (j.title == nombreUnidadS) {
                                    j.remove()
                                    j.remove()
                                    activity.listaBusesMarker!!.removeAt(i)
                                }
                                i++
                            }
                        } catch (e: Exception) {
                        }
                        // The three markers share position, title and snippet and differ only in
                        // icon, so they draw stacked at currentPos; the text marker always uses
                        // icono_base_texto with empty text.
                        activity.marcador = activity.mMap.addMarker(MarkerOptions()
                                .position(currentPos)
                                .title(nombreUnidadS)
                                .snippet(cat)
                                .icon(BitmapDescriptorFactory.fromBitmap(activity.writeTextOnDrawable(iconoUnidad!!, "", context))))
                        activity.marcadorBase = activity.mMap.addMarker(MarkerOptions()
                                .position(currentPos)
                                .title(nombreUnidadS)
                                .snippet(cat)
                                .icon(BitmapDescriptorFactory.fromBitmap(activity.writeTextOnDrawable(icono!!, "", context))))
                        activity.marcadorTexto = activity.mMap.addMarker(MarkerOptions()
                                .position(currentPos)
                                .title(nombreUnidadS)
                                .snippet(cat)
                                .icon(BitmapDescriptorFactory.fromBitmap(activity.writeTextOnDrawable(R.drawable.icono_base_texto, "", context))))
                        activity.marcador!!.hideInfoWindow()
                        activity.marcadorBase!!.hideInfoWindow()
                        activity.marcadorTexto!!.hideInfoWindow()
                        // Each new marker is appended to its own list in the same step, which
                        // keeps the unit's trio at one shared index that the animate path depends
                        // on.
                        activity.listaBusesMarker!!.add(activity.marcador!!)
                        activity.markersBase.add(activity.marcadorBase!!)
                        activity.markersText.add(activity.marcadorTexto!!)
                    } else {
                        System.out.println("locations no empty")
                        // Busco el indice de los marcadores...
                        var newPos: LatLng? = null
                        try {
                            // Walks the unit markers and, on a title match, takes the base and
                            // text markers at the same index; if several markers share the title,
                            // the last match wins.
                            for (ml in activity.listaBusesMarker!!) {
                                if (ml.title == nombreUnidadS) {
                                    newPos = ml.position
                                    // An index past the end of markersText or markersBase throws
                                    // here, and the catch only logs it, leaving the markers chosen
                                    // before the failure.
                                    activity.marcadorTexto = activity.markersText[i]
                                    activity.marcador = ml
                                    activity.marcadorBase = activity.markersBase[i]
                                }
                                i++
                            }
                        } catch (e: Exception) {
                            System.out.println("Error foreach $e")
                        }
                        // When no marker carries this title, the animation starts from currentPos,
                        // so its start and end points coincide.
                        if (newPos == null) {
                            System.out.println("newPos Nulo ")
                            newPos = currentPos
                        }
                        System.out.println("New Pox $newPos")
                        println("marcador base " + activity.marcadorBase!!.position + " mc " + activity.marcador!!.position)
                        // Moves the three markers over 1000 ms from where they stand to currentPos;
                        // the callback ignores finish and cancel.
                        CarMoveAnim.startcarAnimation(activity.marcador, activity.marcadorBase, activity.marcadorTexto, activity.mMap,
                                newPos, currentPos, 1000, object : GoogleMap.CancelableCallback {
                            override fun onFinish() {}

                            override fun onCancel() {}
                        })
                        println("tamaño arreglo " + activity.listaBusesMarker!!.size)
                    }
                }
            }
        }
    }

}
