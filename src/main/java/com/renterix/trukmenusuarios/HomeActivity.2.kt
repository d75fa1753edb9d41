package com.renterix.trukmenusuarios

import android.util.Log
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.renterix.trukmenusuarios.Utils.ConnectionNetWork.InterfazCheckInternet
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
import com.renterix.trukmenusuarios.ui.Opciones.Device.Interfaz.InterfazDevice
import com.renterix.trukmenusuarios.ui.Opciones.Posiciones.Interfaz.InterfazPosicion
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import java.util.ArrayList
import java.util.Timer

class HomeActivity : AppCompatActivity(), OnMapReadyCallback,
    InterfazMap.Vista, Observer, InterfazRutas.Vista,
    InterfazCheckInternet.Vista, InterfazGral.Vista, InterfazSelectRuta, InterfazRuta.Vista,
    InterfazPosicion.Vista, InterfazDevice.Vista, InterfazSocket.Vista, InterfazNotificacion.Vista {

    var socketN: Int = 0
    var position = false
    /**
     * Null until assigned, so readers must handle the null case.
     */
    var latitud_longitudEmpresa: LatLng? = null
    private var dat = ""
    var config = false
    var timerComprobarSocket: Timer? = null
    var presenterSocket: PresenterSocket? = null
    var trazoB: Boolean = false
    var paradasT: Boolean = false
    var polySi: Boolean = false
    /**
     * These lateinit properties throw UninitializedPropertyAccessException if read before they are
     * assigned, so each must be set before its first use.
     */
    lateinit var webapi: String
    lateinit var proyecto: String
    lateinit var url: String
    lateinit var tipo_usuario: String
    lateinit var id_usuario: String
    lateinit var claveEmpresa: String
    lateinit var rutaReg: String
    /**
     * The marker lists are lateinit too, so reading or adding to one before it is created throws.
     */
    lateinit var markers2Array: ArrayList<Marker>
    lateinit var markers1Array: ArrayList<Marker>
    lateinit var markers3Array: ArrayList<Marker>
    var GloboTexto: TextView? = null
    lateinit var claveAux: String
    var vacia: Boolean = false
    var mapAniSi = false
    var banderaIcono = false
    var alertaCancelaRecojo: AlertaCancelaRecojo? = null

    /**
     * Observer callback. Each call replaces dat with the latest value, so earlier values are not
     * kept. Every call is also logged at error level under the tag "msn".
     */
    override fun update(checked: String) {
        Log.e("msn", "" + checked)
        dat = checked
    }
}
