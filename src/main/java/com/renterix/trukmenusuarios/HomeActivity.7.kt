package com.renterix.trukmenusuarios

import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.renterix.trukmenusuarios.Utils.ConnectionNetWork.InterfazCheckInternet
import com.renterix.trukmenusuarios.Utils.SingletonGlobal.FuncionesGlobales
import com.renterix.trukmenusuarios.ui.Alertas.AlertasGenerales.Interfaz.InterfazGral
import com.renterix.trukmenusuarios.ui.Alertas.Notificacion.Interfaz.InterfazNotificacion
import com.renterix.trukmenusuarios.ui.Authentication.EjemploObservable.Observer
import com.renterix.trukmenusuarios.ui.Authentication.interfaz.InterfazSocket
import com.renterix.trukmenusuarios.ui.BaseMain.Interface.InterfazMap
import com.renterix.trukmenusuarios.ui.BaseMain.Interface.InterfazRuta
import com.renterix.trukmenusuarios.ui.BaseMain.Interface.InterfazRutas
import com.renterix.trukmenusuarios.ui.BaseMain.Interface.InterfazSelectRuta
import com.renterix.trukmenusuarios.ui.BaseMain.Modelo.Item_paradas
import com.renterix.trukmenusuarios.ui.BaseMain.Modelo.ModeloBaseDeDatos.Punto
import com.renterix.trukmenusuarios.ui.BaseMain.Presenter.PresenterMap
import com.renterix.trukmenusuarios.ui.BaseMain.Presenter.PresenterRutas
import com.renterix.trukmenusuarios.ui.BaseMain.PresenterBd.PresenterBd
import com.renterix.trukmenusuarios.ui.Opciones.Device.Interfaz.InterfazDevice
import com.renterix.trukmenusuarios.ui.Opciones.Posiciones.Interfaz.InterfazPosicion
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.PolylineOptions
import io.realm.RealmList
import java.util.ArrayList

