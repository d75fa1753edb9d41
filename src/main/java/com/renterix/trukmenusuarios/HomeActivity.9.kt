package com.renterix.trukmenusuarios

import android.location.Location
import android.util.Base64
import android.util.Log
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.renterix.trukmenusuarios.Utils.ConnectionNetWork.InterfazCheckInternet
import com.renterix.trukmenusuarios.Utils.SingletonGlobal.FuncionesGlobales
import com.renterix.trukmenusuarios.ui.Alertas.AlertasGenerales.Interfaz.InterfazGral
import com.renterix.trukmenusuarios.ui.Alertas.Notificacion.Interfaz.InterfazNotificacion
import com.renterix.trukmenusuarios.ui.Authentication.EjemploObservable.Observer
import com.renterix.trukmenusuarios.ui.Authentication.interfaz.InterfazSocket
import com.renterix.trukmenusuarios.ui.Authentication.modelo.Item_UserSocket
import com.renterix.trukmenusuarios.ui.BaseMain.Interface.InterfazMap
import com.renterix.trukmenusuarios.ui.BaseMain.Interface.InterfazRuta
import com.renterix.trukmenusuarios.ui.BaseMain.Interface.InterfazRutas
import com.renterix.trukmenusuarios.ui.BaseMain.Interface.InterfazSelectRuta
import com.renterix.trukmenusuarios.ui.BaseMain.Modelo.Item_rutas
import com.renterix.trukmenusuarios.ui.BaseMain.Modelo.Item_unidades
import com.renterix.trukmenusuarios.ui.BaseMain.Modelo.Rutas
import com.renterix.trukmenusuarios.ui.BaseMain.Presenter.PresenterMap
import com.renterix.trukmenusuarios.ui.BaseMain.Presenter.PresenterRutas
import com.renterix.trukmenusuarios.ui.Opciones.Device.Interfaz.InterfazDevice
import com.renterix.trukmenusuarios.ui.Opciones.Modelo.Item_device
import com.renterix.trukmenusuarios.ui.Opciones.Modelo.Item_posicion
import com.renterix.trukmenusuarios.ui.Opciones.Posiciones.Interfaz.InterfazPosicion
import com.renterix.trukmenusuarios.ui.Opciones.Posiciones.Presenter.PresenterPosicion
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

/**
 * Main screen: handles route, socket, position and device results
 * and places the bus markers on the map.
 */
