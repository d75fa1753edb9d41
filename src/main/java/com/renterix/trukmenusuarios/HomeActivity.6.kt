package com.renterix.trukmenusuarios

import android.content.Context
import android.content.SharedPreferences
import android.content.res.ColorStateList
import android.util.Base64
import android.util.Log
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.widget.ImageViewCompat
import com.renterix.trukmenusuarios.Utils.ConnectionNetWork.InterfazCheckInternet
import com.renterix.trukmenusuarios.ui.Alertas.AlertasGenerales.Interfaz.InterfazGral
import com.renterix.trukmenusuarios.ui.Alertas.Notificacion.Interfaz.InterfazNotificacion
import com.renterix.trukmenusuarios.ui.Authentication.EjemploObservable.Observer
import com.renterix.trukmenusuarios.ui.Authentication.interfaz.InterfazSocket
import com.renterix.trukmenusuarios.ui.BaseMain.Interface.InterfazMap
import com.renterix.trukmenusuarios.ui.BaseMain.Interface.InterfazRuta
import com.renterix.trukmenusuarios.ui.BaseMain.Interface.InterfazRutas
import com.renterix.trukmenusuarios.ui.BaseMain.Interface.InterfazSelectRuta
import com.renterix.trukmenusuarios.ui.BaseMain.Modelo.Item_paradaactual
import com.renterix.trukmenusuarios.ui.BaseMain.Modelo.Item_paradas
import com.renterix.trukmenusuarios.ui.BaseMain.Modelo.Item_rutas
import com.renterix.trukmenusuarios.ui.BaseMain.Modelo.Item_ubicacion
import com.renterix.trukmenusuarios.ui.BaseMain.Modelo.Item_unidades
import com.renterix.trukmenusuarios.ui.BaseMain.Modelo.Rutas
import com.renterix.trukmenusuarios.ui.BaseMain.Presenter.PresenterMap
import com.renterix.trukmenusuarios.ui.BaseMain.PresenterBd.PresenterBdRutas
import com.renterix.trukmenusuarios.ui.Opciones.Device.Interfaz.InterfazDevice
import com.renterix.trukmenusuarios.ui.Opciones.Device.Presenter.PresenterDevice
import com.renterix.trukmenusuarios.ui.Opciones.Posiciones.Interfaz.InterfazPosicion
import com.renterix.trukmenusuarios.ui.Opciones.Posiciones.Presenter.PresenterPosicion
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.Marker
import com.google.android.material.floatingactionbutton.FloatingActionButton
import java.util.Timer
import java.util.TimerTask

/**
 * Acts as the map screen and as the view side of every presenter, so all load, connectivity and
 * selection callbacks land on this one activity.
 */
