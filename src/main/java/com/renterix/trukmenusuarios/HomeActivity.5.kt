package com.renterix.trukmenusuarios

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.content.res.ColorStateList
import android.graphics.Color
import android.location.Location
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import com.renterix.trukmenusuarios.Utils.ConnectionNetWork.InterfazCheckInternet
import com.renterix.trukmenusuarios.Utils.ConnectionNetWork.PresenterCheckInternet
import com.renterix.trukmenusuarios.Utils.SingletonGlobal.FuncionesGlobales
import com.renterix.trukmenusuarios.api_websockets.GdaxService
import com.renterix.trukmenusuarios.ui.Alertas.AlertasGenerales.Interfaz.InterfazGral
import com.renterix.trukmenusuarios.ui.Alertas.CancelaRecojo.AlertaCancelaRecojo
import com.renterix.trukmenusuarios.ui.Alertas.Notificacion.Interfaz.InterfazNotificacion
import com.renterix.trukmenusuarios.ui.Authentication.EjemploObservable.Observer
import com.renterix.trukmenusuarios.ui.Authentication.interfaz.InterfazSocket
import com.renterix.trukmenusuarios.ui.Authentication.presenter.PresenterSocket
import com.renterix.trukmenusuarios.ui.BaseMain.Interface.InterfazMap
import com.renterix.trukmenusuarios.ui.BaseMain.Interface.InterfazRuta
import com.renterix.trukmenusuarios.ui.BaseMain.Interface.InterfazRutas
import com.renterix.trukmenusuarios.ui.BaseMain.Interface.InterfazSelectRuta
import com.renterix.trukmenusuarios.ui.BaseMain.Modelo.Item_paradas
import com.renterix.trukmenusuarios.ui.BaseMain.Modelo.Item_rutas
import com.renterix.trukmenusuarios.ui.BaseMain.Modelo.ModeloBaseDeDatos.Item_Position
import com.renterix.trukmenusuarios.ui.BaseMain.Modelo.Rutas
import com.renterix.trukmenusuarios.ui.BaseMain.PresenterBd.PresenterBdRutas
import com.renterix.trukmenusuarios.ui.Opciones.Device.Interfaz.InterfazDevice
import com.renterix.trukmenusuarios.ui.Opciones.Posiciones.Interfaz.InterfazPosicion
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.tinder.scarlet.LifecycleState
import com.tinder.scarlet.Scarlet
import com.tinder.scarlet.messageadapter.moshi.MoshiMessageAdapter
import com.tinder.scarlet.streamadapter.rxjava2.RxJava2StreamAdapterFactory
import com.tinder.scarlet.websocket.WebSocketEvent
import com.tinder.scarlet.websocket.okhttp.OkHttpWebSocket
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.logging.HttpLoggingInterceptor

/**
 * SetTextI18n is suppressed because labels are built by string concatenation; CheckResult because
 * the Disposables returned by subscribe in onCreateSocket are not kept.
 */
