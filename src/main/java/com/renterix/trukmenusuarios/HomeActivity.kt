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

/**
 * This one activity serves as the view for every presenter it holds and as the map-ready callback,
 * so each presenter reports straight back into this instance.
 */
class HomeActivity : AppCompatActivity(), OnMapReadyCallback, InterfazMap.Vista, Observer, InterfazRutas.Vista, InterfazCheckInternet.Vista, InterfazGral.Vista, InterfazSelectRuta, InterfazRuta.Vista, InterfazPosicion.Vista, InterfazDevice.Vista, InterfazSocket.Vista, InterfazNotificacion.Vista {
    var ruta: Rutas? = null
    var rutaAux: Rutas? = null
    var presenter: PresenterMap? = null
    var presenterNotificacion: PresenterNotificacion? = null
    var rutas: Item_rutas? = null
    var paradas: Item_paradas? = null
    var presenterRutas: PresenterRutas? = null
    var presenterRutasBd: PresenterBdRutas? = null
    var presenterCheckInternet: PresenterCheckInternet? = null
    var presenterPosition: PresenterPosicion? = null
    var presenterDevice: PresenterDevice? = null
    private var presenterSocket: PresenterSocket? = null
    var presenterNotificacionesBd: PresenterNotificacionesBd? = null
    /**
     * A GoogleMap is only handed out through onMapReady; reading this before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mMap: GoogleMap
    var dat = ""
    internal var drawer: DrawerLayout? = null
    internal var leftDrawer: ScrollView? = null
    var sesionSo = ""
    private var latitud_longitudEmpresa: LatLng? = null
    private var puntosRuta: ArrayList<LatLng>? = null
    var sizeBuses = 0
    var isChangeRuta = false
    val DELAY = 50
    var hayInternet = true
    /**
     * Points added to a PolylineOptions builder accumulate, so this instance keeps every earlier
     * point until it is replaced.
     */
    var options = PolylineOptions()
    /**
     * Map shapes can only be removed or changed through the object returned when they were added,
     * so these references are kept.
     */
    var polylineFinal: Polyline? = null
    var marcadorBase: Marker? = null
    var marcador: Marker? = null
    var marcadorTexto: Marker? = null
    var isOpenInfo = true
    val tiempoAN = 60000
    /**
     * A java.util.Timer that has been cancelled cannot take new tasks (scheduling throws
     * IllegalStateException), so restarting any of these timers means replacing it with a new
     * Timer.
     */
    var timer = Timer()
    var timerInfoUnidad = Timer()
    var timerComprobarUbicacion = Timer()
    /**
     * Nullable and privately settable, unlike the other timers: only this class can create or
     * replace it, and it stays null until then.
     */
    var timerComprobarSocket: Timer? = null
        private set
    var timerNotificaciones = Timer()
    var listaBusesMarker: ArrayList<Marker>? = null
    var markersBase = ArrayList<Marker>()
    var markersText = ArrayList<Marker>()
    var pocisionIndexUbicacionOld: ArrayList<Int>? = null
    var rutaHistorial = ""
    var puntoUbicacionActual: LatLng? = null
    var rutaActiva = false
    var geocerca = 0
    var presenterParadasRutaBD: PresenterBd? = null
    private var webapi = ""
    private var proyecto = ""
    private var url = ""
    private var tipo_usuario = ""
    private var id_usuario = ""
    private var claveEmpresa = ""
    private var rutaReg = ""
    private var config = false
    private var mapAniSi = false
    private var polySi = false
    private var trazoB = false
    private var paradasT = false
    private var position = false
    /**
     * Unlike the other marker lists, this one allows null entries, so each element needs a null
     * check before use.
     */
    private var markers2Array = ArrayList<Marker?>()
    private var markers1Array = ArrayList<Marker>()
    private var markers3Array = ArrayList<Marker>()
    private var vacia = true
    var presenterAlert: PresenterGral? = null
    var presenterRutaN: PresenterRuta? = null
    // Alerta informacion Unidad
    var isRuninbuslista: ArrayList<Boolean?>? = null
    var isRuningCar = false
    var banSS = 0
    /**
     * The outer list, each inner list and each point are all nullable, so every level needs a null
     * check.
     */
    var puntosSeguimientoDeRutaBuses: ArrayList<ArrayList<LatLng?>?>? = null
    var banderaInfoUnidad = 0
    private var banderaIcono = false
    var listaUnidades: Item_unidades? = null
    var dialogMensaje: AlertaHorarios? = null
    var dialogMensajeAdmin: AlertaHorariosAdmin? = null
    var optionAlert = 0
    var isSavedInstance = false
    private var alertaCancelaRecojo: AlertaCancelaRecojo? = null
    var alertAction: AlertaInfoAction? = null
    var esfueraderuta = false
    private var socketN =0
    private var GloboTexto: TextView? = null
    private var claveAux = ""
    var alertNotificacion: AlertaNotificacion? = null
}
