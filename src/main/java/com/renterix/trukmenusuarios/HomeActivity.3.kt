package com.renterix.trukmenusuarios

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.app.ActivityCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout

import com.renterix.trukmenusuarios.Componentes.MapAnimator
import com.renterix.trukmenusuarios.Utils.ConnectionNetWork.InterfazCheckInternet
import com.renterix.trukmenusuarios.Utils.ConnectionNetWork.PresenterCheckInternet
import com.renterix.trukmenusuarios.Utils.SingletonGlobal.FuncionesGlobales
import com.renterix.trukmenusuarios.ui.Alertas.AlertasGenerales.AlertaInfoAction
import com.renterix.trukmenusuarios.ui.Alertas.AlertasGenerales.Interfaz.InterfazGral
import com.renterix.trukmenusuarios.ui.Alertas.AlertasGenerales.Presenter.PresenterGral
import com.renterix.trukmenusuarios.ui.Alertas.Horarios.AlertaHorarios
import com.renterix.trukmenusuarios.ui.Alertas.Notificacion.Interfaz.InterfazNotificacion
import com.renterix.trukmenusuarios.ui.Alertas.Notificacion.Presenter.PresenterNotificacion
import com.renterix.trukmenusuarios.ui.Authentication.EjemploObservable.Observer
import com.renterix.trukmenusuarios.ui.Authentication.interfaz.InterfazSocket
import com.renterix.trukmenusuarios.ui.BaseMain.Interface.InterfazMap
import com.renterix.trukmenusuarios.ui.BaseMain.Interface.InterfazRuta
import com.renterix.trukmenusuarios.ui.BaseMain.Interface.InterfazRutas
import com.renterix.trukmenusuarios.ui.BaseMain.Interface.InterfazSelectRuta
import com.renterix.trukmenusuarios.ui.BaseMain.Modelo.Item_rutas
import com.renterix.trukmenusuarios.ui.BaseMain.Modelo.Rutas
import com.renterix.trukmenusuarios.ui.BaseMain.Presenter.PresenterRuta
import com.renterix.trukmenusuarios.ui.BaseMain.Presenter.PresenterRutas
import com.renterix.trukmenusuarios.ui.BaseMain.PresenterBd.PresenterBd
import com.renterix.trukmenusuarios.ui.BaseMain.PresenterBd.PresenterBdRutas
import com.renterix.trukmenusuarios.ui.BaseMain.PresenterBd.PresenterNotificacionesBd
import com.renterix.trukmenusuarios.ui.Opciones.Buzon.BuzonSugerenciasActivity
import com.renterix.trukmenusuarios.ui.Opciones.Device.Interfaz.InterfazDevice
import com.renterix.trukmenusuarios.ui.Opciones.Horarios.HorariosRutaActivity
import com.renterix.trukmenusuarios.ui.Opciones.Notificaciones.NotificacionesActivity
import com.renterix.trukmenusuarios.ui.Opciones.Posiciones.Interfaz.InterfazPosicion
import com.renterix.trukmenusuarios.ui.Opciones.Usuario.EdicionUsuario
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.onesignal.OneSignal
import com.squareup.picasso.Picasso
import io.realm.Realm
import java.util.Timer

/**
 * This is the main map screen. It implements the view interfaces so the route, alert, notification
 * and connectivity presenters call back into it.
 */
class HomeActivity : AppCompatActivity(), OnMapReadyCallback, InterfazMap.Vista, Observer, InterfazRutas.Vista, InterfazCheckInternet.Vista, InterfazGral.Vista, InterfazSelectRuta, InterfazRuta.Vista, InterfazPosicion.Vista, InterfazDevice.Vista, InterfazSocket.Vista, InterfazNotificacion.Vista {

    lateinit var claveEmpresa: String
    lateinit var id_usuario: String
    private lateinit var tipo_usuario: String
    private lateinit var rutaHistorial: String
    internal var drawer: DrawerLayout? = null
    private var GloboTexto: TextView? = null
    private lateinit var timer: Timer
    private lateinit var timerComprobarUbicacion: Timer
    private lateinit var timerNotificaciones: Timer
    private lateinit var proyecto: String
    private lateinit var webapi: String
    var dialogMensaje: AlertaHorarios? = null
    var presenterRutasBd: PresenterBdRutas? = null
    var presenterRutas // Presenter para los datos de rutas y viajes.
            : PresenterRutas? = null
    private var presenterRutaN    // para la peticion de la multiruta id_ruta
            : PresenterRuta? = null