class HomeActivity : AppCompatActivity(),
    OnMapReadyCallback, InterfazMap.Vista,Observer,
    InterfazRutas.Vista, InterfazCheckInternet.Vista, InterfazGral.Vista,
    InterfazSelectRuta, InterfazRuta.Vista, InterfazPosicion.Vista, InterfazDevice.Vista,
    InterfazSocket.Vista, InterfazNotificacion.Vista{
    //presenters
    private var presenter: PresenterMap? = null
    private var presenterRutas: PresenterRutas? = null
    private var paradas: Item_paradas? = null
    private var paradasT = false
    lateinit var mMap: GoogleMap
    var options: PolylineOptions? = null
    lateinit var markersBase: ArrayList<Marker>
    lateinit var markersText: ArrayList<Marker>
    var claveEmpresa: String? = null
    var claveAux: String? = null


    var listaBusesMarker: ArrayList<Marker>? = null
    var puntosSeguimientoDeRutaBuses: ArrayList<ArrayList<LatLng>>? = null
    var pocisionIndexUbicacionOld: ArrayList<Int>? = null
    var isRuninbuslista: ArrayList<Boolean>? = null
    var sizeBuses = 0
    var isChangeRuta: Boolean = false

    //instancia presenterbd
    var presenterParadasRutaBD: PresenterBd? = null

    /**
     * Checks the local database first and asks the service only when the route is not stored.
     * claveAux keeps the last key requested, and the user's claveEmpresa must be non-null on the
     * service path.
     */
    fun verificarTipoCargaRuta(clave: String) {
        println("verificarTipoCargaRuta")
        claveAux = clave
        if (presenterParadasRutaBD!!.verificarRutaBd(clave)) {
            generarRutayPuntosEnElMapa(
                presenterParadasRutaBD!!.getBdToParadasClass(presenterParadasRutaBD!!.getRutaBd(clave).paradas!!),
                presenterParadasRutaBD!!.getRutaBd(clave).puntos
            )
        } else {
            presenterRutas!!.loadServiceParadasRutas(
                FuncionesGlobales.getInstance().dataUser.claveEmpresa!!,
                clave
            )
        }
    }

    /**
     * Only draws routes already stored locally. An unknown key draws nothing and makes no request.
     */
    fun TipoCargaRutaTrazo(clave: String) {
        if (presenterParadasRutaBD!!.verificarRutaBd(clave)) {
            generarRuta(
                presenterParadasRutaBD!!.getBdToParadasClass(presenterParadasRutaBD!!.getRutaBd(clave).paradas!!),
                presenterParadasRutaBD!!.getRutaBd(clave).puntos
            )
        }
    }

    /**
     * Unlike generarRutayPuntosEnElMapa, this does not clear the map or the bus tracking lists, so
     * existing markers stay.
     */
    fun generarRuta(obj: Item_paradas, rutaPolyline: RealmList<Punto>?) {
        println("generarRuta  EnElMapa")
        paradasT = true
        options = PolylineOptions()
        paradas = obj
        val waypoints = presenter!!.generarWaypoints(obj)
        println("waypoint ")
        // More than 27 stops switches from one route request to several segment requests built
        // from the "@"-separated waypoint strings below.
        val esRutaMayor = paradas!!.datos!!.size > 27
        // datos must hold at least one stop: the first stop is the start and the last is the end,
        // so with one stop both are the same point.
        val inicio = LatLng(obj.datos!![0].latitud!!.toDouble(), obj.datos!![0].longitud!!.toDouble())
        val fin = LatLng(
            obj.datos!![obj.datos!!.size - 1].latitud!!.toDouble(),
            obj.datos!![obj.datos!!.size - 1].longitud!!.toDouble()
        )
        // A polyline cached in the database is drawn directly, and no route request is made.
        if (rutaPolyline == null) {
            println("ruta polyline null ")
            if (!esRutaMayor) {
                println("ruta mayor false ")
                presenter!!.generateRuta(
                    inicio, fin, obj.datos!![0].clave_ruta!!,
                    waypoints, esRutaMayor
                )
            }
            if (esRutaMayor) {
                println("ruta mayor true ")
                val waypointsIncio = presenter!!.generarWaypointsNew(obj)
                val waypointsFin = presenter!!.generarWaypointsFin(obj)
                // Each start segment reads "waypoints$lat,lng". The end list is read at the same
                // index, so it needs at least as many segments as the start list.
                val sepropuestos = waypointsIncio.split("@".toRegex())
                val sepropuestosfin = waypointsFin.split("@".toRegex())
                var i = 0
                for (ruta in sepropuestos) {
                    // Splitting on a String treats "$" literally. The backslash only stops Kotlin
                    // from reading it as a template.
                    val data = ruta.split("\$")
                    println("ruta mayor vuelta " + data[0])
                    if (data[0] != null) {
                        // data[1] must exist, so a segment without "$" throws here.
                        val inicioA = data[1].split(",".toRegex())
                        val finA = sepropuestosfin[i].split(",".toRegex())
                        val inicioL = LatLng(inicioA[0].toDouble(), inicioA[1].toDouble())
                        val finL = LatLng(finA[0].toDouble(), finA[1].toDouble())
                        presenter!!.generateRutaMayor(inicioL, finL, obj.datos!![0].clave_ruta!!, data[0], false)
                    }
                    i++
                }
            }
        } else {
            println("ruta polyline no null ")
            val puntos = presenterParadasRutaBD!!.generarOptionsBD(rutaPolyline)
            pintarRutaInicializarPocisionUnidad(puntos, obj.datos!![0].clave_ruta!!)
        }
    }

    fun generarRutayPuntosEnElMapa(obj: Item_paradas, rutaPolyline: RealmList<Punto>?) {
        println("generarRutayPuntosEnElMapa")
        // Clears the map and the bus tracking state before the new route is drawn. mMap must be
        // initialized first, or the lateinit access throws.
        inicializarParametros()
        paradasT = true
        paradas = obj
        val waypoints = presenter!!.generarWaypoints(obj)
        println("waypoint ")
        // More than 27 stops switches from one route request to several segment requests built
        // from the "@"-separated waypoint strings below.
        val esRutaMayor = paradas!!.datos!!.size > 27
        val inicio = LatLng(obj.datos!![0].latitud!!.toDouble(), obj.datos!![0].longitud!!.toDouble())
        val fin = LatLng(
            obj.datos!![obj.datos!!.size - 1].latitud!!.toDouble(),
            obj.datos!![obj.datos!!.size - 1].longitud!!.toDouble()
        )
        if (rutaPolyline == null) {
            println("ruta polyline null ")
            if (!esRutaMayor) {
                println("ruta mayor false ")
                presenter!!.generateRuta(
                    inicio, fin,
                    obj.datos!![0].clave_ruta!!, waypoints, esRutaMayor
                )
            }
            if (esRutaMayor) {
                println("ruta mayor true ")
                val waypointsIncio = presenter!!.generarWaypointsNew(obj)
                val waypointsFin = presenter!!.generarWaypointsFin(obj)
                val sepropuestos = waypointsIncio.split("@".toRegex())
                val sepropuestosfin = waypointsFin.split("@".toRegex())
                var i = 0
                for (ruta in sepropuestos) {
                    val data = ruta.split("\$")
                    println("ruta mayor vuelta " + data[0])
                    if (data[0] != null) {
                        val inicioA = data[1].split(",".toRegex())
                        val finA = sepropuestosfin[i].split(",".toRegex())
                        val inicioL = LatLng(inicioA[0].toDouble(), inicioA[1].toDouble())
                        val finL = LatLng(finA[0].toDouble(), finA[1].toDouble())
                        presenter!!.generateRutaMayor(
                            inicioL, finL,
                            obj.datos!![0].clave_ruta!!, data[0], false
                        )
                    }
                    i++
                }
            }
        } else {
            println("ruta polyline no null ")
            val puntos = presenterParadasRutaBD!!.generarOptionsBD(rutaPolyline)
            pintarRutaInicializarPocisionUnidad(puntos, obj.datos!![0].clave_ruta!!)
            // The camera animation runs only on the cached polyline path.
            ubicarRutaAnimacion(presenterParadasRutaBD!!.generarOptionsBD(rutaPolyline))
        }
        Log.e("1234567890", "get paradas ----")
    }

    /**
     * Resets every per-route list to empty and flags the route change through isChangeRuta.
     */
    fun inicializarParametros() {
        println("inicializarParametros")
        mMap.clear()
        options = PolylineOptions()
        sizeBuses = 0
        listaBusesMarker = ArrayList()
        markersBase = ArrayList()
        markersText = ArrayList()
        puntosSeguimientoDeRutaBuses = ArrayList()
        pocisionIndexUbicacionOld = ArrayList()
        isRuninbuslista = ArrayList()
        isChangeRuta = true
    }
}