class HomeActivity : AppCompatActivity(), OnMapReadyCallback ,
    InterfazMap.Vista,
    Observer,
    InterfazRutas.Vista,
    InterfazCheckInternet.Vista,
    InterfazGral.Vista,
    InterfazSelectRuta,
    InterfazRuta.Vista,
    InterfazPosicion.Vista, InterfazDevice.Vista,
    InterfazSocket.Vista,
    InterfazNotificacion.Vista {

    private var position = false
    lateinit var mMap: GoogleMap
    private var presenter: PresenterMap? = null
    private var webapi: String? = null
    private var claveEmpresa: String? = null
    private var presenterPosition: PresenterPosicion? = null
    private var markers1Array: ArrayList<Marker> = ArrayList<Marker>()
    private var markers2Array: ArrayList<Marker> = ArrayList<Marker>()
    private var markers3Array: ArrayList<Marker> = ArrayList<Marker>()
    private var presenterRutas: PresenterRutas? = null
    private var ruta: Rutas? = null
    private var puntoUbicacionActual: LatLng? = null
    private var isRuningCar = false
    private var esfueraderuta = false
    private var marcadorBase: Marker? = null
    private var marcadorTexto: Marker? = null
    private var marcador: Marker? = null
    private var listaBusesMarker: ArrayList<Marker>? = null
    private var banderaIcono = false
    private var listaUnidades: Item_unidades? = null
    private var hayInternet = false
    private var markersBase: ArrayList<Marker>?=null
    private var markersText: ArrayList<Marker>?=null


    override fun successInfoRutaN(obj: Item_rutas) {
        println("successInfoRutaN")
        // Only the first entry of datos gives the schedule; a true result runs the in-schedule
        // branch and false the out-of-schedule one.
        esfueraderuta= presenter!!.verificarHoradeRuta(obj.datos!![0].hora_inicio!!,obj.datos!![0].hora_fin!!,obj.datos!![0].dia!!)
        if (esfueraderuta){
            // isRuningCar makes each transition run once, so unit info loads only when entering
            // the schedule, not on every response.
            if (!isRuningCar){
                isRuningCar=true
                // UI changes are posted to the main thread because this callback's thread is not
                // assumed.
                runOnUiThread {
                    infoDentroDeHorario()
                }
                presenterRutas!!.loadServiceInfoUnidad(FuncionesGlobales.getInstance().dataUser.claveEmpresa!!, ruta!!.clave!!)
            }
        }else{
            println("FUERA DE RUTA")
            if(isRuningCar){
                isRuningCar=false
                runOnUiThread {
                    infoFueraDeHorario()
                    limpiarBusesDelMapa()
                    Toast.makeText(this, "Fuera de ruta", Toast.LENGTH_LONG).show()
                }
            }

            // Unlike the in-schedule branch, this reload runs on every out-of-schedule response,
            // not only on the transition.
            presenterRutas!!.loadServiceInfoUnidadReg(FuncionesGlobales.getInstance().dataUser.claveEmpresa!!, ruta!!.clave!!)

        }


    }

    override fun errorInfoRutaN() {
        println("errorInfoRutaN")
        Log.e("rutas null", " $hayInternet")

    }


    override fun successLoginSocket(obj: Item_UserSocket, sesion:String) {
        println("SuccessLoginSocket")
        val txtinfo=findViewById<TextView>(R.id.txtinfo)
        txtinfo.text="Socket Reconectado ..."
        // Reconnects using the session just returned by the login.
        onCreateSocket(sesion)

    }
    override fun errorSocket() {
        println("socket error ")
        val txtinfo=findViewById<TextView>(R.id.txtinfo)
        txtinfo.text="Error Inicio Socket Conexión..."
        // Each socket error starts a new login attempt, which calls back here or into
        // successLoginSocket.
        iniciaSesionSocket()

    }


    override fun error() {
        println("ERror Ruta ")
    }

    override fun successPosicion(obj: List<Item_posicion>) {

        // Only the first position is used, so obj must not be empty.
        println("successPosicion ${obj.size} listaunidades ${listaUnidades!!.datos!![0].clave}")
        // Clearing these lists does not remove markers already on the map.
        listaBusesMarker!!.clear()
        markersBase!!.clear()
        markersText!!.clear()
        // Stays false while the markers are rebuilt and becomes true only after all three are
        // added.
        banderaIcono=false
        var nombreUnidad=""
        for (buses in listaUnidades!!.datos!!){
            println("Datos For  ${Integer.parseInt(buses.idplataformagps!!)} - ${obj[0].deviceId}")
            // idplataformagps must be numeric or parseInt throws; if several units match, the last
            // one wins, and if none does the name stays empty.
            if (Integer.parseInt(buses.idplataformagps!!)==obj[0].deviceId){
                nombreUnidad=buses.clave!!
            }
        }

        println("nombre unidad  Posicion${nombreUnidad}")
        var icon:Int?=null
        var iconBase:Int?=null

        // El icono depende de la velocidad y la ignición:
        // velocidad 0 e ignición apagada es estacionado, velocidad 0 e ignición encendida es inactivo,
        // velocidad mayor a 0 es movimiento
        if (obj[0].speed!!<=0 && obj[0].attributes!!.ignition==false){
            icon=R.drawable.icono_base
            iconBase=R.drawable.autobus_estacionario
        }
        if (obj[0].speed!!<=0 && obj[0].attributes!!.ignition==true){
            icon=R.drawable.icono_base
            iconBase=R.drawable.autobus_base
        }
        // With speed above 0 the ignition value is not checked.
        if (obj[0].speed!!>0){
            icon=R.drawable.icono_base
            iconBase=R.drawable.autobus_base
        }
        mMap.uiSettings
        val sydney = LatLng(obj[0].latitude!!, obj[0].longitude!!)
        var locationA = Location("punto A")
        locationA.latitude = obj[0].latitude!!
        locationA.longitude = obj[0].longitude!!
        infoSiguienteParada(locationA)
        puntoUbicacionActual=sydney
        // Three markers share one position: the icon, the bus image chosen above, and a label
        // drawn with the unit name.
        marcador = mMap.addMarker(
            MarkerOptions()
                .position(sydney)
                .title(nombreUnidad)
                .snippet("bus")
                .icon(BitmapDescriptorFactory.fromBitmap(writeTextOnDrawable( icon as Int, "",this)))
        )
        marcadorBase = mMap.addMarker(
            MarkerOptions()
                .position(sydney)
                .title(nombreUnidad)
                .snippet("bus")
                .icon(BitmapDescriptorFactory.fromBitmap(writeTextOnDrawable(iconBase as Int, "",this)))

        )
        marcadorTexto = mMap.addMarker(
            MarkerOptions()
                .position(sydney)
                .title(nombreUnidad)
                .snippet("bus")
                .icon(BitmapDescriptorFactory.fromBitmap(writeTextOnDrawable( R.drawable.icono_base_texto, nombreUnidad,this)))

        )
        marcador!!.hideInfoWindow()
        marcadorBase!!.hideInfoWindow()
        marcadorTexto!!.hideInfoWindow()

        // One entry per position result goes into each array, so the same index in all three
        // refers to the same bus.
        markers1Array.add(marcador!!)
        markers2Array.add(marcadorBase!!)
        markers3Array.add(marcadorTexto!!)
        banderaIcono = true

    }

    override fun errorPosicion() {
        println("Error de carga positions")
        position=true

    }

    override fun successDevice(obj: List<Item_device>) {
        // NO_WRAP keeps line breaks out of the encoded "user:password" so it fits in a single
        // header value.
        var Basic = "Basic " + Base64.encodeToString(
            String.format("%s:%s", "API_USER_PLACEHOLDER",
                "API_PASSWORD_PLACEHOLDER").toByteArray(), Base64.NO_WRAP
        )

        // Only the first device's positionId is requested.
        presenterPosition!!.loadPosicion(Basic, obj[0]!!.positionId,webapi)

    }
}