    private var presenterCheckInternet: PresenterCheckInternet? = null
    private var presenterNotificacion: PresenterNotificacion? = null
    var rutas // Lista de rutas disponibles en el sistema.
            : Item_rutas? = null
    var rutaReg = ""// Nombre de la ruta activa para registro.
    var sesionSo = ""  // Sesión actual.
    var socketN = 0
    val DELAY = 40 // Tiempo de retardo para animaciones.
    var config = false // Estado de la configuración de capas del mapa.
    private lateinit var presenterParadasRutaBD: PresenterBd
    private var geocerca = 0


    // VARIABLES DE VERIFICACION
    var isOpenInfo = false // Estado del panel de información.

    var options: PolylineOptions? = null
    var ruta: Rutas? = null   // Datos de la ruta actual.

    var polylineFinal: Polyline? = null // Polilínea de la ruta en el mapa.

    private var latitud_longitudEmpresa: LatLng? = null // Ubicación inicial de la empresa.



    var trazoB = false
    private var presenterNotificacionesBd: PresenterNotificacionesBd? = null


    // Vistas iniciales (No borrar)
    private  var leftDrawer: ScrollView? = null
    var presenterAlert: PresenterGral? = null
    var alertAction: AlertaInfoAction? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val sharedPreferences = getSharedPreferences("sesionUser", Context.MODE_PRIVATE)
        val nombre = sharedPreferences.getString("nombre", "Nombre de usuario Carga")
        val geocercaPref = sharedPreferences.getString("geocerca", "0")
        // geocerca must be stored as an integer string. A non-numeric value makes toInt throw
        // here.
        geocerca = geocercaPref!!.toInt()
        rutaHistorial = sharedPreferences.getString("RutaHistorial", "")!!
        webapi = sharedPreferences.getString("webapi", "")!!
        proyecto = sharedPreferences.getString("proyecto", "")!!
        tipo_usuario = sharedPreferences.getString("tipo_usuario", "")!!
        claveEmpresa = sharedPreferences.getString("claveEmpresa", "")!!
        // The user id is the company key and the client id joined by a dash, for example "ABC" and
        // "42" give "ABC-42". A missing client id leaves "ABC-".
        id_usuario = claveEmpresa + "-" + sharedPreferences.getString("id_cli", "")
        val lat_lon = sharedPreferences.getString("latitud_longitudEmpresa", "20.676667, -103.3475")!!.split(",") // Desfragmento la cadena, siempre va a ser latitud , longitud
        latitud_longitudEmpresa = LatLng(lat_lon[0].toDouble(), lat_lon[1].toDouble())

        println("RUTA HISTORIAL " + rutaHistorial)
        supportActionBar!!.hide()
        setContentView(R.layout.activity_menu)
        // CARGAR INFORMACION DE LA EMPRESA
        usuarios()
        // FUNCIONES ESTANDAR  DE UNA ACTIVIDAD HEREDADA. (NO MODIFICAR)
        leftDrawer = findViewById(R.id.left_drawer)
        drawer = findViewById(R.id.drawer_layout)
        GloboTexto = findViewById(R.id.GloboTexto)
        // The drawer toggle is tied to the layout's toolbar, since the action bar is hidden above.
        // syncState aligns the toggle icon with the drawer's current state.
        val drawerToggle = ActionBarDrawerToggle(this, drawer, findViewById<Toolbar>(R.id.toolbar), R.string.navigation_drawer_open, R.string.navigation_drawer_close)
        drawer!!.setDrawerListener(drawerToggle)
        drawerToggle.syncState()
        FuncionesGlobales.instance.idioma.selectIdiom(this)
        // dataUser preferences are loaded here, before urlEmpresa, realmConfig, claveEmpresa and
        // ruta1 are read below.
        FuncionesGlobales.instance.dataUser.CargarPreferences(this)
        // The company logo is loaded only when a non-empty URL is stored.
        if (
                FuncionesGlobales.instance.dataUser.urlEmpresa != "" &&
                FuncionesGlobales.instance.dataUser.urlEmpresa != null
        )
            Picasso.Builder(this).build().load(FuncionesGlobales.instance.dataUser.urlEmpresa).into((findViewById<View>(R.id.imagelogo) as ImageView))

