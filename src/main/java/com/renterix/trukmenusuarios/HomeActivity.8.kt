package com.renterix.trukmenusuarios

import android.content.Intent
import android.content.SharedPreferences
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.view.GravityCompat
import androidx.core.widget.ImageViewCompat
import androidx.drawerlayout.widget.DrawerLayout

import com.renterix.trukmenusuarios.Componentes.MapAnimator
import com.renterix.trukmenusuarios.Utils.ConnectionNetWork.InterfazCheckInternet
import com.renterix.trukmenusuarios.Utils.SingletonGlobal.FuncionesGlobales
import com.renterix.trukmenusuarios.ui.Alertas.AlertasGenerales.Interfaz.InterfazGral
import com.renterix.trukmenusuarios.ui.Alertas.Notificacion.Interfaz.InterfazNotificacion
import com.renterix.trukmenusuarios.ui.Authentication.EjemploObservable.Observer
import com.renterix.trukmenusuarios.ui.Authentication.interfaz.InterfazSocket
import com.renterix.trukmenusuarios.ui.Authentication.views.LoginActivity
import com.renterix.trukmenusuarios.ui.BaseMain.Interface.InterfazMap
import com.renterix.trukmenusuarios.ui.BaseMain.Interface.InterfazRuta
import com.renterix.trukmenusuarios.ui.BaseMain.Interface.InterfazRutas
import com.renterix.trukmenusuarios.ui.BaseMain.Interface.InterfazSelectRuta
import com.renterix.trukmenusuarios.ui.BaseMain.Modelo.Item_paradas
import com.renterix.trukmenusuarios.ui.BaseMain.Modelo.ModeloBaseDeDatos.Item_paradasbd
import com.renterix.trukmenusuarios.ui.BaseMain.Modelo.ModeloBaseDeDatos.Punto
import com.renterix.trukmenusuarios.ui.BaseMain.Modelo.Rutas
import com.renterix.trukmenusuarios.ui.BaseMain.PresenterBd.PresenterBDRutasFrecuentes
import com.renterix.trukmenusuarios.ui.BaseMain.PresenterBd.PresenterBd
import com.renterix.trukmenusuarios.ui.BaseMain.PresenterBd.PresenterBdRutas
import com.renterix.trukmenusuarios.ui.BaseMain.PresenterBd.PresenterNotificacionesBd
import com.renterix.trukmenusuarios.ui.Opciones.Device.Interfaz.InterfazDevice
import com.renterix.trukmenusuarios.ui.Opciones.Posiciones.Interfaz.InterfazPosicion
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.onesignal.OneSignal
import io.realm.RealmList
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask
import kotlin.concurrent.schedule

/**
 * Main map screen. It implements the view callbacks of the route, stop, alert, device, socket and
 * notification presenters, so those presenters report back into this class.
 */
