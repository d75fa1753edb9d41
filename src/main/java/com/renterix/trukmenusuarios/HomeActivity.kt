/*
 * Runs the main map screen. It reads the session from the "sesionUser" preferences, builds the
 * presenters, and waits for onMapReady before any route can be drawn, because mMap and presenter
 * are only set there. Routes come from the network or from the Realm cache. Selecting a route
 * draws its stops and polyline either from cached points or through PresenterMap, whose
 * successRuta callback paints the route and caches it. A Timer keeps checking the route schedule,
 * and unit data flows through successInfoUnidades, successDevice and successPosicion, which places
 * three stacked bus markers. A Scarlet websocket is opened once per session, guarded by the
 * "BanderaSocket" preference.
 */
package com.renterix.trukmenusuarios

import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.drawerlayout.widget.DrawerLayout
import com.renterix.trukmenusuarios.Utils.ConnectionNetWork.InterfazCheckInternet
import com.renterix.trukmenusuarios.Utils.ConnectionNetWork.PresenterCheckInternet
import com.renterix.trukmenusuarios.ui.Alertas.AlertasGenerales.AlertaInfoAction
import com.renterix.trukmenusuarios.ui.Alertas.AlertasGenerales.Interfaz.InterfazGral
import com.renterix.trukmenusuarios.ui.Alertas.AlertasGenerales.Presenter.PresenterGral
import com.renterix.trukmenusuarios.ui.Alertas.CancelaRecojo.AlertaCancelaRecojo
import com.renterix.trukmenusuarios.ui.Alertas.Horarios.AlertaHorarios
import com.renterix.trukmenusuarios.ui.Alertas.Horarios.AlertaHorariosAdmin
import com.renterix.trukmenusuarios.ui.Alertas.Notificacion.AlertaNotificacion
import com.renterix.trukmenusuarios.ui.Alertas.Notificacion.Interfaz.InterfazNotificacion
import com.renterix.trukmenusuarios.ui.Alertas.Notificacion.Presenter.PresenterNotificacion
import com.renterix.trukmenusuarios.ui.Authentication.EjemploObservable.Observer
import com.renterix.trukmenusuarios.ui.Authentication.interfaz.InterfazSocket
import com.renterix.trukmenusuarios.ui.Authentication.presenter.PresenterSocket
import com.renterix.trukmenusuarios.ui.BaseMain.Interface.InterfazMap
import com.renterix.trukmenusuarios.ui.BaseMain.Interface.InterfazRuta
import com.renterix.trukmenusuarios.ui.BaseMain.Interface.InterfazRutas
import com.renterix.trukmenusuarios.ui.BaseMain.Interface.InterfazSelectRuta
import com.renterix.trukmenusuarios.ui.BaseMain.Modelo.Item_paradas
import com.renterix.trukmenusuarios.ui.BaseMain.Modelo.Item_rutas
import com.renterix.trukmenusuarios.ui.BaseMain.Modelo.Item_unidades
import com.renterix.trukmenusuarios.ui.BaseMain.Modelo.Rutas
import com.renterix.trukmenusuarios.ui.BaseMain.Presenter.PresenterMap
import com.renterix.trukmenusuarios.ui.BaseMain.Presenter.PresenterRuta
import com.renterix.trukmenusuarios.ui.BaseMain.Presenter.PresenterRutas
import com.renterix.trukmenusuarios.ui.BaseMain.PresenterBd.PresenterBd
import com.renterix.trukmenusuarios.ui.BaseMain.PresenterBd.PresenterBdRutas
import com.renterix.trukmenusuarios.ui.BaseMain.PresenterBd.PresenterNotificacionesBd
import com.renterix.trukmenusuarios.ui.Opciones.Device.Interfaz.InterfazDevice
import com.renterix.trukmenusuarios.ui.Opciones.Device.Presenter.PresenterDevice
import com.renterix.trukmenusuarios.ui.Opciones.Posiciones.Interfaz.InterfazPosicion
import com.renterix.trukmenusuarios.ui.Opciones.Posiciones.Presenter.PresenterPosicion
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import java.util.ArrayList
import java.util.Timer
import android.util.Log
import android.Manifest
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
import android.widget.Toast
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.app.ActivityCompat
import androidx.core.view.GravityCompat
import com.renterix.trukmenusuarios.Componentes.MapAnimator
import com.renterix.trukmenusuarios.Utils.SingletonGlobal.FuncionesGlobales
import com.renterix.trukmenusuarios.ui.Opciones.Buzon.BuzonSugerenciasActivity
import com.renterix.trukmenusuarios.ui.Opciones.Horarios.HorariosRutaActivity
import com.renterix.trukmenusuarios.ui.Opciones.Notificaciones.NotificacionesActivity
import com.renterix.trukmenusuarios.ui.Opciones.Usuario.EdicionUsuario
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.onesignal.OneSignal
import com.squareup.picasso.Picasso
import io.realm.Realm
import android.content.SharedPreferences
import com.renterix.trukmenusuarios.Componentes.RecyclerViewAnimation.SpringAnimationType
import com.renterix.trukmenusuarios.Componentes.RecyclerViewAnimation.SpringyAnimator
import com.renterix.trukmenusuarios.ui.Authentication.views.LoginActivity
import com.renterix.trukmenusuarios.ui.BaseMain.EventosBus.MessageEvent
import com.renterix.trukmenusuarios.ui.BaseMain.PresenterBd.PresenterBDRutasFrecuentes
import com.google.android.gms.maps.CameraUpdateFactory
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.TimerTask
import android.content.res.ColorStateList
import android.graphics.Color
import android.location.Location
import android.os.Handler
import android.os.Looper
import com.renterix.trukmenusuarios.api_websockets.GdaxService
import com.renterix.trukmenusuarios.ui.BaseMain.Modelo.ModeloBaseDeDatos.Item_Position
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
import android.util.Base64
import androidx.core.widget.ImageViewCompat
import com.renterix.trukmenusuarios.ui.BaseMain.Modelo.Item_paradaactual
import com.renterix.trukmenusuarios.ui.BaseMain.Modelo.Item_ubicacion
import com.renterix.trukmenusuarios.ui.BaseMain.Modelo.ModeloBaseDeDatos.Punto
import io.realm.RealmList
import com.renterix.trukmenusuarios.ui.BaseMain.Modelo.ModeloBaseDeDatos.Item_paradasbd
import com.google.android.gms.maps.model.LatLngBounds
import kotlin.concurrent.schedule
import com.renterix.trukmenusuarios.ui.Authentication.modelo.Item_UserSocket
import com.renterix.trukmenusuarios.ui.Opciones.Modelo.Item_device
import com.renterix.trukmenusuarios.ui.Opciones.Modelo.Item_posicion
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.MarkerOptions
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import com.renterix.trukmenusuarios.ui.Alertas.Notificacion.Modelo.ItemNotificacion
import com.renterix.trukmenusuarios.ui.Alertas.Notificacion.Modelo.ItemPromociones
import com.onesignal.OSNotificationOpenResult
import com.tinder.scarlet.Lifecycle
import com.tinder.scarlet.lifecycle.LifecycleRegistry