            // QUITAR ANIMACIONES ESTANDAR (NO MODIFICAR)
        alpha(findViewById(R.id.card), 0)
        // The route card scales in over DELAY * 3 = 120 after starting fully transparent.
        setScale(findViewById(R.id.card), DELAY * 3)
        findViewById<TextView>(R.id.textscroll).setHorizontallyScrolling(true)
        findViewById<TextView>(R.id.textscroll).isSelected = true
        findViewById<TextView>(R.id.txtruta).setHorizontallyScrolling(true)
        findViewById<TextView>(R.id.txtruta).isSelected = true
        var textviewnombre = findViewById<TextView>(R.id.nameuser)
        textviewnombre.text = nombre
        findViewById<TextView>(R.id.nameversion).text = "Version:  3.0"
        //CARGUE DE LA INFORMACION DE BD EN SIGELTON GLOBAL Realm
        val realm = Realm.getInstance(FuncionesGlobales.instance.dataUser.realmConfig!!)
        presenterRutasBd = PresenterBdRutas()
        presenterRutas = PresenterRutas(this as InterfazRutas.Vista, this)
        presenterRutaN = PresenterRuta(this as InterfazRuta.Vista, this)
        presenterCheckInternet = PresenterCheckInternet(this, this as InterfazCheckInternet.Vista)
        presenterParadasRutaBD = PresenterBd(realm)
        presenterNotificacionesBd = PresenterNotificacionesBd()
        presenterAlert = PresenterGral(this, this)
        timer = Timer()
        timerComprobarUbicacion = Timer()
        timerNotificaciones = Timer()
        inicializarTimercomprobarfueraderuta()
        inicializarTimerNotificaciones()
        // The map arrives later through onMapReady, so map calls are not valid before that
        // callback.
        val mapFragment = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        mapFragment.getMapAsync(this)
        actualizarColores()
        (findViewById<View>(R.id.capas2) as FloatingActionButton).visibility = View.GONE
        (findViewById<View>(R.id.trazo) as FloatingActionButton).visibility = View.GONE
        if (intent.extras != null) {
            // When extras are present, "sesion" must be among them or this throws. socketN falls
            // back to 0.
            sesionSo = intent.getStringExtra("sesion")!!
            socketN = intent.getIntExtra("socketN", 0)
        }
        // Routes load only on a fresh start, never on recreation. With a connection they come from
        // the service. Offline they are rebuilt from the routes stored in the database.
        if (savedInstanceState == null) {
            if (presenterCheckInternet!!.check2()) {
                cargarRutas()
            } else {
                val rutasG = presenterRutasBd!!.allRutasBd
                rutas = Item_rutas(rutasG, "ok")
            }
        }
        rutaReg = FuncionesGlobales.instance.dataUser.ruta1!!
        // OneSignal is initialised before the tags are sent. The tags carry the company key and
        // the composite user id so notifications can be targeted by them.
        OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE)
        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .setNotificationOpenedHandler(NotificationOpenHandler(this, sesionSo))
                .init()
        OneSignal.sendTag("empresaNombre", claveEmpresa)
        OneSignal.sendTag("empresaidusuario", id_usuario)
        presenterNotificacion = PresenterNotificacion(this, this)
        presenterNotificacion!!.cargaNotificaciones(claveEmpresa, 1)
        cargaNotificaciones()


        // DESPLIEGUE DEL NAVIGATION DRAWER (NO MODIFICAR)
        val floatingActionButton = findViewById<FloatingActionButton>(R.id.menu)
        floatingActionButton.setOnClickListener {
            drawer!!.openDrawer(GravityCompat.START)
            // Delays grow in steps of (40 - 10) = 30 ms units, so drawer items enter one after
            // another. buslog gets 420, datauser 180, then cardcolor 480, cardcolorH 540,
            // cardcolorB 600, cardcolorC 660 and dataversion 720.
            translateY(findViewById<View>(R.id.buslog) as ImageView, (DELAY - 10) * 14)
            alpha(findViewById<View>(R.id.datauser) as LinearLayout, (DELAY - 10) * 6)
            translateY(findViewById<View>(R.id.cardcolor) as CardView, (DELAY - 10) * 16)
            translateY(findViewById<View>(R.id.cardcolorH) as CardView, (DELAY - 10) * 18)
            translateY(findViewById<View>(R.id.cardcolorB) as CardView, (DELAY - 10) * 20)
            translateY(findViewById<View>(R.id.cardcolorC) as CardView, (DELAY - 10) * 22)
            translateY(findViewById<View>(R.id.dataversion) as LinearLayout, (DELAY - 10) * 24)
        }



        // DIRECCIONAR A ACTIVIDAD LOGIN (NO MODIFICAR)
        val floatingActionButton2 = findViewById<LinearLayout>(R.id.btnOff)
        floatingActionButton2.setOnClickListener {
            // optionAlert records that the shared confirmation dialog is asking about signing out.
            optionAlert = 1
            alertAction = AlertaInfoAction(this, "Alerta", "¿Deseas cerrar sesión?", this)
            alertAction!!.show()
        }
        // VISUALIZAR CUADRO DE INFORMACION (NO BORRAR)
        val floatingActionButton7 = findViewById<FloatingActionButton>(R.id.btninfo)
        floatingActionButton7.animate()
        floatingActionButton7.setOnClickListener {
            if (isOpenInfo) {
                dimissInfoRuta()
            } else {
                showInfoRuta()
            }
        }
        //CLICK EN LABEL DE RUTAS
        findViewById<View>(R.id.card).setOnClickListener {
            if (rutas == null) {
                cargarRutas()
            }
            dialogMensaje = AlertaHorarios(supportFragmentManager, this, rutas, windowManager, this as InterfazSelectRuta)
            val layoutParams = WindowManager.LayoutParams()
            var window: Window? = dialogMensaje!!.window
            layoutParams.copyFrom(window!!.attributes)
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.windowAnimations = R.style.yourCustomDialogAnimation
            dialogMensaje!!.show()
            // The window is fetched again and the copied attributes are applied after show(). This
            // way the full-screen size and the custom animation replace what the dialog sets up
            // when shown.
            window = dialogMensaje!!.window
            window!!.attributes = layoutParams
        }
        // CLICK PARA VISUALIZAR EDICION DE USUARIO (NO BORRAR)
        findViewById<View>(R.id.cardcolorP).setOnClickListener {
            // BanderaSocket is set to "1" in SocketCreate before this screen finishes, so the next
            // screen can read it.
            val editor = getSharedPreferences("SocketCreate", Context.MODE_PRIVATE).edit()
            editor.putString("BanderaSocket", "1")
            editor.apply()
            val intentM = Intent(this, EdicionUsuario::class.java)
            intentM.putExtra("sesion", sesionSo)
            intentM.putExtra("posiciona", "")
            intentM.putExtra("posicionb", "")
            startActivity(intentM)
            finish()
        }
        findViewById<View>(R.id.cardcolorH).setOnClickListener {
            val editor = getSharedPreferences("SocketCreate", Context.MODE_PRIVATE).edit()
            editor.putString("BanderaSocket", "1")
            editor.apply()
            val rutasG = presenterRutasBd!!.rutaBD
            val rutasBD = Item_rutas(rutasG, "ok")
            println("RutasBD -> $rutasBD")
            var ruta = ""
            var turno = ""
            try {
                // This uses the first saved route's name and shift. With no saved route, or a
                // missing field, the labels fall back to "Ruta no seleccionada" and an empty
                // shift.
                ruta = rutasBD.datos!![0]!!.nombre!!
                turno = rutasBD.datos!![0]!!.turno!!
            } catch (e: Exception) {
                ruta = "Ruta no seleccionada"
                turno = ""
            }
            val intentM = Intent(this, HorariosRutaActivity::class.java)
            intentM.putExtra("sesion", sesionSo)
            intentM.putExtra("nombreRuta", ruta)
            intentM.putExtra("turnoRuta", turno)
            startActivity(intentM)
            finish()
        }
        // CLICK PARA LLAMADA DE TELEEFONO (NO BORRAR)
        findViewById<View>(R.id.cardcolorC).setOnClickListener {
            val sh = getSharedPreferences("sesionUser", Context.MODE_PRIVATE)
            val numero = sh.getString("telefonosEmpresa", "5550000000")
            // A call is placed only when CALL_PHONE is already granted. Otherwise permission is
            // requested with code 0, and that tap places no call.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                val intent = Intent(Intent.ACTION_CALL)
                intent.data = Uri.parse("tel: $numero")
                startActivity(intent)
            } else {
                val permission = arrayOf(Manifest.permission.CALL_PHONE)
                ActivityCompat.requestPermissions(this, permission, 0)
                Toast.makeText(this, "You don't assign permission.", Toast.LENGTH_SHORT).show()
            }
        }
        //CLICK PARA VISUALIZAR DATOS CONTENIDOS EN EXPANDABLE PLATAFORMA (NO BORRAR)
        findViewById<View>(R.id.cardcolorX).setOnClickListener {
            // Route info is requested only when a registered route exists. rutaReg was copied from
            // ruta1 during creation.
            if (rutaReg != "") presenterRutas!!.loadServiceInfoRutaReg(FuncionesGlobales.instance.dataUser.claveEmpresa!!, FuncionesGlobales.instance.dataUser.ruta1!!)
        }
        // CLICK PARA VISUALIZAR BUZON DE SUGERENCIAS (NO BORRAR)
        findViewById<View>(R.id.cardcolorB).setOnClickListener {
            val intentM = Intent(this, BuzonSugerenciasActivity::class.java)
            // Routes must already be loaded, since they are passed to the suggestions screen and a
            // null list throws here.
            intentM.putExtra("rutas", rutas!!)
            intentM.putExtra("sesion", sesionSo)
            intentM.putExtra("socketN", socketN)
            intentM.putExtra("claveEmpresa", claveEmpresa)
            intentM.putExtra("id_usuario", id_usuario)

            val editor = getSharedPreferences("sesionUser", Context.MODE_PRIVATE).edit()
            // sesionBandera is reset to "0" before leaving. Buses are then cleared from the map
            // before the activity finishes.
            editor.putString("sesionBandera", "0")
            editor.apply()

            limpiarBusesDelMapa()
            startActivity(intentM)
            finish()
        }

        //CLICK PARA VISUALIZAR OPCIONES DE TIPO DE MAPA (NO BORRAR)
        val floatingActionButtona = findViewById<FloatingActionButton>(R.id.capas)
        floatingActionButtona.setOnClickListener {
            // config tracks whether the map-type and trace buttons are shown. The layers button
            // swaps its icon to match.
            if (!config) {
                (findViewById<View>(R.id.capas) as FloatingActionButton).setImageDrawable(resources.getDrawable(R.drawable.delete))
                (findViewById<View>(R.id.capas2) as FloatingActionButton).visibility = View.VISIBLE
                (findViewById<View>(R.id.trazo) as FloatingActionButton).visibility = View.VISIBLE
                config = true
            } else if (config) {
                (findViewById<View>(R.id.capas) as FloatingActionButton).setImageDrawable(resources.getDrawable(R.drawable.configmap5))
                (findViewById<View>(R.id.capas2) as FloatingActionButton).visibility = View.GONE
                (findViewById<View>(R.id.trazo) as FloatingActionButton).visibility = View.GONE
                config = false
            }
        }
        //CLICK PARA SELECCIONAR TIPO DE MAPA (NO BORRAR)
        val floatingActionButtonb = findViewById<FloatingActionButton>(R.id.capas2)
        floatingActionButtonb.setOnClickListener {
            val sh = getSharedPreferences("sesionUser", Context.MODE_PRIVATE)
            var tMap = sh.getInt("tMap", 1)
            val editor = sh.edit()
            println("valor mapa $tMap")
            // The map type cycles between 1 (normal) and 2 (hybrid). A stored 1 becomes 2 and
            // shows hybrid. A stored 2 becomes 3, wraps to 1 and shows normal. With nothing stored
            // the default 1 makes the first tap switch to hybrid.
            tMap++
            if (tMap == 3) {
                tMap = 1
            }
            when (tMap) {

                1 -> this.mMap.mapType = GoogleMap.MAP_TYPE_NORMAL
                2 -> this.mMap.mapType = GoogleMap.MAP_TYPE_HYBRID

            }
            if (tMap == 3) editor.putInt("tMap", 0) else editor.putInt("tMap", tMap)

            editor.apply()

        }

        val floatingActionButtonc = findViewById<FloatingActionButton>(R.id.trazo)
        floatingActionButtonc.setOnClickListener {
            // paradasT gates the trace toggle, and without it only the "select route" message is
            // shown. trazoB true means the trace is currently hidden.
            if (this.paradasT) {
                if (trazoB == false) {
                    if (mapAniSi) {
                        MapAnimator.getInstance().eliminarLineas()
                        mapAniSi = false
                    }

                    // Each flag is cleared right after its removal so a second hide never removes
                    // the same lines again.
                    if (polySi == true) {
                        polylineFinal!!.remove()
                        polySi = false
                    }

                    trazoB = true

                } else if (trazoB) {
                    // Redrawing reuses the saved options and the current route key, so both must
                    // still hold the last drawn route.
                    pintarRutaInicializarPocisionUnidad(options, ruta!!.clave!!)
                    trazoB = false
                }

            } else {
                presenterAlert!!.showMensaje(this as Activity, "Selecciona ruta para comenzar")
            }
        }
        // CVLICK PARA VISUALIZAR NOTIFICACIONES (NO BORRAR)
        val floatingActionButtond = findViewById<FloatingActionButton>(R.id.btnnotificacion)
        floatingActionButtond.setOnClickListener {
            val intentM = Intent(this, NotificacionesActivity::class.java)
            intentM.putExtra("sesion", sesionSo)
            val editor = getSharedPreferences("sesionUser", Context.MODE_PRIVATE).edit()
            editor.putString("sesionBandera", "0")
            editor.apply()

            limpiarBusesDelMapa()
            startActivity(intentM)
            finish()
        }
    }






}