class HomeActivity : AppCompatActivity(), OnMapReadyCallback, InterfazMap.Vista,
    Observer, InterfazRutas.Vista, InterfazCheckInternet.Vista,
    InterfazGral.Vista, InterfazSelectRuta, InterfazRuta.Vista,
    InterfazPosicion.Vista, InterfazDevice.Vista, InterfazSocket.Vista,
    InterfazNotificacion.Vista{

    lateinit var mMap: GoogleMap
    var presenter: PresenterMap? = null
    var presenterRutasBd: PresenterBdRutas? = null
    private lateinit var timer: Timer
    private var rutas:Item_rutas? =null
    private var ruta:Rutas? = null
    private var paradas:Item_paradas? =null
    private lateinit var timerInfoUnidad: Timer
    private var banderaInfoUnidad:Int = 0
    private var listaUnidades: Item_unidades? =null
    private var listaBusesMarker:ArrayList<Marker>? = null
    private var pocisionIndexUbicacionOld:ArrayList<Int>?=null
    private var isRuninbuslista: ArrayList<Boolean>? =null
    private var presenterPosition: PresenterPosicion? = null
    private var presenterDevice: PresenterDevice? = null
    private var markersBase:ArrayList<Marker>?=null
    private var markersText:ArrayList<Marker>?=null
    private var marcador: Marker?=null
    private var marcadorTexto: Marker?=null
    private var marcadorBase: Marker?=null
    private var banderaIcono:Boolean=false
    private var isRuningCar:Boolean=false
    private var esfueraderuta:Boolean=false
    var paradasT:Boolean = false
    var rutaActiva:Boolean = false
    var isChangeRuta:Boolean = false
    private var sizeBuses = 0
    private var hayInternet:Boolean = false
    private lateinit var timerComprobarUbicacion: Timer
    var webapi:String? = null
    lateinit var markers1Array: ArrayList<Marker>
    lateinit var markers2Array: ArrayList<Marker>
    lateinit var markers3Array: ArrayList<Marker>
    var vacia:Boolean = false

    /**
     * Dropping the stops and clearing the map together means a failed stop load never leaves an
     * earlier route drawn.
     */
    override fun errorParadasRutas() {
        paradas=null
        mMap.clear()
    }

    fun limpiarBusesDelMapa(){
        println("limpiarBusesDelMapa")
        // An empty markers1Array is the sign that no buses are drawn yet, so nothing is removed.
        // When it is non-empty, listaBusesMarker, markersBase, markersText,
        // pocisionIndexUbicacionOld, isRuninbuslista, marcador, marcadorTexto and marcadorBase
        // must all be non-null, or the !! calls throw.
        if(markers1Array.size>0){
            // Each marker is removed from the map before its list is cleared. Clearing a list
            // alone leaves the marker drawn.
            markers1Array.forEachIndexed { index, marker ->
                marker.remove()
            }
            markers2Array.forEachIndexed() { index, marker ->
                marker.remove()
            }
            markers3Array.forEachIndexed() { index, marker ->
                marker.remove()
            }
            listaBusesMarker!!.clear()
            markersBase!!.clear()
            markersText!!.clear()
            pocisionIndexUbicacionOld!!.clear()
            isRuninbuslista!!.clear()
            // Resetting banderaIcono lets the bus icons be drawn again from scratch on the next
            // update.
            banderaIcono = false
            markers1Array.clear()
            markers2Array.clear()
            markers3Array.clear()
            markers1Array = arrayListOf()
            markers2Array = arrayListOf()
            markers3Array = arrayListOf()
            marcador!!.remove()
            marcadorTexto!!.remove()
            marcadorBase!!.remove()
        }
    }

    /**
     * A cancelled java.util.Timer cannot schedule again, since it throws IllegalStateException.
     * Fresh instances are created so both timers can be reused after cleanup.
     */
    fun limpiaTimer(){
        timer.cancel()
        timer.purge()
        timerComprobarUbicacion.cancel()
        timerComprobarUbicacion.purge()
        timer = Timer()
        timerComprobarUbicacion = Timer()
    }

    fun verificarCambioDeRuta():Boolean{
        println("verificarCambioDeRuta")
        return isChangeRuta
    }

    override fun errorInfoUnidades(tipo: Int) {
        println("ErrorInfoUnidades")
        // banderaInfoUnidad makes this branch run on the first error only, so the repeating task
        // is scheduled once. It starts with no delay and repeats every 6000 ms.
        if(banderaInfoUnidad==0){
            println("Error Unidades Vacias -> $listaUnidades")
            timerInfoUnidad.scheduleAtFixedRate(object : TimerTask() {
                override fun run() {
                    println("ErrorInfoUnidadesTask")
                }
            },0,
                6000)
        }
        banderaInfoUnidad=1
        findViewById<TextView>(R.id.txtinfo).text = "Carga de unidad"
        findViewById<TextView>(R.id.textscroll).text = "Unidad No Asignada"
        findViewById<CardView>(R.id.card2).setCardBackgroundColor(resources.getColor(R.color.warningNaranja))
        ImageViewCompat.setImageTintList(findViewById<FloatingActionButton>(R.id.btninfo), ColorStateList.valueOf(resources.getColor(R.color.warningNaranja)))
        // vacia marks the orange "unassigned" state, so a later successful load knows to switch
        // the card back to green.
        vacia=true
    }

    override fun successInfoUnidades(obj: Item_unidades) {
        println("successInfoUnidades $obj vacia $vacia")
        listaUnidades = obj
                sizeBuses = listaUnidades!!.datos!!.size
                Log.e("1234567890", "get unidades ----")
            verificarCambioDeRuta()
            var sharedPreferences: SharedPreferences = getSharedPreferences("datosPasajero",
                Context.MODE_PRIVATE
            )
            var editor: SharedPreferences.Editor = sharedPreferences.edit()
            listaUnidades!!.datos!!.forEachIndexed { index, item ->
                Log.e("getUbicacion","hola${item.clave!!}")
                // Every unit writes the same "clave_unidad" key, so the last unit with a non-empty
                // clave is the one stored.
                if (item.clave!! !="" && item.clave!=null) {
                    editor.putString("clave_unidad", item.clave!!)
                    // The green state is restored only while a route is active. vacia is then
                    // reset, so this runs at most once per load.
                    if (vacia && rutaActiva) {
                        println("Vacia True ")
                        findViewById<CardView>(R.id.card2).setCardBackgroundColor(
                            resources.getColor(
                                R.color.colorverdet
                            )
                        )
                        ImageViewCompat.setImageTintList(
                            findViewById<FloatingActionButton>(R.id.btninfo),
                            ColorStateList.valueOf(resources.getColor(R.color.colorverdet))
                        )
                        vacia = false
                    }
                }

            }
            // apply() writes asynchronously. Reads made right after it in this process still see
            // the new value.
            editor.apply()
            if(rutaActiva){
                presenterPosition = PresenterPosicion(this,this)
                presenterDevice = PresenterDevice(this,this)
                var usuario = "API_USER"
                var clave = "API_PASSWORD"
                // This builds an HTTP Basic header: "Basic " followed by base64 of
                // "user:password". For example, "a:b" encodes to "YTpi". NO_WRAP keeps the value
                // on one line, as a header requires.
                var autStringEnv = StringBuilder().apply {
                    append("Basic ")
                    append(
                        Base64.encodeToString(
                            String.format("%s:%s", usuario, clave)
                                .toByteArray(Charsets.UTF_8),
                            Base64.NO_WRAP
                        )
                    )
                }
                // Fin Authenticacion API
                var authString = autStringEnv.toString()
                listaUnidades!!.datos!!.forEachIndexed {
                        index, item ->
                    println("Clave Unidad ${item.clave}")
                        // One device request is made per unit. idplataformagps must hold a decimal
                        // integer, because toInt() throws otherwise.
                        presenterDevice!!.loadDevice(authString, item.idplataformagps!!.toInt(),webapi)
                }
            }
    }

    override fun successInfoUnidadesReg(obj: Item_unidades) {
        listaUnidades = obj
        var sharedPreferences: SharedPreferences = getSharedPreferences("datosPasajero",
            Context.MODE_PRIVATE
        )
        var editor: SharedPreferences.Editor = sharedPreferences.edit()
        listaUnidades!!.datos!!.forEachIndexed { index, item ->
            Log.e("getUbicacion","hola${item.clave!!}")
            if (item.clave!! !="" && item.clave!=null) {
                editor.putString("clave_unidad", item.clave!!)
                if(vacia && rutaActiva){
                    println("vacia true")
                    findViewById<CardView>(R.id.card2).setCardBackgroundColor(resources.getColor(R.color.colorverdet))
                    ImageViewCompat.setImageTintList(findViewById<FloatingActionButton>(R.id.btninfo), ColorStateList.valueOf(resources.getColor(R.color.colorverdet)))
                    vacia=false
                }

            }
        }
        editor.apply()
    }

    override fun errorInfoUnidadesReg(tipo: Int) {
        TODO("not implemented")
    }

    override fun successUbicacionActual(obj: Item_ubicacion) {
        println("successUbicacionActual ")
    }

    override fun errorUbicacionActual() {
        println("errorUbicacionActual ")
    }

    override fun successParadaActual(obj: Item_paradaactual) {
        println("successParadaActual ")
    }

    override fun errorParadaActual() {
        println("errorParadaActual ")
    }

    override fun conexionInternetOn() {
        println("conexionInternetOn")
        // Routes are fetched only if none are held yet, so reconnecting does not reload a list
        // already in memory.
        if(rutas==null){
            cargarRutas()
        }
        hayInternet = true
    }

    override fun conexionInternetOff() {
        println("conexionInternetOff")
        hayInternet = false

        var datarutasdabase= presenterRutasBd!!.allRutasBd
        // Offline, the stored routes are wrapped with status "ok" so later code treats them like a
        // server reply.
        rutas =Item_rutas(datarutasdabase,"ok")

    }

    override fun selectRuta(obj: Rutas,data:ArrayList<Rutas>) {
        println("selectRuta")
        vacia=true
        paradasT = false
        // The marker lists may still be uninitialized or null before the first load. Any exception
        // here is ignored so the selection continues.
        try {
            if (!listaBusesMarker!!.isEmpty()) {
                listaBusesMarker!!.clear()
                markersBase!!.clear()
                markersText!!.clear()
            }
            if(!markers1Array.isEmpty()){
                markers1Array = arrayListOf()
                markers2Array = arrayListOf()
                markers3Array = arrayListOf()
            }
        }catch (e:Exception){
        }
        // The map is cleared only when a previous route was selected. The first selection has
        // nothing to remove.
        if(ruta?.clave!=null){
            mMap.clear()
            limpiarBusesDelMapa()
        }
        rutas!!.datos = data
        ruta = obj
        isChangeRuta = false
        findViewById<TextView>(R.id.txtruta).text = obj.nombre + ": " + obj.hora_inicio + " - " + obj.hora_fin
        verificarTipoCargaRuta(obj.clave!!)
        isRuningCar = false
        // esfueraderuta must be computed from the route's hours and day before
        // comprobarFueradeRuta reads it.
        esfueraderuta = presenter!!.verificarHoradeRuta(obj.hora_inicio!!,obj.hora_fin!!,obj.dia!!)
        comprobarFueradeRuta()
    }

    /**
     * This follows the same steps as selectRuta but does not clear the map or marker lists, and it
     * leaves the route list unchanged.
     */
    fun selectRutaAux(obj: Rutas) {
        println("selectRutaAux")
        vacia=true
        paradasT = false
        ruta?.clave
        ruta = obj
        isChangeRuta = false
        findViewById<TextView>(R.id.txtruta).text = obj.nombre + ": " + obj.hora_inicio + " - " + obj.hora_fin
        verificarTipoCargaRuta(obj.clave!!)
        isRuningCar = false
        esfueraderuta = presenter!!.verificarHoradeRuta(obj.hora_inicio!!,obj.hora_fin!!,obj.dia!!)
        comprobarFueradeRuta()
    }
}