class HomeActivity : AppCompatActivity(), OnMapReadyCallback, InterfazMap.Vista, Observer, InterfazRutas.Vista, InterfazCheckInternet.Vista, InterfazGral.Vista, InterfazSelectRuta, InterfazRuta.Vista, InterfazPosicion.Vista, InterfazDevice.Vista, InterfazSocket.Vista, InterfazNotificacion.Vista {
    /**
     * Route currently selected. It is set by selectRuta and selectRutaAux and saved as the "obj"
     * parcelable across recreation. It is set to null on logout, and in onDestroy when the session
     * is not kept.
     */
    var ruta: Rutas? = null
    var rutaAux: Rutas? = null
    var presenter: PresenterMap? = null
    var presenterNotificacion: PresenterNotificacion? = null
    /**
     * Route list shown in the selector. Null means nothing is loaded yet, which makes the route
     * card and conexionInternetOn call cargarRutas. successInfoRuta appends to it when it already
     * holds data, while successInfoRutas and conexionInternetOff replace it.
     */
    var rutas: Item_rutas? = null
    /**
     * Stops of the route being drawn. It is set by generarRuta and generarRutayPuntosEnElMapa,
     * read by infoSiguienteParada and nulled by errorParadasRutas. successRuta writes the route to
     * the Realm cache only while this is non-null.
     */
    var paradas: Item_paradas? = null
    var presenterRutas: PresenterRutas? = null
    var presenterRutasBd: PresenterBdRutas? = null
    var presenterCheckInternet: PresenterCheckInternet? = null
    var presenterPosition: PresenterPosicion? = null
    var presenterDevice: PresenterDevice? = null
    private var presenterSocket: PresenterSocket? = null
    var presenterNotificacionesBd: PresenterNotificacionesBd? = null
    /**
     * Assigned only in onMapReady. Any method that touches it before that asynchronous callback
     * throws UninitializedPropertyAccessException.
     */
    lateinit var mMap: GoogleMap
    /**
     * Holds the last value pushed through the Observer update callback.
     */
    var dat = ""
    internal var drawer: DrawerLayout? = null
    internal var leftDrawer: ScrollView? = null
    /**
     * Session string from the "sesion" intent extra. It is sent as the Cookie header of the
     * websocket request and passed on to every screen this activity opens.
     */
    var sesionSo = ""
    /**
     * Initial camera target, parsed in onCreate from the "latitud_longitudEmpresa" preference.
     */
    private var latitud_longitudEmpresa: LatLng? = null
    /**
     * Base points returned by PresenterMap.createRoute, handed to MapAnimator.animateRoute
     * together with options.
     */
    private var puntosRuta: ArrayList<LatLng>? = null
    var sizeBuses = 0
    /**
     * True after inicializarParametros resets the map, and false again once a route is selected;
     * verificarCambioDeRuta reports it.
     */
    var isChangeRuta = false
    /**
     * Base unit of the entrance animation delays, in the unit SpringyAnimator.delay uses.
     */
    val DELAY = 50
    var hayInternet = true
    /**
     * Polyline of the current route. pintarRutaInicializarPocisionUnidad stores the options it
     * draws, and the route-line button repaints from this field after the line was hidden.
     */
    var options = PolylineOptions()
    /**
     * Set only when a route has more points than the animation limit and is added as a plain
     * polyline; polySi tells whether it is on the map.
     */
    var polylineFinal: Polyline? = null
    /**
     * Latest icon, base and label markers added by successPosicion. limpiarBusesDelMapa removes
     * them whenever any bus marker exists.
     */
    var marcadorBase: Marker? = null
    var marcador: Marker? = null
    var marcadorTexto: Marker? = null
    /**
     * Whether the route info card is showing. The info button chooses between showInfoRuta and
     * dimissInfoRuta by this flag.
     */
    var isOpenInfo = true
    val tiempoAN = 60000
    /**
     * A cancelled java.util.Timer rejects new tasks with IllegalStateException. So every place
     * that cancels timer or timerComprobarUbicacion assigns a new Timer before scheduling again.
     */
    var timer = Timer()
    /**
     * Runs ErrorInfoUnidadesTask every 6000 ms after the first unit loading error; success()
     * cancels it on logout.
     */
    var timerInfoUnidad = Timer()
    var timerComprobarUbicacion = Timer()
    var timerComprobarSocket: Timer? = null
        private set
    var timerNotificaciones = Timer()
    /**
     * Bus marker lists, replaced by empty lists in inicializarParametros. They stay null until a
     * route has been drawn once.
     */
    var listaBusesMarker: ArrayList<Marker>? = null
    var markersBase = ArrayList<Marker>()
    var markersText = ArrayList<Marker>()
    var pocisionIndexUbicacionOld: ArrayList<Int>? = null
    /**
     * When non-empty at map ready, the first route stored in Realm is selected again through
     * selectRutaAux.
     */
    var rutaHistorial = ""
    var puntoUbicacionActual: LatLng? = null
    /**
     * True only while the selected route is within its schedule. It gates the device and position
     * lookups in successInfoUnidades and the green status card.
     */
    var rutaActiva = false
    /**
     * Stop radius compared with Location.distanceTo, so it is in meters. infoSiguienteParada
     * reloads it from the global user data on each call.
     */
    var geocerca = 0
    var presenterParadasRutaBD: PresenterBd? = null
    /**
     * Server selector read from preferences. onCreateSocket picks the socket URL from it, and the
     * device and position presenters receive it too. An empty value at map ready sends the user
     * back to log in.
     */
    private var webapi = ""
    private var proyecto = ""
    private var url = ""
    private var tipo_usuario = ""
    private var id_usuario = ""
    var claveEmpresa = ""
    private var rutaReg = ""
    /**
     * Whether the map-type and route-line buttons are showing; the layers button flips it.
     */
    private var config = false
    /**
     * mapAniSi is true while MapAnimator has drawn the route, and polySi while polylineFinal is on
     * the map; the route-line button removes whichever is set. trazoB is true while the user has
     * hidden the line.
     */
    private var mapAniSi = false
    private var polySi = false
    private var trazoB = false
    /**
     * True once the stops of the selected route were handed to a drawing method. The route-line
     * button refuses to act until then.
     */
    private var paradasT = false
    private var position = false
    /**
     * Parallel marker lists, one per layer; successPosicion adds to all three together, so their
     * sizes match. limpiarBusesDelMapa uses the size of markers1Array to decide whether there is
     * anything to remove.
     */
    var markers2Array = ArrayList<Marker>()
    var markers1Array = ArrayList<Marker>()
    var markers3Array = ArrayList<Marker>()
    /**
     * True until a unit with a non-empty key arrives while the route is active. While it is true,
     * infoDentroDeHorario shows "Unidad No Asignada" in orange.
     */
    private var vacia = true
    var presenterAlert: PresenterGral? = null
    var presenterRutaN: PresenterRuta? = null
    // Alerta informacion Unidad
    var isRuninbuslista: ArrayList<Boolean?>? = null
    /**
     * Whether the route is treated as running. successInfoRutaN uses it to act only on the
     * transition into or out of the schedule.
     */
    var isRuningCar = false
    /**
     * 1 once a socket has been created or opened, and 2 after the first close event.
     */
    var banSS = 0
    var puntosSeguimientoDeRutaBuses: ArrayList<ArrayList<LatLng?>?>? = null
    /**
     * Becomes 1 after the first unit loading error, so the retry task is scheduled only once.
     */
    var banderaInfoUnidad = 0
    private var banderaIcono = false
    var listaUnidades: Item_unidades? = null
    var dialogMensaje: AlertaHorarios? = null
    var dialogMensajeAdmin: AlertaHorariosAdmin? = null
    /**
     * Chooses what success() does: 0 behaves like the back button, and 1 runs the full logout.
     */
    var optionAlert = 0
    var isSavedInstance = false
    private var alertaCancelaRecojo: AlertaCancelaRecojo? = null
    var alertAction: AlertaInfoAction? = null
    var esfueraderuta = false
    /**
     * Intent extra; when it is non-zero, onMapReady does not open the websocket.
     */
    private var socketN =0
    var GloboTexto: TextView? = null
    /**
     * Last route key passed to verificarTipoCargaRuta.
     */
    private var claveAux = ""
    var alertNotificacion: AlertaNotificacion? = null

