package com.renterix.trukmenusuarios

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import com.renterix.trukmenusuarios.Componentes.RecyclerViewAnimation.SpringAnimationType
import com.renterix.trukmenusuarios.Componentes.RecyclerViewAnimation.SpringyAnimator
import com.renterix.trukmenusuarios.Utils.ConnectionNetWork.InterfazCheckInternet
import com.renterix.trukmenusuarios.Utils.SingletonGlobal.FuncionesGlobales
import com.renterix.trukmenusuarios.ui.Alertas.AlertasGenerales.Interfaz.InterfazGral
import com.renterix.trukmenusuarios.ui.Alertas.AlertasGenerales.Presenter.PresenterGral
import com.renterix.trukmenusuarios.ui.Alertas.Notificacion.Interfaz.InterfazNotificacion
import com.renterix.trukmenusuarios.ui.Authentication.EjemploObservable.Observer
import com.renterix.trukmenusuarios.ui.Authentication.interfaz.InterfazSocket
import com.renterix.trukmenusuarios.ui.Authentication.views.LoginActivity
import com.renterix.trukmenusuarios.ui.BaseMain.EventosBus.MessageEvent
import com.renterix.trukmenusuarios.ui.BaseMain.Interface.InterfazMap
import com.renterix.trukmenusuarios.ui.BaseMain.Interface.InterfazRuta
import com.renterix.trukmenusuarios.ui.BaseMain.Interface.InterfazRutas
import com.renterix.trukmenusuarios.ui.BaseMain.Interface.InterfazSelectRuta
import com.renterix.trukmenusuarios.ui.BaseMain.Modelo.Item_rutas
import com.renterix.trukmenusuarios.ui.BaseMain.Modelo.Rutas
import com.renterix.trukmenusuarios.ui.BaseMain.Presenter.PresenterMap
import com.renterix.trukmenusuarios.ui.BaseMain.Presenter.PresenterRutas
import com.renterix.trukmenusuarios.ui.BaseMain.PresenterBd.PresenterBDRutasFrecuentes
import com.renterix.trukmenusuarios.ui.BaseMain.PresenterBd.PresenterBd
import com.renterix.trukmenusuarios.ui.BaseMain.PresenterBd.PresenterBdRutas
import com.renterix.trukmenusuarios.ui.Opciones.Device.Interfaz.InterfazDevice
import com.renterix.trukmenusuarios.ui.Opciones.Posiciones.Interfaz.InterfazPosicion
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask

class HomeActivity : AppCompatActivity(), OnMapReadyCallback,
    InterfazMap.Vista,Observer,
    InterfazRutas.Vista, InterfazCheckInternet.Vista,
    InterfazGral.Vista,InterfazSelectRuta,InterfazRuta.Vista,
    InterfazPosicion.Vista,InterfazDevice.Vista,InterfazSocket.Vista,
    InterfazNotificacion.Vista {


    private var tipo_usuario:String?=null

    private var webapi:String?=null

    private var rutaHistorial:String?=null
    private var claveEmpresa:String?=null
    lateinit var mMap: GoogleMap

    private var presenter: PresenterMap? = null
    private  var puntosRuta: ArrayList<LatLng>?=null
    private  var latitud_longitudEmpresa: LatLng? = null

    private var timer: Timer = Timer()
    private var timerComprobarUbicacion: Timer = Timer()
    private var banSS=0
    private var socketN=0
    private var presenterRutas:PresenterRutas? = null
    private var presenterRutasBd:PresenterBdRutas? = null
    private var presenterParadasRutaBD: PresenterBd? = null
    private var presenterAlert: PresenterGral? = null
    private var optionAlert:Int=0


    private var sesionSo=""


    override fun onMapReady(googleMap: GoogleMap) {

        val tipo_userMap = getSharedPreferences("sesionUser", Context.MODE_PRIVATE).getInt("tMap", 0)

        mMap = googleMap
        val ranchoGragNiza = LatLng(20.676667, -103.3475)
        mMap.moveCamera(CameraUpdateFactory.newLatLng(latitud_longitudEmpresa))
        // Zoom stays within 8 to 20 wherever the camera is moved later.
        mMap.setMinZoomPreference(8.0f)
        mMap.setMaxZoomPreference(20.0f)

        //webSocket
        val sesionWebSocket: String? = getSharedPreferences("SocketCreate", Context.MODE_PRIVATE).getString("BanderaSocket", "0")
        println("BANSO ${sesionWebSocket} ss ${banSS} sn ${socketN}")
        // A socket is opened only when the "SocketCreate" flag is "0" (also the default when it is
        // missing) and socketN is 0. onDestroy clears that file, so the next instance starts again
        // from "0".
        if(sesionWebSocket == "0" && socketN==0) {

            // A null or empty webapi counts as no session. An alert is shown, optionAlert is set
            // to 1 before success() runs, and LoginActivity replaces this screen.
            if(webapi != "" && webapi !=null){
                onCreateSocket(sesionSo)
            }else{

                presenterAlert!!.showAlert("Por favor inicia sesión de nuevo")
                optionAlert=1
                success()

                intent = Intent(this, LoginActivity::class.java)
                startActivity(intent)

                finish()
            }

        }


        //Crear presentador del modelo y enviar el contexto y la interfaz
        presenter = PresenterMap(this,mMap!!,this,tipo_usuario,this)
        // The presenter needs mMap, so it is built only after the map is ready.
        puntosRuta = presenter!!.createRoute()

        // Reselects the first stored route. An empty list selects nothing.
        if(rutaHistorial != ""){

            val rutaBD = presenterRutasBd!!.getRutaBD()
            val itemRutas = Item_rutas(rutaBD, "ok")
            println("RutasBD -> $itemRutas")
            if (itemRutas.datos!!.size > 0) {

                selectRutaAux(itemRutas.datos!![0])
            }

        }

        // tMap 1 gives a normal map and 2 a hybrid one. Any other value, including the default 0,
        // leaves the map type unchanged.
        if(tipo_userMap==1) mMap.mapType = GoogleMap.MAP_TYPE_NORMAL else if(tipo_userMap==2) mMap.mapType = GoogleMap.MAP_TYPE_HYBRID
    }

    /**
     * Hides the three color cards.
     */
    fun usuarios(){
        findViewById<CardView>(R.id.cardcolorP).visibility = View.GONE
        findViewById<CardView>(R.id.cardcolorX).visibility = View.GONE
        findViewById<CardView>(R.id.cardcolorN).visibility = View.GONE

    }
    fun cargarRutas() {
        println("cargaRutas")

        // "reg" users get their local routes cleared, then one request for each of ruta1 to ruta4.
        // A null value in any of them throws at its !!. Other users get a single "EXT" request.
        if(FuncionesGlobales.instance.dataUser.tipo_usuario=="reg"){
            presenterRutasBd!!.eliminarAllRutasBd()
            println("ruta1 ${FuncionesGlobales.instance.dataUser.ruta1!!}")
            println("ruta2 ${FuncionesGlobales.instance.dataUser.ruta2!!}")
            println("ruta3 ${FuncionesGlobales.instance.dataUser.ruta3!!}")
            println("ruta4 ${FuncionesGlobales.instance.dataUser.ruta4!!}")

            presenterRutas!!.loadServiceInfoRuta(FuncionesGlobales.instance.dataUser.claveEmpresa!!,FuncionesGlobales.instance.dataUser.ruta1!!)
            presenterRutas!!.loadServiceInfoRuta(FuncionesGlobales.instance.dataUser.claveEmpresa!!,FuncionesGlobales.instance.dataUser.ruta2!!)
            presenterRutas!!.loadServiceInfoRuta(FuncionesGlobales.instance.dataUser.claveEmpresa!!,FuncionesGlobales.instance.dataUser.ruta3!!)
            presenterRutas!!.loadServiceInfoRuta(FuncionesGlobales.instance.dataUser.claveEmpresa!!,FuncionesGlobales.instance.dataUser.ruta4!!)
        }else{
            println("datos empresa  ${FuncionesGlobales.instance.dataUser.claveEmpresa!!}")
            presenterRutas!!.loadServiceInfoRutas(FuncionesGlobales.instance.dataUser.claveEmpresa!!,"EXT")

        }
    }

    var ruta: Rutas? = null
    var rutas: Item_rutas? = null

    var isSavedInstance = false

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("obj", ruta)
        outState.putParcelable("rutas", rutas)
    }

    /**
     * isSavedInstance is set before super runs, so it is already true when ruta and rutas are read
     * back from "obj" and "rutas".
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        isSavedInstance = true
        ruta = savedInstanceState.getParcelable("obj")
        rutas = savedInstanceState.getParcelable("rutas")
        super.onRestoreInstanceState(savedInstanceState)

    }

    /**
     * Registered only between onStart and onStop, so events arrive only while the screen is
     * visible.
     */
    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroy() {

        val mPrefSocket = getSharedPreferences("SocketCreate", Context.MODE_PRIVATE)
        val mEditorSo: SharedPreferences.Editor = mPrefSocket.edit()
        mEditorSo.clear().commit()
        val mPreSesionUser = getSharedPreferences("sesionUser", Context.MODE_PRIVATE)
        val pInicioApp = mPreSesionUser.getString("sesion", "2")
        // Unless "sesion" is "1" (a missing key reads as "2"), the stored frequent routes, route
        // stops and session preferences are wiped with this activity.
        if(pInicioApp!="1"){
            PresenterBDRutasFrecuentes().eliminarAllRutasFrecuentesBd()
            presenterParadasRutaBD!!.eliminarRutaAllBd()
            ruta=null
            getSharedPreferences("SocketCreate", Context.MODE_PRIVATE).edit()
            mEditorSo.clear().commit()
            val mPreSesionUser2 = application.getSharedPreferences("sesionUser", Context.MODE_PRIVATE)
            val mEditorUSer: SharedPreferences.Editor = mPreSesionUser2.edit()
            mEditorUSer.putString("sesion", "0")
            // clear() is applied before the puts in the same commit, whatever the call order. So
            // "sesionUser" ends up holding only "sesion" = "0".
            mEditorUSer.clear().commit()
            mEditorUSer.commit()
        }
        super.onDestroy()

    }

    /**
     * A cancelled java.util.Timer cannot schedule again, so both timers are replaced with new
     * instances before the location check is restarted.
     */
    override fun onResume() {
        super.onResume()
        timer.cancel() //this will cancel the current task. if there is no active task, nothing happens
        timer.purge() // this removes all the cancelled tasks from timer task queue.
        timerComprobarUbicacion.cancel()
        timerComprobarUbicacion.purge()
        timer = Timer()
        timerComprobarUbicacion= Timer()
        inicializarTimercomprobarfueraderuta()

    }

    override fun onPause() {

        super.onPause()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MessageEvent) {
        when (event.titulo) {
            "0" -> {
            }
            else -> {
                // Each event whose titulo is not "0" starts its own Timer, which fires once after
                // 4000 ms.
                Timer().schedule(object : TimerTask() {
                    override fun run() {
                        runOnUiThread { }

                    }
                }, 4000)
            }

        }
    }

    fun alpha(view: View, delay: Int) {
        val springyAnimator = SpringyAnimator(SpringAnimationType.ALPHA, 10.0, 5.0, 0.0f, 1.0f)
        springyAnimator.delay = delay
        springyAnimator.startSpring(view)
    }

    fun translateY(view: View, delay: Int) {
        val smallScreenSize = getResources().getDisplayMetrics().heightPixels.toFloat()
        val springyAnimator = SpringyAnimator(SpringAnimationType.TRANSLATEY,
            40.0, 10.0, smallScreenSize, 0.0f)
        springyAnimator.delay = delay
        springyAnimator.startSpring(view)
    }

    private fun setScale(view: View, delay: Int) {
        val springyAnimator = SpringyAnimator(SpringAnimationType.SCALEXY, 15.0, 4.0, 0.0f, 1.0f)
        springyAnimator.delay = delay
        springyAnimator.startSpring(view)
    }
    /**
     * Same spring as alpha with the two end values swapped.
     */
    fun alphadimiss(view: View, delay: Int) {
        val springyAnimator = SpringyAnimator(SpringAnimationType.ALPHA, 10.0, 5.0, 1.0f,0f)
        springyAnimator.delay = delay
        springyAnimator.startSpring(view)
    }




}