class HomeActivity : AppCompatActivity(),
    OnMapReadyCallback,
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

    /**
     * lateinit: any access before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var mMap: GoogleMap
    var ruta: Rutas? = null
    var puntosRuta: ArrayList<LatLng>? = null
    var drawer: DrawerLayout? = null
    var options: PolylineOptions? = null
    private var mapAniSi = false
    private var polylineFinal: Polyline? = null
    private var polySi = false
    private var vacia = false
    private var claveEmpresa: String? = null

    private var paradas: Item_paradas? = null

    /* inicializando timers*/
    private var timer = Timer()
    /**
     * Each repeating task has its own Timer so each can be cancelled on its own. A cancelled
     * java.util.Timer cannot be reused, and scheduling on it throws IllegalStateException.
     */
    private var timerNotificaciones = Timer()
    private var timerInfoUnidad = Timer()
    private var banderaInfoUnidad = 0
    private var esfueraderuta = false
    private var rutaActiva = false
    private var isOpenInfo = false

    private var optionAlert = 0

    private var presenterParadasRutaBD: PresenterBd? = null
    private var presenterNotificacionesBd: PresenterNotificacionesBd? = null
    private var presenterRutasBd: PresenterBdRutas? = null
    /**
     * Stores options first, because startAnim reads this.options rather than taking a parameter.
     */
    fun pintarRutaInicializarPocisionUnidad(options: PolylineOptions, clave: String) {
        println("pintarRutaInicializarPocisionUnidad")
        this.options = options
        // Routes with up to 700 points are animated; longer ones are drawn at once
        if (options.points.size <= 700) {
            println("startanim")
            startAnim()
        } else {
            println("Polyline ")
            // Long routes are added as one static polyline, and polySi records that polylineFinal
            // holds it.
            polylineFinal = mMap!!.addPolyline(options)
            polySi = true
        }

    }

    fun ubicarRutaAnimacion(options: PolylineOptions) {
        println("ubicarRutaAnimacion")
        val builder = LatLngBounds.Builder()
        for (point in options.points) {
            builder.include(point)
        }
        // LatLngBounds.Builder.build() throws IllegalStateException when no point was included, so
        // an empty route leaves the camera where it is.
        if (options.points.size > 0) {
            val bounds = builder.build()
            // The camera move waits for the map to load because newLatLngBounds with padding needs
            // the map's laid-out size. It uses 200 px of padding and a 2000 ms animation.
            mMap!!.setOnMapLoadedCallback {
                val cu = CameraUpdateFactory.newLatLngBounds(bounds, 200)
                mMap!!.animateCamera(cu, 2000, null)
            }
        }
    }

    fun comprobarFueradeRuta() {
        println("comprobarFueradeRuta")
        // esfueraderuta == false shows the out-of-schedule state, and true shows the active route.
        // This runs every 6 s, so the toast repeats while the flag is false.
        if (esfueraderuta == false) {
            Toast.makeText(this, "Fuera de Horario", Toast.LENGTH_LONG).show()
            infoFueraDeHorario()
        } else {
            infoDentroDeHorario()
        }
    }

    /**
     * DELAY is 0, so every DELAY * 3 below is 0 ms. The fades start at once, and dimissInfoRuta
     * hides the card on the next timer tick.
     */
    private val DELAY = 0
    fun infoFueraDeHorario() {
        println("infoFueraDeHorario")
        findViewById<CardView>(R.id.card2).setCardBackgroundColor(

            resources.getColor(R.color.colorWarning)
        )
        findViewById<FloatingActionButton>(R.id.btninfo).setImageDrawable(
            resources.getDrawable(R.drawable.attention)
        )
        ImageViewCompat.setImageTintList(
            findViewById<FloatingActionButton>(R.id.btninfo),
            ColorStateList.valueOf(resources.getColor(R.color.colorWarning))
        )
        (findViewById<View>(R.id.txtinfo) as TextView).text = "Fuera de Horario"
        (findViewById<View>(R.id.textscroll) as TextView).text = "Ruta seleccionada fuera de horario"
        rutaActiva = false
        showInfoRuta()
    }

    fun infoDentroDeHorario() {
        println("infoDentroDeHorario")
        (findViewById<View>(R.id.txtinfo) as TextView).text = "Ruta Activa"
        (findViewById<View>(R.id.textscroll) as TextView).text = " ..."
        findViewById<FloatingActionButton>(R.id.btninfo).setImageDrawable(
            resources.getDrawable(R.drawable.info)
        )
        findViewById<CardView>(R.id.card2).setCardBackgroundColor(
            resources.getColor(R.color.colorverdet)
        )
        ImageViewCompat.setImageTintList(
            findViewById<FloatingActionButton>(R.id.btninfo),
            ColorStateList.valueOf(resources.getColor(R.color.colorverdet))
        )
        rutaActiva = true
        showInfoRuta()
        // This runs after showInfoRuta and overwrites the green "Ruta Activa" text and colours
        // with orange. rutaActiva stays true.
        if (vacia) {
            (findViewById<View>(R.id.txtinfo) as TextView).text = "Carga de unidad"
            (findViewById<View>(R.id.textscroll) as TextView).text = "Unidad No Asignada"
            findViewById<CardView>(R.id.card2).setCardBackgroundColor(
                resources.getColor(R.color.warningNaranja)
            )
            ImageViewCompat.setImageTintList(
                findViewById<FloatingActionButton>(R.id.btninfo),
                ColorStateList.valueOf(resources.getColor(R.color.warningNaranja))
            )
        }
    }

    fun showInfoRuta() {
        println("showInfoRuta")
        isOpenInfo = true
        findViewById<View>(R.id.card2).visibility = View.VISIBLE
        alpha(findViewById(R.id.card2), 0)
        setScale(findViewById<View>(R.id.card2), DELAY * 3)
    }

    fun dimissInfoRuta() {
        alphadimiss(findViewById<View>(R.id.card2), DELAY * 3)
        val timer: Timer = Timer()
        // The callback runs on the Timer's background thread, so the visibility change is posted
        // to the UI thread.
        timer.schedule((3 * DELAY).toLong()) {
            runOnUiThread {
                findViewById<View>(R.id.card2).visibility = View.GONE
            }
        }
        isOpenInfo = false
    }

    fun inicializarTimercomprobarfueraderuta() {
        println("inicializarTimercomprobarfueraderuta")
        // Fixed rate: the first run is immediate, then one every 6000 ms. It runs on the UI thread
        // because it shows a Toast and edits views. Each call adds another task to the same timer.
        timer.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                runOnUiThread { comprobarFueradeRuta() }
            }
        }, 0, 6000)
    }

    fun inicializarTimerNotificaciones() {
        timerNotificaciones.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
            }
        }, 0, 6000)
    }

    private fun startAnim() {
        println("startAnim")
        mapAniSi = true
        if (mMap != null) {
            MapAnimator.getInstance().setPrimaryLineColor(Color.parseColor("#616374"))
            MapAnimator.getInstance().setSecondaryLineColor(Color.parseColor("#20a9e3"))
            MapAnimator.getInstance().animateRoute(mMap, puntosRuta, options)
        } else {
            Toast.makeText(getApplicationContext(), "Map not ready", Toast.LENGTH_LONG).show()
        }
    }

    override fun OpenMenu() {
        drawer!!.openDrawer(GravityCompat.START)
    }

    override fun CloseMenu() {
        drawer!!.closeDrawer(GravityCompat.START)
    }


    override fun successRuta(options: PolylineOptions, clave: String) {
        println("successRuta")
        pintarRutaInicializarPocisionUnidad(options, clave)
        // The route is always drawn, but it is saved to the database only when paradas is set.
        // claveEmpresa!! throws if the user data has no company key.
        if (paradas != null) {
            val modeloClaseBd: Item_paradasbd =
                presenterParadasRutaBD!!.generarClassParadasBd(paradas!!)
            val realmListPuntos: RealmList<Punto> =
                presenterParadasRutaBD!!.generarRealmListPuntos(options)
            presenterParadasRutaBD!!.guardarRutaBd(
                clave,
                FuncionesGlobales.getInstance().dataUser.claveEmpresa!!,
                modeloClaseBd,
                realmListPuntos
            )
        }
    };

    override fun successTiempoParada(duracion: String, distancia: String) {
        println("successTiempoParada")
    };

    override fun success() {
        println("success Cerrar Sesion " + optionAlert)
        // optionAlert 0 means the confirmed alert was for leaving the screen. Any other value logs
        // the user out.
        if (optionAlert == 0) {
            super.onBackPressed()
        } else {
            println("else success")
            // Push tags are blanked and the subscription is turned off before any local data is
            // wiped.
            OneSignal.sendTag("empresaidusuario", "")
            OneSignal.sendTag("empresaNombre", "")
            OneSignal.setSubscription(false)
            val presenterBDRutasFrecuentes: PresenterBDRutasFrecuentes =
                PresenterBDRutasFrecuentes()
            presenterBDRutasFrecuentes.eliminarAllRutasFrecuentesBd()
            presenterBDRutasFrecuentes.clearRutaBD()
            presenterParadasRutaBD!!.eliminarRutaAllBd()
            presenterRutasBd!!.eliminarRutasBdHistorial()
            presenterNotificacionesBd!!.eliminarNotificacionesBD()
            ruta = null
            // commit() writes synchronously, so the cleared preferences reach storage before the
            // process is ended below.
            getSharedPreferences("SocketCreate", MODE_PRIVATE).edit().clear().commit()
            val myPrefs: SharedPreferences.Editor =
                getApplication().getSharedPreferences("sesionUser", MODE_PRIVATE).edit()
            myPrefs.putString("sesion", "0")
            myPrefs.clear().commit()
            myPrefs.commit()
            // The login screen is launched before the timers are cancelled and System.exit(0) ends
            // the process.
            this.setIntent(Intent(this, LoginActivity::class.java))
            startActivity(this.getIntent())
            timerInfoUnidad.cancel()
            banderaInfoUnidad = 1
            timer.cancel()
            timerNotificaciones.cancel()
            System.exit(0)
            finish()
        }
    };

}