    /**
     * Observer callback; keeps the latest value in dat.
     */
    override fun update(checked: String) {
        Log.e("msn", "" + checked)
        dat = checked
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val sharedPreferences = getSharedPreferences("sesionUser", Context.MODE_PRIVATE)
        val nombre = sharedPreferences.getString("nombre", "Nombre de usuario Carga")
        val geocercaPref = sharedPreferences.getString("geocerca", "0")
        // The "geocerca" preference must hold a whole-number string, or toInt throws
        // NumberFormatException.
        geocerca = geocercaPref!!.toInt()
        rutaHistorial = sharedPreferences.getString("RutaHistorial", "")!!
        webapi = sharedPreferences.getString("webapi", "")!!
        proyecto = sharedPreferences.getString("proyecto", "")!!
        tipo_usuario = sharedPreferences.getString("tipo_usuario", "")!!
        claveEmpresa = sharedPreferences.getString("claveEmpresa", "")!!
        // Built as company key, dash, client id: key "AB" and id "42" give "AB-42", and a missing
        // id gives "AB-". It is also sent as a OneSignal tag and passed to the suggestions screen.
        id_usuario = claveEmpresa + "-" + sharedPreferences.getString("id_cli", "")
        val lat_lon = sharedPreferences.getString("latitud_longitudEmpresa", "20.676667, -103.3475")!!.split(",") // Desfragmento la cadena, siempre va a ser latitud , longitud
        latitud_longitudEmpresa = LatLng(lat_lon[0].toDouble(), lat_lon[1].toDouble())

        println("RUTA HISTORIAL " + rutaHistorial)
        // The layout brings its own Toolbar inside the drawer, so the default action bar is hidden
        // before the layout is set.
        supportActionBar!!.hide()
        setContentView(R.layout.activity_menu)
        // CARGAR INFORMACION DE LA EMPRESA
        usuarios()
        // FUNCIONES ESTANDAR  DE UNA ACTIVIDAD HEREDADA. (NO MODIFICAR)
        leftDrawer = findViewById(R.id.left_drawer)
        drawer = findViewById(R.id.drawer_layout)
        GloboTexto = findViewById(R.id.GloboTexto)
        // The toggle links the toolbar's navigation icon to the drawer. syncState sets the icon to
        // match the drawer's current open or closed state.
        val drawerToggle = ActionBarDrawerToggle(this, drawer, findViewById<Toolbar>(R.id.toolbar), R.string.navigation_drawer_open, R.string.navigation_drawer_close)
        drawer!!.setDrawerListener(drawerToggle)
        drawerToggle.syncState()
        // Language and user data are loaded here because actualizarColores, the logo and
        // cargarRutas all read dataUser afterwards.
        FuncionesGlobales.instance.idioma.selectIdiom(this)
        FuncionesGlobales.instance.dataUser.CargarPreferences(this)
        if (
                FuncionesGlobales.instance.dataUser.urlEmpresa != "" &&
                FuncionesGlobales.instance.dataUser.urlEmpresa != null
        )
            Picasso.Builder(this).build().load(FuncionesGlobales.instance.dataUser.urlEmpresa).into(findViewById<ImageView>(R.id.imagelogo))

            // QUITAR ANIMACIONES ESTANDAR (NO MODIFICAR)
        alpha(findViewById(R.id.card), 0)
        // The route card scales in over DELAY * 3 = 150 after starting fully transparent.
        setScale(findViewById(R.id.card), DELAY * 3)
        // These labels are made single-line and selected, which a marquee ellipsis needs in order
        // to scroll long text.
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
        presenterRutas = PresenterRutas(this, this)
        presenterRutaN = PresenterRuta(this, this)
        presenterCheckInternet = PresenterCheckInternet(this, this)
        presenterParadasRutaBD = PresenterBd(realm)
        presenterNotificacionesBd = PresenterNotificacionesBd()
        presenterAlert = PresenterGral(this, this)
        // Fresh timers are created before scheduling. onResume runs right after onCreate, cancels
        // timer and timerComprobarUbicacion, and starts the schedule check again on new Timers.
        timer = Timer()
        timerComprobarUbicacion = Timer()
        timerNotificaciones = Timer()
        inicializarTimercomprobarfueraderuta()
        inicializarTimerNotificaciones()
        // getMapAsync returns at once. onMapReady runs later, and only then are mMap and presenter
        // available.
        val mapFragment = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        mapFragment.getMapAsync(this)
        actualizarColores()
        findViewById<View>(R.id.capas2).visibility = View.GONE
        findViewById<View>(R.id.trazo).visibility = View.GONE
        if (intent.extras != null) {
            // When extras exist, the "sesion" extra must be present or the !! throws; "socketN"
            // defaults to 0.
            sesionSo = intent.getStringExtra("sesion")!!
            socketN = intent.getIntExtra("socketN", 0)
        }
        // On a fresh start, routes are requested from the network, or taken from the Realm cache
        // when offline. On recreation, onRestoreInstanceState supplies rutas instead.
        if (savedInstanceState == null) {
            if (presenterCheckInternet!!.check2()) {
                cargarRutas()
            } else {
                val rutasG = presenterRutasBd!!.getAllRutasBd()
                rutas = Item_rutas(rutasG, "ok")
            }
        }
        // rutaReg gates the cardcolorX button; an empty value means there is no registered route.
        rutaReg = FuncionesGlobales.instance.dataUser.ruta1!!
        // OneSignal starts with verbose logcat output. Opened notifications go to
        // NotificationOpenHandler, which leaves for the notifications screen.
        OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE)
        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .setNotificationOpenedHandler(NotificationOpenHandler(this, sesionSo))
                .init()
        // The device is tagged with the company key and the company-user id; logout in success()
        // sends both tags as empty strings.
        OneSignal.sendTag("empresaNombre", claveEmpresa)
        OneSignal.sendTag("empresaidusuario", id_usuario)
        // Type 1 asks the server for notifications, which successNotificaciones stores later.
        // cargaNotificaciones, called right after, sets the bell icon from what the local database
        // already has.
        presenterNotificacion = PresenterNotificacion(this, this)
        presenterNotificacion!!.cargaNotificaciones(claveEmpresa, 1)
        cargaNotificaciones()


        // DESPLIEGUE DEL NAVIGATION DRAWER (NO MODIFICAR)
        val floatingActionButton = findViewById<FloatingActionButton>(R.id.menu)
        floatingActionButton.setOnClickListener {
            drawer!!.openDrawer(GravityCompat.START)
            // Delays grow in steps of (50 - 10) = 40 ms units, so drawer items enter one after
            // another. buslog gets 560, datauser 240, then cardcolor 640, cardcolorH 720,
            // cardcolorB 800, cardcolorC 880 and dataversion 960.
            translateY(findViewById<View>(R.id.buslog), (DELAY - 10) * 14)
            alpha(findViewById<View>(R.id.datauser), (DELAY - 10) * 6)
            translateY(findViewById<View>(R.id.cardcolor), (DELAY - 10) * 16)
            translateY(findViewById<View>(R.id.cardcolorH), (DELAY - 10) * 18)
            translateY(findViewById<View>(R.id.cardcolorB), (DELAY - 10) * 20)
            translateY(findViewById<View>(R.id.cardcolorC), (DELAY - 10) * 22)
            translateY(findViewById<View>(R.id.dataversion), (DELAY - 10) * 24)
        }



        // DIRECCIONAR A ACTIVIDAD LOGIN (NO MODIFICAR)
        val floatingActionButton2 = findViewById<LinearLayout>(R.id.btnOff)
        floatingActionButton2.setOnClickListener {
            // optionAlert is set to 1 so that success() takes the logout branch instead of acting
            // as back.
            optionAlert = 1
            alertAction = AlertaInfoAction(this, "Alerta", "¿Deseas cerrar sesión?", this)
            alertAction!!.show()
        }
        // VISUALIZAR CUADRO DE INFORMACION (NO BORRAR)
        val floatingActionButton7 = findViewById<FloatingActionButton>(R.id.btninfo)
        floatingActionButton7.animate()
        floatingActionButton7.setOnClickListener {
            // Toggles the route info card according to isOpenInfo.
            if (isOpenInfo) {
                dimissInfoRuta()
            } else {
                showInfoRuta()
            }
        }
        //CLICK EN LABEL DE RUTAS
        findViewById<View>(R.id.card).setOnClickListener {
            // cargarRutas only starts requests; the list reaches rutas later in successInfoRuta or
            // successInfoRutas. So the dialog built next receives whatever rutas holds at this
            // moment.
            if (rutas == null) {
                cargarRutas()
            }
            dialogMensaje = AlertaHorarios(supportFragmentManager, this, rutas, windowManager, this)
            // The layout params are copied from the dialog window before show and written back
            // after show. That way the full-screen size and the custom animation apply to the
            // window that is actually displayed.
            val layoutParams = WindowManager.LayoutParams()
            var window: Window? = dialogMensaje!!.window
            layoutParams.copyFrom(window!!.attributes)
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.windowAnimations = R.style.yourCustomDialogAnimation
            dialogMensaje!!.show()
            window = dialogMensaje!!.window
            window!!.attributes = layoutParams
        }
        // CLICK PARA VISUALIZAR EDICION DE USUARIO (NO BORRAR)
        findViewById<View>(R.id.cardcolorP).setOnClickListener {
            // Sets "BanderaSocket" to "1", the value onMapReady reads as a socket already created,
            // before this activity finishes.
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
            // The first route saved in Realm supplies the name and shift. Any exception, such as
            // an empty list or a null field, falls back to "Ruta no seleccionada" with an empty
            // shift.
            val rutasG = presenterRutasBd!!.getRutaBD()
            val rutasBD = Item_rutas(rutasG, "ok")
            println("RutasBD -> $rutasBD")
            var ruta = ""
            var turno = ""
            try {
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
            // The call is placed directly with ACTION_CALL only when CALL_PHONE is granted.
            // Otherwise the permission is requested with request code 0, and the user must tap
            // again after granting it.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                val intent = Intent(Intent.ACTION_CALL)
                intent.data = Uri.parse("tel:$numero")
                startActivity(intent)
            } else {
                val permission = arrayOf(Manifest.permission.CALL_PHONE)
                ActivityCompat.requestPermissions(this, permission, 0)
                Toast.makeText(this, "You don't assign permission.", Toast.LENGTH_SHORT).show()
            }
        }
        //CLICK PARA VISUALIZAR DATOS CONTENIDOS EN EXPANDABLE PLATAFORMA (NO BORRAR)
        findViewById<View>(R.id.cardcolorX).setOnClickListener {
            // For registered-route users only: asks for the first route's info, which
            // successInfoRutaReg answers with the cancel-pickup alert.
            if (rutaReg != "") presenterRutas!!.loadServiceInfoRutaReg(FuncionesGlobales.instance.dataUser.claveEmpresa!!, FuncionesGlobales.instance.dataUser.ruta1!!)
        }
        // CLICK PARA VISUALIZAR BUZON DE SUGERENCIAS (NO BORRAR)
        findViewById<View>(R.id.cardcolorB).setOnClickListener {
            val intentM = Intent(this, BuzonSugerenciasActivity::class.java)
            intentM.putExtra("rutas", rutas!!)
            intentM.putExtra("sesion", sesionSo)
            intentM.putExtra("socketN", socketN)
            intentM.putExtra("claveEmpresa", claveEmpresa)
            intentM.putExtra("id_usuario", id_usuario)

            // "sesionBandera" is set to "0" and the bus markers are removed before leaving; the
            // notifications button uses the same steps.
            val editor = getSharedPreferences("sesionUser", Context.MODE_PRIVATE).edit()
            editor.putString("sesionBandera", "0")
            editor.apply()

            limpiarBusesDelMapa()
            startActivity(intentM)
            finish()
        }