@SuppressLint("SetTextI18n", "CheckResult")
class HomeActivity : AppCompatActivity(), OnMapReadyCallback,
    InterfazMap.Vista,
    Observer,
    InterfazRutas.Vista,
    InterfazCheckInternet.Vista,
    InterfazGral.Vista,
    InterfazSelectRuta,
    InterfazRuta.Vista,
    InterfazPosicion.Vista,
    InterfazDevice.Vista,
    InterfazSocket.Vista,
    InterfazNotificacion.Vista {

    private var rutas: Item_rutas?=null
    private var paradas: Item_paradas?=null
    /**
     * Default radius used until infoSiguienteParada overwrites it.
     */
    var geocerca:Int=30

    private var listaBusesMarker = ArrayList<Marker>()

    private var alertaCancelaRecojo: AlertaCancelaRecojo?=null

    private var presenterCheckInternet:PresenterCheckInternet?=null
    private var presenterRutasBd: PresenterBdRutas? =null

    var hayInternet = false

    /**
     * banSS is 1 after the socket is created and on every open, and 2 after the first close.
     */
    private var banSS = 0

    private var presenterSocket: PresenterSocket?=null


    lateinit var url:String

    var webapi:String?=null

    fun actualizarColores(){
        // parseColor throws IllegalArgumentException unless the colour is valid hex. For example,
        // "#" plus "1A2B3C" gives an opaque colour.
        findViewById<FloatingActionButton>(R.id.menu).backgroundTintList = ColorStateList.valueOf(Color.parseColor("#"+ FuncionesGlobales.getInstance().dataUser.color1Empresa))
        findViewById<FloatingActionButton>(R.id.capas).backgroundTintList = ColorStateList.valueOf(Color.parseColor("#"+ FuncionesGlobales.getInstance().dataUser.color1Empresa))
        findViewById<FloatingActionButton>(R.id.capas2).backgroundTintList = ColorStateList.valueOf(Color.parseColor("#"+ FuncionesGlobales.getInstance().dataUser.color1Empresa))
        findViewById<FloatingActionButton>(R.id.trazo).backgroundTintList = ColorStateList.valueOf(Color.parseColor("#"+FuncionesGlobales.getInstance().dataUser.color1Empresa))

        // "#e6" adds an alpha byte of 0xE6 (230 of 255, about 90% opacity), so the colour value
        // must be exactly six hex digits to form #AARRGGBB.
        findViewById<CardView>(R.id.card).setCardBackgroundColor(Color.parseColor("#e6"+FuncionesGlobales.getInstance().dataUser.color1Empresa))
        findViewById<ScrollView>(R.id.left_drawer).setBackgroundColor(Color.parseColor("#e6"+FuncionesGlobales.getInstance().dataUser.color1Empresa))

        findViewById<CardView>(R.id.cardcolorH).setCardBackgroundColor(Color.parseColor("#e6"+FuncionesGlobales.getInstance().dataUser.color2Empresa))

        findViewById<CardView>(R.id.cardcolorC).setCardBackgroundColor(Color.parseColor("#e6"+FuncionesGlobales.getInstance().dataUser.color2Empresa))
        findViewById<CardView>(R.id.cardcolor).setCardBackgroundColor(Color.parseColor("#e6"+FuncionesGlobales.getInstance().dataUser.color2Empresa))
        findViewById<CardView>(R.id.cardcolorB).setCardBackgroundColor(Color.parseColor("#e6"+FuncionesGlobales.getInstance().dataUser.color2Empresa))
    }

    fun iniciaSesionSocket(){
        findViewById<TextView>(R.id.textscroll).text = "Iniciando Conexión "
        presenterSocket = PresenterSocket(this,this)
        presenterSocket!!.loadService("app_user", "PASSWORD_PLACEHOLDER","",webapi)
    }

    /**
     * BanderaSocket is written as "1" before connecting, so the close handler always starts its
     * sequence from "1".
     */
    fun onCreateSocket( sesion:String){
        var segundos = 0

        val sharedpreferences:SharedPreferences = getSharedPreferences("SocketCreate", Context.MODE_PRIVATE)
        val editor = sharedpreferences.edit()
        editor.putString("BanderaSocket", "1")
        banSS = 1

        println("WebApiSocket $webapi")
        // apply writes to disk asynchronously, but the new value can be read from these
        // preferences at once.
        editor.apply()

        // url is lateinit. If webapi is neither "5" nor "6" and url was never set before, building
        // the request throws UninitializedPropertyAccessException.
        if (webapi == "5"){
            url = "wss://tracking.example/api/socket"
        }else if (webapi == "6"){
            url = "wss://tracking.example/api/socket"
        }


        var tienemensajes = ""
        // The 3 second read timeout applies to the socket connection. BASIC logging prints only
        // request and response lines.
        val okHttpClient = OkHttpClient.Builder()
            .readTimeout(3, TimeUnit.SECONDS)
            .addInterceptor(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC))
            .build()


        // The factory runs on every connection attempt, so each reconnect sends the same session
        // cookie and url captured here.
        val cookieproto = {
            val request = Request.Builder()
                .header("Cookie", sesion)
                .header("Origin", "https://www.tracking.example")
                .url(url)
                .build()
            request
        }


        val scarletInstance = Scarlet(OkHttpWebSocket(okHttpClient, OkHttpWebSocket.SimpleRequestFactory(cookieproto, {
            Reconnectfailure()
        })), Scarlet.Configuration(messageAdapterFactories = listOf(MoshiMessageAdapter.Factory()), streamAdapterFactories = listOf(RxJava2StreamAdapterFactory())))
        CustomSocketLifecycle().lifecycleRegistry.onNext(LifecycleState.Started)
        val service = scarletInstance.create(GdaxService::class.java)


        service.observeTicker()
            .subscribe {
                Log.d("ActivityServiceA1", it.toString()+"  ")
            }

        service.observeTicker().subscribe {
            Log.d("ActivityServiceA2", it.toString()+ " ")

        }


        // Socket events are not guaranteed to arrive on the main thread, so UI work such as the
        // Toast is posted to the main looper.
        service.observeWebSocketEvent().subscribe { webSocketEvent ->
            Log.d("ActivityServiceT4", webSocketEvent.toString()+ " ")
            tienemensajes = webSocketEvent.toString()
            println("EVENTOS WEBSOCKET $webSocketEvent")
            println("eventitos $tienemensajes")
            when (webSocketEvent) {

                is WebSocketEvent.OnConnectionOpened -> {
                    val preferences: SharedPreferences =
                        getSharedPreferences("SocketCreate", Context.MODE_PRIVATE)
                    // A missing key reads as "" and does not register; only the exact value "off"
                    // does. It is set to "on" inside the posted block, after registering.
                    if (preferences.getString("BackgroundR", "") == "off") {
                        Handler(Looper.getMainLooper())
                            .post {

                                Toast.makeText(
                                    baseContext,
                                    "Registrando App",
                                    Toast.LENGTH_SHORT
                                )
                                    .show()
                                println("PRIMERA VEZ")
                                RegistrarBackground(this)
                                val editor = preferences.edit()
                                editor.putString("BackgroundR", "on")
                                editor.apply()

                            }

                    }

                    banSS = 1

                }
                is WebSocketEvent.OnConnectionClosed -> {
                    // BanderaSocket: "1" tras crear el socket, "2" tras el primer cierre, "0" tras el segundo
                    val shareds: SharedPreferences =
                        getSharedPreferences("SocketCreate", Context.MODE_PRIVATE)
                    val edits = shareds.edit()
                    // Any other value, including "0" or a missing key, leaves both the flag and
                    // banSS unchanged.
                    val bandera = shareds.getString("BanderaSocket", "")

                    when (bandera) {
                        "1" -> {
                            banSS = 2
                            edits.putString("BanderaSocket", "2")
                            edits.apply()
                        }
                        "2" -> {
                            edits.putString("BanderaSocket", "0")
                            edits.apply()
                        }

                    }
                }

            }


        }

    }




    /**
     * All work is posted to the main looper and the method returns listaBusesMarker at once, so
     * the caller gets the list as it was before this update is applied. iau is 0 to proceed and
     * becomes 2 when the marker count differs from obj.datos.size, which skips every later step.
     */
    fun actualizaPosicion(obj: Item_Position, idUnidadS: Int, nombreUnidadS: String,cat: String,context:Context,seguir:Boolean ):ArrayList<Marker>?{

        var iau = 0

        Handler(Looper.getMainLooper())
            .post {

                // double == 0 rebuilds the list through contruye_lista_VC("0"); 1 removes a
                // marker; any other value updates positions.
                if (obj.datos!!.double != 0L) {
                    // Only updates whose id_tipo_unidad matches the globally selected idUnidadS
                    // are handled; others are dropped silently.
                    if (obj.datos!!.id_tipo_unidad!!.int == FuncionesGlobales.getInstance().idUnidadS.toInt()  ) {

                        val posActual = Location("punto A")
                        posActual.latitude = obj.datos!!.latitud!!.toDouble()
                        posActual.longitude = obj.datos!!.longitud!!.toDouble()


                        if (iau == 0) {


                            if (listaBusesMarker != null){
                                if (listaBusesMarker!!.size != obj.datos!!.size){
                                    iau = 2
                                }
                            }
                        }

                        if (iau == 0) {

                            val vel = obj.datos!!.velocidad!![0].toInt()

                            val lat = obj.datos!!.latitud!![0].toDouble()
                            val lng = obj.datos!!.longitud!![0].toDouble()
                            val idcargo: String = obj.datos!!.id_tipo_unidad!![0].toString()

                            // Absent values arrive as the text "null", so they are compared as
                            // strings. In that case only the labels are filled and the camera does
                            // not follow.
                            if (nombreUnidadS == "null" || idcargo  == "null") {


                                findViewById<TextView>(R.id.nombreBus).text = obj.datos!!.nombre_unidad!![0] + " : $vel km/h"
                                findViewById<TextView>(R.id.categoriaBus).text = cat

                            } else if (nombreUnidadS == obj.datos!!.nombre_unidad!![0] || idcargo  == FuncionesGlobales.getInstance().idUnidadS) {
                                idUnidadS!!

                                findViewById<TextView>(R.id.nombreBus).text = obj.datos!!.nombre_unidad!![0] + " : $vel km/h"
                                findViewById<TextView>(R.id.categoriaBus).text = cat

                                posActual.latitude = lat
                                posActual.longitude = lng

                                infoSiguienteParada(posActual)

                                // moveCamera jumps to the target at once; animateCamera then runs
                                // for 16000 ms toward the same position, with tilt 30, zoom 13 and
                                // bearing from llbearing.
                                mMap!!.moveCamera(
                                    CameraUpdateFactory.newCameraPosition(
                                        CameraPosition.Builder().target(LatLng(lat, lng)).tilt(30f).zoom(13f)
                                            .bearing(FuncionesGlobales.getInstance().llbearing!!.toFloat()).build()

                                    )
                                )

                                mMap!!.animateCamera(
                                    CameraUpdateFactory.newCameraPosition(
                                        CameraPosition.Builder().target(LatLng(lat, lng)).tilt(30f).zoom(13f)
                                            .bearing(FuncionesGlobales.getInstance().llbearing!!.toFloat()).build()

                                    ),16000,null
                                )

                            }

                        }


                        if (iau == 0) {

                            // double == 1 removes the marker whose title matches the first unit
                            // name. break is required because removeAt shifts later indices during
                            // the loop. GoogleMap.clear also removes every other marker and shape
                            // from the map, not just this one.
                            if (obj.datos!!.double == 1L) {

                                if (listaBusesMarker != null){
                                    for (k in listaBusesMarker!!.indices) {
                                        if (listaBusesMarker!![k]!!.title == obj.datos!!.nombre_unidad!![0]) {
                                            listaBusesMarker!![k]!!.remove()
                                            listaBusesMarker!!.removeAt(k)
                                            mMap!!.clear()
                                            break
                                        }
                                    }
                                }


                            } else {


                                if (listaBusesMarker != null){
                                    var iupd = -1


                                    // Markers are matched by tag against the first id in the
                                    // update, not by title as in the removal branch.
                                    val u = obj.datos!!.id!![0]

                                    if (listaBusesMarker!!.size > 0) {
                                        for (k in listaBusesMarker!!.indices) {

                                            if (listaBusesMarker!![k]!!.tag == u) {

                                                id1 = 0

                                                iupd = k
                                                break
                                            }

                                        }
                                    }


                                    val unidadactual = obj.datos

                                    if (listaBusesMarker != null){
                                        if (listaBusesMarker!!.size > 0) {

                                            if (iupd != -1) {

                                                // A non-null gpslocac slot means a previous fix is
                                                // stored for this marker, so only its heading is
                                                // updated; a null slot moves the marker instead.
                                                if (gpslocac!![iupd] != null) {
                                                    // contmar counts rotation passes per marker slot;
                                                    // with the < 2 test, values 0 and 1 pass, so a slot
                                                    // gets at most two rotation updates.
                                                    if (contmar!![iupd]!!.toInt() < 2) {
                                                        contmar!![iupd] = contmar!![iupd]!! + 1

                                                        val locB = Location("punto B")
                                                        locB.latitude = listaBusesMarker!![iupd]!!.position.latitude
                                                        locB.longitude = listaBusesMarker!![iupd]!!.position.longitude

                                                        // distanceTo gives metres and bearingTo gives
                                                        // degrees east of true north in the range -180 to
                                                        // 180. A move of 10 m due east gives bearing 90 and
                                                        // the marker is turned to 90; a move due west gives
                                                        // -90 and the rotation is left as it was. Moves of 3
                                                        // m or less are ignored.
                                                        val distance = posActual.distanceTo(locB)
                                                        val rotation = locB.bearingTo(posActual)

                                                        if (distance > 3) {

                                                            if (rotation > 0) {


                                                                listaBusesMarker!![iupd]!!.rotation = rotation
                                                                listaBusesMarker!![iupd]!!.isFlat = true

                                                            }
                                                        }


                                                    }

                                                } else {

                                                    // The position is taken from the first coordinate
                                                    // pair, and the fix is saved in the slot for the
                                                    // next update.
                                                    if (listaBusesMarker!![iupd]!!.tag == unidadactual!!.id) {

                                                        try {
                                                            listaBusesMarker!![iupd]!!.position =
                                                                LatLng(
                                                                    unidadactual.latitud!![0].toDouble(),
                                                                    unidadactual.longitud!![0].toDouble()
                                                                )

                                                            if (gpslocac != null) {
                                                                gpslocac!![iupd] = posActual

                                                            }


                                                        } catch (e: Exception) {

                                                        }

                                                        gpslocac = arrayOfNulls(
                                                            unidadactual!!.position
                                                        )


                                                    }
                                                }

                                            }
                                        }

                                    }

                                }

                            }

                        }


                    }

                }else{
                    this.contruye_lista_VC( "0")
                }

        }

        return listaBusesMarker
    }

    fun actualizaPosicionBefore(obj: Item_Position, idUnidadS: Int, nombreUnidadS: String,cat: String,context:Context,seguir:Boolean ):ArrayList<Marker>?{

        var iau = 0

        Handler(Looper.getMainLooper())
            .post {

                if (obj.datos!!.id_tipo_unidad!!.int == FuncionesGlobales.getInstance().idUnidadS.toInt()  ) {



                        if (iau == 0) {


                            if (listaBusesMarker != null){
                                if (listaBusesMarker!!.size != obj.datos!!.size){
                                    iau = 2
                                }
                            }
                        }


                        if (iau == 0) {

                            if (obj.datos!!.double == 1L ){

                                val vel = obj.datos!!.velocidad %100

                                findViewById<TextView>(R.id.nombreBus).text = obj.datos!!.nombre_unidad!![0]+" : $vel km/h"
                                findViewById<TextView>(R.id.categoriaBus).text = cat

                                // Only index 0 is inspected, so the list must hold at least one
                                // marker; the iau size check guarantees this only when datos is
                                // non-empty. The marker is dropped when the id matches but the
                                // name differs.
                                if (listaBusesMarker!![0]!!.tag == obj.datos!!.id[0] ){
                                    if (listaBusesMarker!![0]!!.title != obj.datos!!.nombre_unidad!![0]){
                                        listaBusesMarker!![0]!!.remove()
                                        mMap!!.clear()
                                        listaBusesMarker!!.removeAt(0)
                                    }

                                }


                            }else{


                                val vel = obj.datos!!.velocidad %100

                                if (nombreUnidadS == "null" || obj.datos!!.id_tipo_unidad!![0].toString() == "null" ){


                                    findViewById<TextView>(R.id.nombreBus).text = obj.datos!!.nombre_unidad!![0]+" : $vel km/h"
                                    findViewById<TextView>(R.id.categoriaBus).text = cat

                                }else if (nombreUnidadS == obj.datos!!.nombre_unidad!![0] || obj.datos!!.id_tipo_unidad!![0].toString() == FuncionesGlobales.getInstance().idUnidadS ){
                                    findViewById<TextView>(R.id.nombreBus).text = obj.datos!!.nombre_unidad!![0]+" : $vel km/h"
                                    findViewById<TextView>(R.id.categoriaBus).text = cat

                                    mMap!!.moveCamera(
                                        CameraUpdateFactory.newCameraPosition(
                                            CameraPosition.Builder()
                                                .target(
                                                    LatLng(
                                                        obj.datos!!.latitud!![0].toDouble(),
                                                        obj.datos!!.longitud!![0].toDouble()
                                                    )
                                                ).zoom(12f).build()
                                        )
                                    )

                                }

                            }


                            if (iau == 0) {


                                if (mMap != null) {
                                    // Every marker in listaMarcadores is taken off the map and its
                                    // id is recorded before the list is replaced.
                                    for (k in listaMarcadores!!.indices) {

                                        listaUnidades!!.add(listaMarcadores!![k]!!.id)
                                        println("Eliminando listaBuses $listaBusesMarker")
                                        println("Eliminando listaBuses $listaUnidades")
                                        listaMarcadores!![k]!!.remove()

                                    }
                                }
                                listaMarcadores = ArrayList<Marker>()

                            }

                            if (iau == 0) {

                                listaUnidades = ArrayList<Int>()


                                if (obj.datos!!.double == 1L) {

                                    if (listaBusesMarker != null) {
                                        for (k in listaBusesMarker!!.indices) {

                                            if (listaBusesMarker!![k]!!.title == obj.datos!!.nombre_unidad!![0]) {
                                                listaBusesMarker!![k]!!.remove()
                                                listaBusesMarker!!.removeAt(k)
                                                mMap!!.clear()
                                                break

                                            }

                                        }
                                    }


                                }else{


                                    var iupd = -1

                                    if (listaBusesMarker != null){
                                        if (listaBusesMarker!!.size >0){

                                            if (listaBusesMarker!!.size > 0) {
                                                for (k in listaBusesMarker!!.indices) {
                                                    if (  obj.datos!!.id[0] == listaBusesMarker!![k]!!.tag ) {
                                                        this.generada = false
                                                        iupd=k
                                                        break
                                                    }
                                                }
                                            }


                                            if (iupd != -1) {
                                                if (gpslocac!![iupd] != null){

                                                    if (contmar!![iupd]!!.toInt() < 2){
                                                        contmar!![iupd] = contmar!![iupd]!! + 1

                                                    }

                                                }

                                            }

                                            t = t -1

                                        }

                                    }

                                }

                            }

                        }


                    }

            }




        return listaBusesMarker
    }

    /**
     * geocerca is reloaded from dataUser on every call and compared with distanceTo, so it is a
     * radius in metres. detener latches once any stop is inside the radius, so later stops out of
     * range cannot reset the label. With radius 30 and stops at 12 m and 25 m, the later one in
     * list order is shown. paradas must already be loaded; an empty list leaves the labels
     * unchanged.
     */
    fun infoSiguienteParada(posActual:Location){
        var detener = 0
        geocerca = FuncionesGlobales.getInstance().dataUser.geocerca!!.toInt()
        println("infoSiguienteParada $geocerca")

        for (parada in paradas!!.datos!!){

            val location = Location("punto B")
            location.latitude = parada.latitud!!.toDouble()
            location.longitude = parada.longitud!!.toDouble()

            val distance = posActual.distanceTo(location)
            println("distancia   $distance to ${parada.numero_parada} broke $detener")



            if ( distance <= geocerca){

                findViewById<TextView>(R.id.txtinfo).text = "Unidad en Parada:"
                findViewById<TextView>(R.id.textscroll).text = "${parada.numero_parada!!}.- ${parada.nombre_parada!!}"
                detener = 1
            }else{
                if (detener == 0){
                    findViewById<TextView>(R.id.txtinfo).text = "Ruta Activa "
                    findViewById<TextView>(R.id.textscroll).text = ""

                }
            }

        }


    }

    /**
     * New routes are appended to the existing list. This requires rutas.datos to be a mutable
     * ArrayList at runtime, otherwise the cast throws ClassCastException.
     */
    override fun successInfoRuta(obj: Item_rutas) {
        println("successInfoRuta $obj")
        if (rutas == null){
            rutas = obj


        }else{

            for (k in obj.datos!!){
                (rutas!!.datos as ArrayList<Rutas>).add(k)
            }

        }

        // Only the newly received routes are saved, because the earlier ones were stored on
        // previous calls.
        for (k in obj.datos!!){

            presenterRutasBd!!.guardarRutaBd(k)
        }

         //verificamos internet
        presenterCheckInternet!!.check()

    }

    /**
     * On error, any routes gathered so far are dropped, not just the failed batch.
     */
    override fun errorInfoRuta() {

        rutas = null
        presenterCheckInternet!!.check()


    }

    /**
     * Only the first route's start and end hours are used; an empty datos list throws
     * IndexOutOfBoundsException.
     */
    override fun successInfoRutaReg(obj: Item_rutas) {
        alertaCancelaRecojo = AlertaCancelaRecojo(this, obj.datos!![0].hora_inicio!!,obj.datos!![0].hora_fin!!)
        alertaCancelaRecojo!!.show()


    }

    override fun errorInfoRutaReg() {
        TODO("not implemented")
    }

    /**
     * Unlike successInfoRuta, this replaces the list. The table is cleared before saving so the
     * stored routes match this response exactly.
     */
    override fun successInfoRutas(obj: Item_rutas) {

        println("successInfoRutas")


        rutas = obj

        presenterRutasBd!!.eliminarAllRutasBd()

        for (k in rutas!!.datos!!){

            presenterRutasBd!!.guardarRutaBd(k)
        }




        presenterCheckInternet!!.check()


        println("Success InfoRutas $rutas $hayInternet")

        Log.e("rutas datos entro",rutas.toString() + " "+ hayInternet)



    }

    override fun errorInfoRutas() {

        rutas = null
        presenterCheckInternet!!.check()

        Log.e("rutas null",rutas.toString() + " "+ hayInternet)


    }



    override fun successParadasRutas(obj: Item_paradas) {
        println("successParadasRutas")

        generarRutayPuntosEnElMapa(obj,null)

    }
}