        //CLICK PARA VISUALIZAR OPCIONES DE TIPO DE MAPA (NO BORRAR)
        val floatingActionButtona = findViewById<FloatingActionButton>(R.id.capas)
        floatingActionButtona.setOnClickListener {
            // Toggles the extra map buttons and swaps the icon between close and settings; config
            // remembers which state is showing.
            if (!config) {
                findViewById<FloatingActionButton>(R.id.capas).setImageDrawable(resources.getDrawable(R.drawable.delete))
                findViewById<View>(R.id.capas2).visibility = View.VISIBLE
                findViewById<View>(R.id.trazo).visibility = View.VISIBLE
                config = true
            } else if (config) {
                findViewById<FloatingActionButton>(R.id.capas).setImageDrawable(resources.getDrawable(R.drawable.configmap5))
                findViewById<View>(R.id.capas2).visibility = View.GONE
                findViewById<View>(R.id.trazo).visibility = View.GONE
                config = false
            }
        }
        //CLICK PARA SELECCIONAR TIPO DE MAPA (NO BORRAR)
        val floatingActionButtonb = findViewById<FloatingActionButton>(R.id.capas2)
        floatingActionButtonb.setOnClickListener {
            // Cycles the map type through the stored "tMap" value, read with default 1. Stored 1
            // becomes 2 and shows hybrid; stored 2 becomes 3, wraps to 1 and shows normal. The new
            // value is saved for onMapReady to restore.
            val sh = getSharedPreferences("sesionUser", Context.MODE_PRIVATE)
            var tMap = sh.getInt("tMap", 1)
            val editor = sh.edit()
            println("valor mapa $tMap")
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
            // Acts only once stops are loaded. The first tap removes the animated line or the
            // static polyline, whichever is drawn, and marks the line hidden. The next tap
            // repaints from the saved options of the selected route.
            if (this.paradasT) {
                if (trazoB == false) {
                    if (mapAniSi) {
                        MapAnimator.getInstance().eliminarLineas()
                        mapAniSi = false
                    }

                    if (polySi == true) {
                        polylineFinal!!.remove()
                        polySi = false
                    }

                    trazoB = true

                } else if (trazoB) {
                    pintarRutaInicializarPocisionUnidad(options, ruta!!.clave!!)
                    trazoB = false
                }

            } else {
                presenterAlert!!.showMensaje(this, "Selecciona ruta para comenzar")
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

    override fun onMapReady(googleMap: GoogleMap) {

        // Read with default 0, which matches neither stored type, so the map keeps its default
        // type until the layers button has saved a choice.
        val tipo_userMap = getSharedPreferences("sesionUser", Context.MODE_PRIVATE).getInt("tMap", 0)

        mMap = googleMap
        val ranchoGragNiza = LatLng(20.676667, -103.3475)
        mMap.moveCamera(CameraUpdateFactory.newLatLng(latitud_longitudEmpresa))
        // Zoom is limited to levels 8 through 20.
        mMap.setMinZoomPreference(8.0f)
        mMap.setMaxZoomPreference(20.0f)

        //webSocket
        val sesionWebSocket: String? = getSharedPreferences("SocketCreate", Context.MODE_PRIVATE).getString("BanderaSocket", "0")
        println("BANSO ${sesionWebSocket} ss ${banSS} sn ${socketN}")
        // The socket is opened only when no socket flag is stored and the caller passed socketN 0.
        // "0" is the default, and onDestroy clears these preferences.
        if(sesionWebSocket == "0" && socketN==0) {

            // Without a server selector the session cannot be used. An alert is shown and the
            // logout branch of success() runs, because optionAlert is set to 1 first.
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
        presenter = PresenterMap(this,mMap,this,tipo_usuario,this)
        puntosRuta = presenter!!.createRoute()

        // A stored route history reselects the first route saved in Realm without waiting for the
        // route list.
        if(rutaHistorial != ""){

            val rutaBD = presenterRutasBd!!.getRutaBD()
            val itemRutas = Item_rutas(rutaBD, "ok")
            println("RutasBD -> $itemRutas")
            if (itemRutas.datos!!.size > 0) {

                selectRutaAux(itemRutas.datos!![0])
            }

        }

        if(tipo_userMap==1) mMap.mapType = GoogleMap.MAP_TYPE_NORMAL else if(tipo_userMap==2) mMap.mapType = GoogleMap.MAP_TYPE_HYBRID
    }

    /**
     * Hides three drawer cards right after the layout is set.
     */
    fun usuarios(){
        findViewById<CardView>(R.id.cardcolorP).visibility = View.GONE
        findViewById<CardView>(R.id.cardcolorX).visibility = View.GONE
        findViewById<CardView>(R.id.cardcolorN).visibility = View.GONE

    }
    /**
     * "reg" users clear the cached routes and send one request per stored route key, ruta1 to
     * ruta4. Each reply lands in successInfoRuta, which appends to rutas, so the list ends with
     * every route that answered. Other users send a single "EXT" request, whose reply replaces
     * rutas in successInfoRutas. Each route key must be non-null or the !! throws.
     */
    fun cargarRutas() {
        println("cargaRutas")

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

    /**
     * Route and route list are parcelables, so recreation keeps the selection without reloading;
     * onRestoreInstanceState reads the same two keys.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("obj", ruta)
        outState.putParcelable("rutas", rutas)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        // isSavedInstance records that this instance was rebuilt from saved state.
        isSavedInstance = true
        ruta = savedInstanceState.getParcelable("obj")
        rutas = savedInstanceState.getParcelable("rutas")
        super.onRestoreInstanceState(savedInstanceState)

    }

    override fun onStart() {
        super.onStart()
        // Registration is paired with onStart and onStop, so MessageEvent is delivered only while
        // the activity is started.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroy() {
        presenterCheckInternet?.liberar()

        // Socket preferences are cleared on every destroy. The next onMapReady therefore reads the
        // default "0" and opens a socket again.
        val mPrefSocket = getSharedPreferences("SocketCreate", Context.MODE_PRIVATE)
        val mEditorSo: SharedPreferences.Editor = mPrefSocket.edit()
        mEditorSo.clear().commit()
        val mPreSesionUser = getSharedPreferences("sesionUser", Context.MODE_PRIVATE)
        val pInicioApp = mPreSesionUser.getString("sesion", "2")
        // Unless "sesion" is "1" (its default here is "2"), cached frequent routes and stops are
        // deleted and the session preferences are wiped. clear() is applied before the other edits
        // of the same editor, so "sesion" ends as "0" in an otherwise empty file.
        if(pInicioApp!="1"){
            PresenterBDRutasFrecuentes().eliminarAllRutasFrecuentesBd()
            presenterParadasRutaBD!!.eliminarRutaAllBd()
            ruta=null
            getSharedPreferences("SocketCreate", Context.MODE_PRIVATE).edit()
            mEditorSo.clear().commit()
            val mPreSesionUser2 = application.getSharedPreferences("sesionUser", Context.MODE_PRIVATE)
            val mEditorUSer: SharedPreferences.Editor = mPreSesionUser2.edit()
            mEditorUSer.putString("sesion", "0")
            mEditorUSer.clear().commit()
            mEditorUSer.commit()
        }
        super.onDestroy()

    }

    override fun onResume() {
        super.onResume()
        timer.cancel() //this will cancel the current task. if there is no active task, nothing happens
        timer.purge() // this removes all the cancelled tasks from timer task queue.
        timerComprobarUbicacion.cancel()
        timerComprobarUbicacion.purge()
        timer = Timer()
        timerComprobarUbicacion= Timer()
        // Only the schedule timers are rebuilt here; the notification timer keeps running from
        // onCreate.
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
                Timer().schedule(object : TimerTask() {
                    override fun run() {
                        runOnUiThread { }

                    }
                }, 4000)
            }

        }
    }

    /**
     * Fades a view from alpha 0 to 1 after the given delay, with the same spring settings
     * alphadimiss uses.
     */
    fun alpha(view: View, delay: Int) {
        val springyAnimator = SpringyAnimator(SpringAnimationType.ALPHA, 10.0, 5.0, 0.0f, 1.0f)
        springyAnimator.delay = delay
        springyAnimator.startSpring(view)
    }

    /**
     * Slides a view up to its layout position, starting one full display height (in pixels) below
     * it.
     */
    fun translateY(view: View, delay: Int) {
        val smallScreenSize = getResources().getDisplayMetrics().heightPixels.toFloat()
        val springyAnimator = SpringyAnimator(SpringAnimationType.TRANSLATEY,
            40.0, 10.0, smallScreenSize, 0.0f)
        springyAnimator.delay = delay
        springyAnimator.startSpring(view)
    }

    /**
     * Grows a view from scale 0 to 1 after the given delay; used for the route card and the info
     * card.
     */
    private fun setScale(view: View, delay: Int) {
        val springyAnimator = SpringyAnimator(SpringAnimationType.SCALEXY, 15.0, 4.0, 0.0f, 1.0f)
        springyAnimator.delay = delay
        springyAnimator.startSpring(view)
    }
    /**
     * Reverse of alpha, fading from 1 to 0; dimissInfoRuta hides the view afterwards.
     */
    fun alphadimiss(view: View, delay: Int) {
        val springyAnimator = SpringyAnimator(SpringAnimationType.ALPHA, 10.0, 5.0, 1.0f,0f)
        springyAnimator.delay = delay
        springyAnimator.startSpring(view)
    }

    /**
     * Company colors are stored without "#". "1A2B3C" becomes "#1A2B3C" for the buttons, and the
     * "#e6" prefix gives "#e61A2B3C" for the cards and drawer: an ARGB color with alpha 0xE6, 230
     * of 255, about 90 % opaque. A value that is not six hex digits makes parseColor throw
     * IllegalArgumentException.
     */
    fun actualizarColores(){
        findViewById<FloatingActionButton>(R.id.menu).backgroundTintList = ColorStateList.valueOf(Color.parseColor("#"+ FuncionesGlobales.getInstance().dataUser.color1Empresa))
        findViewById<FloatingActionButton>(R.id.capas).backgroundTintList = ColorStateList.valueOf(Color.parseColor("#"+ FuncionesGlobales.getInstance().dataUser.color1Empresa))
        findViewById<FloatingActionButton>(R.id.capas2).backgroundTintList = ColorStateList.valueOf(Color.parseColor("#"+ FuncionesGlobales.getInstance().dataUser.color1Empresa))
        findViewById<FloatingActionButton>(R.id.trazo).backgroundTintList = ColorStateList.valueOf(Color.parseColor("#"+FuncionesGlobales.getInstance().dataUser.color1Empresa))

        findViewById<CardView>(R.id.card).setCardBackgroundColor(Color.parseColor("#e6"+FuncionesGlobales.getInstance().dataUser.color1Empresa))
        findViewById<ScrollView>(R.id.left_drawer).setBackgroundColor(Color.parseColor("#e6"+FuncionesGlobales.getInstance().dataUser.color1Empresa))

        findViewById<CardView>(R.id.cardcolorH).setCardBackgroundColor(Color.parseColor("#e6"+FuncionesGlobales.getInstance().dataUser.color2Empresa))

        findViewById<CardView>(R.id.cardcolorC).setCardBackgroundColor(Color.parseColor("#e6"+FuncionesGlobales.getInstance().dataUser.color2Empresa))
        findViewById<CardView>(R.id.cardcolor).setCardBackgroundColor(Color.parseColor("#e6"+FuncionesGlobales.getInstance().dataUser.color2Empresa))
        findViewById<CardView>(R.id.cardcolorB).setCardBackgroundColor(Color.parseColor("#e6"+FuncionesGlobales.getInstance().dataUser.color2Empresa))
    }

    /**
     * Logs in to the socket service using the server selector. successLoginSocket then opens the
     * socket with the returned session, and errorSocket calls this method again.
     */
    fun iniciaSesionSocket(){
        findViewById<TextView>(R.id.textscroll).text = "Iniciando Conexión "
        presenterSocket = PresenterSocket(this,this)
        presenterSocket!!.loadService("app_user", "PASSWORD_PLACEHOLDER","",webapi)
    }

    /**
     * Marks the socket as created (preference "1", banSS 1) before connecting. While that flag
     * stands, a later onMapReady does not open a second socket.
     */
    fun onCreateSocket( sesion:String){
        var segundos = 0

        val sharedpreferences:SharedPreferences = getSharedPreferences("SocketCreate", Context.MODE_PRIVATE)
        val editor = sharedpreferences.edit()
        editor.putString("BanderaSocket", "1")
        banSS = 1

        println("WebApiSocket $webapi")
        editor.apply()

        // url starts empty. If webapi is neither "5" nor "6" and url was never set before, building
        // the request throws IllegalArgumentException.
        if (webapi == "5"){
            url = System.getProperty("trukmen.servidor", "wss://tracking.example") + "/api/socket"
        }else if (webapi == "6"){
            url = System.getProperty("trukmen.servidor", "wss://tracking.example") + "/api/socket"
        }


        var tienemensajes = ""
        // Uses a read timeout of 3 seconds and BASIC logging of each request line and response
        // status.
        val okHttpClient = OkHttpClient.Builder()
            .readTimeout(3, TimeUnit.SECONDS)
            .addInterceptor(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC))
            .build()


        // The request factory calls this lambda to build the connection request. Each connection
        // therefore sends the session cookie and the same Origin header to the current url.
        val cookieproto = {
            val request = Request.Builder()
                .header("Cookie", sesion)
                .header("Origin", "https://www.tracking.example")
                .url(url)
                .build()
            request
        }


        // Messages are decoded with Moshi and exposed as RxJava 2 streams of the GdaxService
        // interface, which are subscribed below.
        val scarletInstance = Scarlet(OkHttpWebSocket(okHttpClient, OkHttpWebSocket.SimpleRequestFactory(cookieproto, GracefulShutdown)), Scarlet.Configuration(messageAdapterFactories = listOf(MoshiMessageAdapter.Factory()), streamAdapterFactories = listOf(RxJava2StreamAdapterFactory())))
        CustomSocketLifecycle().lifecycleRegistry.onNext(LifecycleState.Started)
        val service = scarletInstance.create(GdaxService::class.java)


        // Each subscribe call opens its own stream of the same service; both ticker streams are
        // only logged.
        service.observeTicker()
            .subscribe {
                Log.d("ActivityServiceA1", it+"  ")
            }

        service.observeTicker().subscribe {
            Log.d("ActivityServiceA2", it+ " ")

        }


        service.observeWebSocketEvent().subscribe(SocketEventConsumer(this))
        // This subscriber tracks the connection state. Opening may register background push;
        // closing advances the "BanderaSocket" flag.
        service.observeWebSocketEvent().subscribe { webSocketEvent ->
            Log.d("ActivityServiceT4", webSocketEvent.toString()+ " ")
            tienemensajes = webSocketEvent.toString()
            println("EVENTOS WEBSOCKET $webSocketEvent")
            println("eventitos $tienemensajes")
            when (webSocketEvent) {

                is WebSocketEvent.OnConnectionOpened -> {
                    val preferences: SharedPreferences =
                        getSharedPreferences("SocketCreate", Context.MODE_PRIVATE)
                    // Only an explicit "off" triggers registration; a missing value reads as ""
                    // and skips it. The Toast and registration are posted to the main looper,
                    // since this callback may run off the UI thread. The flag then becomes "on",
                    // so registration happens once.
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
                    // After the second close the flag is "0" again, so the next onMapReady with
                    // socketN 0 opens a new socket.
                    val edits = shareds.edit()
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
     * Registers the app again for push notifications, which reach it in the background; logout
     * (success) turns that subscription off.
     */
    fun RegistrarBackground(context: Context) = OneSignal.setSubscription(true)

    /**
     * The work runs on the main thread (ActualizaPosicionRunnable) and the method returns
     * listaBusesMarker at once, so a caller off the main thread gets the list as it was before
     * this update is applied.
     */
    fun actualizaPosicion(obj: Item_Position, idUnidadS: Int, nombreUnidadS: String,cat: String,context:Context,seguir:Boolean ):ArrayList<Marker>?{
        runOnUiThread(ActualizaPosicionRunnable(this, obj, idUnidadS, nombreUnidadS, cat))
        return listaBusesMarker
    }

    /**
     * Same pattern as actualizaPosicion, using ActualizaPosicionBeforeRunnable, which also
     * receives the context. The returned list is the one from before the posted update runs.
     */
    fun actualizaPosicionBefore(obj: Item_Position, idUnidadS: Int, nombreUnidadS: String,cat: String,context:Context,seguir:Boolean ):ArrayList<Marker>?{
        runOnUiThread(ActualizaPosicionBeforeRunnable(this, obj, idUnidadS, cat, nombreUnidadS, context))
        return listaBusesMarker
    }

    /**
     * Every stop is checked. A stop inside the radius sets the label and detener; a stop outside
     * only resets the label while no earlier stop matched. With a radius of 50 m and distances
     * 120, 30 and 40, the label reads "Ruta Activa", then stop 2, then stop 3. So the last stop
     * within the radius is what is shown.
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
     * A reply for a single route appends to the list when routes are already loaded, since each
     * "reg" route arrives separately; it fills rutas only when rutas is null. Every route is also
     * saved to Realm, then the connectivity check runs, and its callbacks may reload or replace
     * rutas.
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

        for (k in obj.datos!!){

            presenterRutasBd!!.guardarRutaBd(k)
        }

         //verificamos internet
        presenterCheckInternet!!.check()

    }

    /**
     * rutas stays null after a failure. If the check reports a connection, conexionInternetOn
     * calls cargarRutas again; offline, conexionInternetOff rebuilds the list from Realm.
     */
    override fun errorInfoRuta() {

        rutas = null
        presenterCheckInternet!!.check()


    }

    override fun successInfoRutaReg(obj: Item_rutas) {
        // The start and end hours of the first returned route feed the cancel-pickup alert.
        alertaCancelaRecojo = AlertaCancelaRecojo(this, obj.datos!![0].hora_inicio!!,obj.datos!![0].hora_fin!!)
        alertaCancelaRecojo!!.show()


    }

    override fun errorInfoRutaReg() {
        println("errorInfoRutaReg")
    }

    /**
     * A full list replaces rutas and rewrites the whole Realm route cache, unlike successInfoRuta,
     * which appends.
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

        // Stops came from the network, so no cached points are passed. The presenter then builds
        // the polyline and answers in successRuta.
        generarRutayPuntosEnElMapa(obj,null)

    }

    override fun errorParadasRutas() {
        // Without stops nothing of the route is left: the stops are dropped and every map overlay
        // is cleared.
        paradas=null
        mMap.clear()
    }

    /**
     * Does work only after successPosicion has added markers, which also set marcador,
     * marcadorBase and marcadorTexto, so the !! calls on them hold here. The other lists are
     * emptied as well, and the icon flag is reset.
     */
    fun limpiarBusesDelMapa(){
        println("limpiarBusesDelMapa")
        if(markers1Array.size>0){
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
            markersBase.clear()
            markersText.clear()
            pocisionIndexUbicacionOld!!.clear()
            isRuninbuslista!!.clear()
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
     * Cancels both schedule timers and replaces them with idle ones. Nothing is rescheduled here,
     * so inicializarTimercomprobarfueraderuta must run to resume the checks.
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
        // The retry task runs every 6000 ms from now on, but only the first error schedules it.
        // Later errors just repaint the orange "Unidad No Asignada" state and set vacia again.
        if(banderaInfoUnidad==0){
            println("Error Unidades Vacias -> $listaUnidades")
            timerInfoUnidad.scheduleAtFixedRate(ErrorInfoUnidadesTask(this),0,
                6000)
        }
        banderaInfoUnidad=1
        findViewById<TextView>(R.id.txtinfo).text = "Carga de unidad"
        findViewById<TextView>(R.id.textscroll).text = "Unidad No Asignada"
        findViewById<CardView>(R.id.card2).setCardBackgroundColor(resources.getColor(R.color.warningNaranja))
        ImageViewCompat.setImageTintList(findViewById<FloatingActionButton>(R.id.btninfo), ColorStateList.valueOf(resources.getColor(R.color.warningNaranja)))
        vacia=true
    }

    /**
     * Stores "clave_unidad" for each unit that has a key, so with units "U1" and "U2" the
     * preference ends as "U2". The card turns green at most once per selection, because vacia
     * stays false until the next selection. While the route is active, each unit's GPS platform id
     * is looked up in turn, and successDevice answers each lookup.
     */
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
                if (item.clave!! !="" && item.clave!=null) {
                    editor.putString("clave_unidad", item.clave!!)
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
            editor.apply()
            if(rutaActiva){
                presenterPosition = PresenterPosicion(this,this)
                presenterDevice = PresenterDevice(this,this)
                var usuario = "API_USER"
                var clave = "API_PASSWORD"
                // Basic authentication header: "Basic " plus the Base64 of "user:password" in
                // UTF-8. NO_WRAP keeps the value on one line with no trailing newline.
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
                        // idplataformagps must be an integer string, or toInt throws
                        // NumberFormatException.
                        presenterDevice!!.loadDevice(authString, item.idplataformagps!!.toInt(),webapi)
                }
            }
    }

    /**
     * Same unit bookkeeping as successInfoUnidades but without device lookups, so these replies
     * never place bus markers.
     */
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
        println("errorInfoUnidadesReg")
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
        // Regaining the connection reloads routes only when none are held.
        if(rutas==null){
            cargarRutas()
        }
        hayInternet = true
    }

    override fun conexionInternetOff() {
        println("conexionInternetOff")
        hayInternet = false

        // Offline, routes are rebuilt from the Realm cache, replacing whatever rutas held.
        var datarutasdabase= presenterRutasBd!!.getAllRutasBd()
        rutas =Item_rutas(datarutasdabase,"ok")

    }

    /**
     * The selector's list replaces rutas.datos, so rutas must be non-null here. If a route was
     * already selected, the map and bus markers are cleared before the new one is drawn. The
     * schedule is then checked at once instead of waiting for the next timer tick.
     */
    override fun selectRuta(obj: Rutas,data:ArrayList<Rutas>) {
        println("selectRuta")
        vacia=true
        paradasT = false
        // listaBusesMarker is null until a route has been drawn once; the empty catch absorbs that
        // first-time NullPointerException.
        try {
            if (!listaBusesMarker!!.isEmpty()) {
                listaBusesMarker!!.clear()
                markersBase.clear()
                markersText.clear()
            }
            if(!markers1Array.isEmpty()){
                markers1Array = arrayListOf()
                markers2Array = arrayListOf()
                markers3Array = arrayListOf()
            }
        }catch (e:Exception){
        }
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
        // comprobarFueradeRuta reads this result: true takes the in-schedule branch.
        esfueraderuta = presenter!!.verificarHoradeRuta(obj.hora_inicio!!,obj.hora_fin!!,obj.dia!!)
        comprobarFueradeRuta()
    }

    /**
     * Variant used at map ready for a stored route. It neither clears the map nor touches rutas,
     * so it works before the route list has loaded.
     */
    fun selectRutaAux(obj: Rutas) {
        println("selectRutaAux")
        vacia=true
        paradasT = false
        ruta = obj
        isChangeRuta = false
        findViewById<TextView>(R.id.txtruta).text = obj.nombre + ": " + obj.hora_inicio + " - " + obj.hora_fin
        verificarTipoCargaRuta(obj.clave!!)
        isRuningCar = false
        esfueraderuta = presenter!!.verificarHoradeRuta(obj.hora_inicio!!,obj.hora_fin!!,obj.dia!!)
        comprobarFueradeRuta()
    }

    /**
     * A route cached in Realm is drawn at once from its stored stops and points. Otherwise its
     * stops are requested, and successParadasRutas continues the drawing.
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
     * Redraws from the cache only; a route not stored in Realm is left undrawn.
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
     * Same drawing steps as generarRutayPuntosEnElMapa, but without inicializarParametros and
     * without moving the camera, so existing markers stay on the map. At least one stop is
     * required, since the first and last stops give the start and end.
     */
    fun generarRuta(obj: Item_paradas, rutaPolyline: RealmList<Punto>?) {
        println("generarRuta  EnElMapa")
        paradasT = true
        options = PolylineOptions()
        paradas = obj
        val waypoints = presenter!!.generarWaypoints(obj)
        println("waypoint ")
        // More than 27 stops takes the segmented path: 28 stops go through generarWaypointsNew and
        // generarWaypointsFin instead of a single generateRuta call.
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
                    inicio, fin, obj.datos!![0].clave_ruta!!,
                    waypoints, esRutaMayor
                )
            }
            if (esRutaMayor) {
                println("ruta mayor true ")
                val waypointsIncio = presenter!!.generarWaypointsNew(obj)
                val waypointsFin = presenter!!.generarWaypointsFin(obj)
                // Each "@"-separated segment has the form "waypoints$lat,lng": the part before "$"
                // is passed as waypoints and the part after is the segment start. The end comes
                // from the segment with the same index in the end list. So "wp$20.1,-103.2" with
                // end "20.3,-103.4" becomes generateRutaMayor(LatLng(20.1, -103.2), LatLng(20.3,
                // -103.4), key, "wp", false).
                val sepropuestos = waypointsIncio.split("@".toRegex())
                val sepropuestosfin = waypointsFin.split("@".toRegex())
                var i = 0
                for (ruta in sepropuestos) {
                    // split with a String argument treats "$" literally, not as a regex anchor.
                    val data = ruta.split("\$")
                    println("ruta mayor vuelta " + data[0])
                    if (data[0] != null) {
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
            // Cached points are turned back into PolylineOptions and painted directly, with no
            // request.
            val puntos = presenterParadasRutaBD!!.generarOptionsBD(rutaPolyline)
            pintarRutaInicializarPocisionUnidad(puntos, obj.datos!![0].clave_ruta!!)
        }
    }

    /**
     * Full redraw for a newly selected route; inicializarParametros first clears the map and
     * resets the marker lists. When cached points exist, the camera is also fitted to the route.
     */
    fun generarRutayPuntosEnElMapa(obj: Item_paradas, rutaPolyline: RealmList<Punto>?) {
        println("generarRutayPuntosEnElMapa")
        inicializarParametros()
        paradasT = true
        paradas = obj
        val waypoints = presenter!!.generarWaypoints(obj)
        println("waypoint ")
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
            ubicarRutaAnimacion(presenterParadasRutaBD!!.generarOptionsBD(rutaPolyline))
        }
        Log.e("1234567890", "get paradas ----")
    }

    /**
     * Clears every map overlay and creates fresh marker lists. isChangeRuta stays true until a
     * selection resets it.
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

    /**
     * The flags set here tell the route-line button what to remove: mapAniSi for the animated
     * path, polySi for the static polyline.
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
            polylineFinal = mMap.addPolyline(options)
            polySi = true
        }

    }

    /**
     * Fits the camera to all route points with 200 px padding over 2000 ms. newLatLngBounds needs
     * the map laid out, so the move waits for the map-loaded callback. An empty point list skips
     * the move, because building bounds from no points throws.
     */
    fun ubicarRutaAnimacion(options: PolylineOptions) {
        println("ubicarRutaAnimacion")
        val builder = LatLngBounds.Builder()
        for (point in options.points) {
            builder.include(point)
        }
        if (options.points.size > 0) {
            val bounds = builder.build()
            mMap.setOnMapLoadedCallback {
                val cu = CameraUpdateFactory.newLatLngBounds(bounds, 200)
                mMap.animateCamera(cu, 2000, null)
            }
        }
    }

    /**
     * Runs on each 6000 ms tick and after each selection. esfueraderuta starts false, so until a
     * route is selected every tick takes the out-of-schedule branch and shows its Toast.
     */
    fun comprobarFueradeRuta() {
        println("comprobarFueradeRuta")
        if (esfueraderuta == false) {
            Toast.makeText(this, "Fuera de Horario", Toast.LENGTH_LONG).show()
            infoFueraDeHorario()
        } else {
            infoDentroDeHorario()
        }
    }

    /**
     * Warning state. Setting rutaActiva to false stops the device and position lookups in
     * successInfoUnidades.
     */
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
        findViewById<TextView>(R.id.txtinfo).text = "Fuera de Horario"
        findViewById<TextView>(R.id.textscroll).text = "Ruta seleccionada fuera de horario"
        rutaActiva = false
        showInfoRuta()
    }

    /**
     * Green active state, overridden by the orange "Unidad No Asignada" state while no unit has
     * arrived for this route.
     */
    fun infoDentroDeHorario() {
        println("infoDentroDeHorario")
        findViewById<TextView>(R.id.txtinfo).text = "Ruta Activa"
        findViewById<TextView>(R.id.textscroll).text = " ..."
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
        if (vacia) {
            findViewById<TextView>(R.id.txtinfo).text = "Carga de unidad"
            findViewById<TextView>(R.id.textscroll).text = "Unidad No Asignada"
            findViewById<CardView>(R.id.card2).setCardBackgroundColor(
                resources.getColor(R.color.warningNaranja)
            )
            ImageViewCompat.setImageTintList(
                findViewById<FloatingActionButton>(R.id.btninfo),
                ColorStateList.valueOf(resources.getColor(R.color.warningNaranja))
            )
        }
    }

    /**
     * Shows the card and plays the fade and scale entrance.
     */
    fun showInfoRuta() {
        println("showInfoRuta")
        isOpenInfo = true
        findViewById<View>(R.id.card2).visibility = View.VISIBLE
        alpha(findViewById(R.id.card2), 0)
        setScale(findViewById<View>(R.id.card2), DELAY * 3)
    }

    /**
     * Fades the card out, then hides it from a new Timer after 3 * DELAY = 150 ms. Timer tasks run
     * on the timer's own thread, so the visibility change is posted back with runOnUiThread.
     */
    fun dimissInfoRuta() {
        alphadimiss(findViewById<View>(R.id.card2), DELAY * 3)
        val timer: Timer = Timer()
        timer.schedule((3 * DELAY).toLong()) {
            runOnUiThread {
                findViewById<View>(R.id.card2).visibility = View.GONE
            }
        }
        isOpenInfo = false
    }

    /**
     * Both tasks share one Timer thread, start immediately and repeat every 6000 ms; the first one
     * posts comprobarFueradeRuta to the UI thread.
     */
    fun inicializarTimercomprobarfueraderuta() {
        println("inicializarTimercomprobarfueraderuta")
        timer.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                runOnUiThread { comprobarFueradeRuta() }
            }
        }, 0, 6000)
        timer.scheduleAtFixedRate(InicializarTimerComprobarFueraDeRutaTask(this), 0, 6000)
    }

    fun inicializarTimerNotificaciones() {
        // Runs InicializarTimerNotificacionesTask every 6000 ms from the start; success() cancels
        // it on logout.
        timerNotificaciones.scheduleAtFixedRate(InicializarTimerNotificacionesTask(this), 0, 6000)
    }

    /**
     * Animated drawing of puntosRuta with the current options, using a fixed gray primary line and
     * a blue secondary line.
     */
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


    /**
     * After painting, the stops and points are saved in Realm under the route key and company. The
     * next verificarTipoCargaRuta for this key then draws from the cache. Without loaded stops,
     * nothing is cached.
     */
    override fun successRuta(options: PolylineOptions, clave: String) {
        println("successRuta")
        pintarRutaInicializarPocisionUnidad(options, clave)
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

    /**
     * With optionAlert 0 this acts as back. Otherwise it logs out: it blanks the OneSignal tags,
     * unsubscribes, deletes the cached routes, stops and notifications, and clears the socket and
     * session preferences. It then starts LoginActivity, cancels the timers and ends the process
     * with System.exit(0).
     */
    override fun success() {
        println("success Cerrar Sesion " + optionAlert)
        if (optionAlert == 0) {
            super.onBackPressed()
        } else {
            println("else success")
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
            getSharedPreferences("SocketCreate", MODE_PRIVATE).edit().clear().commit()
            val myPrefs: SharedPreferences.Editor =
                getApplication().getSharedPreferences("sesionUser", MODE_PRIVATE).edit()
            myPrefs.putString("sesion", "0")
            myPrefs.clear().commit()
            myPrefs.commit()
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

    /**
     * Acts on transitions only. Entering the schedule while not running sets isRuningCar, shows
     * the active state and requests units, answered by successInfoUnidades or errorInfoUnidades;
     * further in-schedule replies do nothing. Leaving while running shows the out state and clears
     * the bus markers, and every out-of-schedule reply requests units through
     * loadServiceInfoUnidadReg. UI changes are posted with runOnUiThread, and ruta must be set.
     */
    override fun successInfoRutaN(obj: Item_rutas) {
        println("successInfoRutaN")
        esfueraderuta= presenter!!.verificarHoradeRuta(obj.datos!![0].hora_inicio!!,obj.datos!![0].hora_fin!!,obj.datos!![0].dia!!)
        if (esfueraderuta){
            if (!isRuningCar){
                isRuningCar=true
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

            presenterRutas!!.loadServiceInfoUnidadReg(FuncionesGlobales.getInstance().dataUser.claveEmpresa!!, ruta!!.clave!!)

        }


    }

    override fun errorInfoRutaN() {
        println("errorInfoRutaN")
        Log.e("rutas null", " $hayInternet")

    }


    /**
     * The login returns a new session string, which becomes the cookie of the new socket.
     */
    override fun successLoginSocket(obj: Item_UserSocket, sesion:String) {
        println("SuccessLoginSocket")
        val txtinfo=findViewById<TextView>(R.id.txtinfo)
        txtinfo.text="Socket Reconectado ..."
        onCreateSocket(sesion)

    }
    /**
     * Shows the error and calls iniciaSesionSocket to log in again.
     */
    override fun errorSocket() {
        println("socket error ")
        val txtinfo=findViewById<TextView>(R.id.txtinfo)
        txtinfo.text="Error Inicio Socket Conexión..."
        iniciaSesionSocket()

    }


    override fun error() {
        println("ERror Ruta ")
    }

    /**
     * Only the first position in the list is used. Its device id is matched against each unit's
     * GPS platform id to find the label; with no match the label stays empty. The stop label is
     * updated, then three markers are placed at the same point: the icon, the state-dependent base
     * icon and a text label.
     */
    override fun successPosicion(obj: List<Item_posicion>) {

        println("successPosicion ${obj.size} listaunidades ${listaUnidades!!.datos!![0].clave}")
        listaBusesMarker!!.clear()
        markersBase.clear()
        markersText.clear()
        banderaIcono=false
        var nombreUnidad=""
        for (buses in listaUnidades!!.datos!!){
            println("Datos For  ${Integer.parseInt(buses.idplataformagps!!)} - ${obj[0].deviceId}")
            // parseInt throws NumberFormatException on a non-numeric platform id.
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
        if (obj[0].speed!!>0){
            icon=R.drawable.icono_base
            iconBase=R.drawable.autobus_base
        }
        mMap.uiSettings
        val currentPos = LatLng(obj[0].latitude!!, obj[0].longitude!!)
        var locationA = Location("punto A")
        locationA.latitude = obj[0].latitude!!
        locationA.longitude = obj[0].longitude!!
        infoSiguienteParada(locationA)
        puntoUbicacionActual=currentPos
        // The three markers stack at one position and go into the three parallel arrays, which
        // limpiarBusesDelMapa removes together.
        marcador = mMap.addMarker(
            MarkerOptions()
                .position(currentPos)
                .title(nombreUnidad)
                .snippet("bus")
                .icon(BitmapDescriptorFactory.fromBitmap(writeTextOnDrawable( icon as Int, "",this)))
        )
        marcadorBase = mMap.addMarker(
            MarkerOptions()
                .position(currentPos)
                .title(nombreUnidad)
                .snippet("bus")
                .icon(BitmapDescriptorFactory.fromBitmap(writeTextOnDrawable(iconBase as Int, "",this)))

        )
        marcadorTexto = mMap.addMarker(
            MarkerOptions()
                .position(currentPos)
                .title(nombreUnidad)
                .snippet("bus")
                .icon(BitmapDescriptorFactory.fromBitmap(writeTextOnDrawable( R.drawable.icono_base_texto, nombreUnidad,this)))

        )
        marcador!!.hideInfoWindow()
        marcadorBase!!.hideInfoWindow()
        marcadorTexto!!.hideInfoWindow()

        markers1Array.add(marcador!!)
        markers2Array.add(marcadorBase!!)
        markers3Array.add(marcadorTexto!!)
        banderaIcono = true

    }

    override fun errorPosicion() {
        println("Error de carga positions")
        // Records the failure in position; no retry is scheduled here.
        position=true

    }

    override fun successDevice(obj: List<Item_device>) {
        var Basic = "Basic " + Base64.encodeToString(
            String.format("%s:%s", "API_USER_PLACEHOLDER",
                "API_PASSWORD_PLACEHOLDER").toByteArray(), Base64.NO_WRAP
        )

        // A device reply leads to one position request for the first device's positionId, answered
        // in successPosicion. The header uses Basic authentication, as in successInfoUnidades.
        presenterPosition!!.loadPosicion(Basic, obj[0].positionId,webapi)

    }

    /**
     * Notifications whose id is not yet stored are saved, so repeated polls add no duplicates.
     * Type 1 only refreshes the bell icon. Any other type also opens the notifications screen,
     * with the same exit steps as the notification button.
     */
    override fun successNotificaciones(notificaciones: ItemNotificacion, tipo : Int) {
        if(tipo==1){
            System.out.println("successNotificaciones "+notificaciones.datos)
            System.out.println("successNotificaciones size"+notificaciones.datos.size)
            for (item in notificaciones.datos){
                System.out.println("successNotificaciones ss")
                val data: Boolean = presenterNotificacionesBd!!.getNotificacionBdBool(item.id!!)
                System.out.println("successNotificaciones data "+data)
                if(!data) {
                    presenterNotificacionesBd!!.guardarNotificacionBd(
                        item.id!!,
                        item.notificacion!!,
                        item.informacion!!,
                        item.tipo!!,
                        item.fecha_alta!!,
                        item.segmento!!,
                        item.imagen!!,
                        item.urli!!,
                        item.urlno!!
                    )
                }
            }
            cargaNotificaciones()
        }else{
            System.out.println("successNotificaciones data 2 ")
            for (item in notificaciones.datos){
                System.out.println("successNotificaciones ss")
                val data: Boolean = presenterNotificacionesBd!!.getNotificacionBdBool(item.id!!)
                System.out.println("successNotificaciones data "+data)
                if(!data) {

                    presenterNotificacionesBd!!.guardarNotificacionBd(
                        item.id!!,
                        item.notificacion!!,
                        item.informacion!!,
                        item.tipo!!,
                        item.fecha_alta!!,
                        item.segmento!!,
                        item.imagen!!,
                        item.urli!!,
                        item.urlno!!
                    )
                }
            }

            val intent = Intent(this@HomeActivity, NotificacionesActivity::class.java)
            intent.putExtra("sesion", sesionSo)
            val sp : SharedPreferences = getSharedPreferences("sesionUser", Context.MODE_PRIVATE)
            var editor : SharedPreferences.Editor = sp.edit()
            editor.putString("sesionBandera","0")
            editor.apply()
            limpiarBusesDelMapa()
            startActivity(intent)
            finish()
        }

    }

    override fun successPromociones(promociones: ItemPromociones) {
        System.out.println("promociones")
    }

    override fun error(tipo: Int) {
        Log.e("rutas null", "Error Carga ruta ")
        // Only type 3 is told apart, and only in the log, as an empty-unit error.
        if(tipo ==3 ){
            System.out.println("unidad Vacia Error")
        }
    }

     /**
      * Decoded resource bitmaps are immutable, so a mutable ARGB_8888 copy is made for the Canvas.
      * Text is centered horizontally at width / 2 - 4 px. Vertically, subtracting (descent +
      * ascent) / 2 centers it on a quarter of the height, then it moves 15 px up: height 100,
      * ascent -10 and descent 3 give 25 + 3.5 - 15 = 13.5. An empty text draws nothing, which the
      * plain icon layers rely on.
      */
     fun writeTextOnDrawable(drawableId: Int, text: String, contexto : Context): Bitmap {
        val bm = BitmapFactory.decodeResource(contexto.getResources(), drawableId)
            .copy(Bitmap.Config.ARGB_8888, true)
        val tf =
            Typeface.create("Helvetica", Typeface.BOLD)
        var paint = Paint()
        paint.setStyle(Paint.Style.FILL)
        paint.setColor(Color.BLACK)
        paint.setShadowLayer(4f, 2f, 2f, Color.WHITE)
        paint.setTypeface(tf)
        paint.textAlign = Paint.Align.CENTER
        // Text starts at 13 dp and drops to 7 dp when it does not fit.
        paint.textSize = convertToPixels(contexto, 13).toFloat()
        val textRect = Rect()
        paint.getTextBounds(text, 0, text.length, textRect)
        val canvas = Canvas(bm)

        // Shrink the text when it does not fit in the drawable's width
        if (textRect.width() >= canvas.width - 4)
            paint.textSize = convertToPixels(contexto, 7).toFloat()
        canvas.drawText(text, canvas.width / 2 - 2 - 2f, (canvas.height / 4).toFloat() - (paint.descent() + paint.ascent()) / 2-15, paint)
        return bm
    }

    /**
     * Rounds dp to pixels by adding 0.5 before truncating. Density 2.0 gives 13 * 2 + 0.5 = 26.5,
     * which becomes 26; density 1.5 gives 19.5 + 0.5 = 20.
     */
    fun convertToPixels(context: Context, nDP: Int): Int {
        val conversionScale = context.resources.displayMetrics.density
        return ((nDP * conversionScale) + 0.5f).toInt()
    }


     /**
      * Sets the bell icon from the local database: the filled green icon when
      * verificarNotificacionBd returns true, the clear one otherwise.
      */
     fun cargaNotificaciones(){
        val data : Boolean = presenterNotificacionesBd!!.verificarNotificacionBd()
        System.out.println("CargaNotificaciones    "+data)
        if(data){
            findViewById<FloatingActionButton>(R.id.btnnotificacion).setImageResource(R.drawable.notificaciongreen)
        }else{
            findViewById<FloatingActionButton>(R.id.btnnotificacion).setImageResource(R.drawable.notificaciongreenclear)
        }
    }

    fun actualizaNotificaciones(){


    }

    override fun errorNotifica(tipo: Int) {
    }

    /**
     * Holds the activity that created it. Opening a notification leaves that activity the same way
     * the notification button does, passing the session along.
     */
    class NotificationOpenHandler(val homeActivity: HomeActivity, val sesionSo: String) : OneSignal.NotificationOpenedHandler {
        override fun notificationOpened(result: OSNotificationOpenResult?) {
            val intent = Intent(homeActivity, NotificacionesActivity::class.java)
            intent.putExtra("sesion", sesionSo)
            val sp = homeActivity.getSharedPreferences("sesionUser", Context.MODE_PRIVATE)
            val editor = sp.edit()
            editor.putString("sesionBandera", "0")
            editor.apply()
            homeActivity.limpiarBusesDelMapa()
            homeActivity.startActivity(intent)
            homeActivity.finish()
        }
    }

    /**
     * Implements Scarlet's Lifecycle by delegating to a LifecycleRegistry; init pushes Started
     * into the registry as soon as the object is created.
     */
    class CustomSocketLifecycle(
        val lifecycleRegistry: LifecycleRegistry = LifecycleRegistry()
    ) :
        Lifecycle by lifecycleRegistry {
        init {
            lifecycleRegistry.onNext(LifecycleState.Started)
        }
    }
}
