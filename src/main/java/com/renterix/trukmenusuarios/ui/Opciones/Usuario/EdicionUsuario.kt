/*
 * Lets the signed-in user edit their profile (name, email and a pickup location string), change
 * their password or request a recovered one. onCreate reads the "sesionUser" preferences and the
 * launching intent, fills the form through cargaDatos and wires every view listener. The two
 * checkboxes switch the form between save, change-password and recover modes through
 * vista_botones. Button actions go to PresenterUsuario, which answers through the
 * InterfazUsuario.Vista callbacks at the end of the class. The success callbacks write the new
 * values back to the same preferences, so the next load shows them.
 */
package com.renterix.trukmenusuarios.ui.Opciones.Usuario

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.renterix.trukmenusuarios.HomeActivity
import com.renterix.trukmenusuarios.R
import com.renterix.trukmenusuarios.Utils.SingletonGlobal.FuncionesGlobales
import com.renterix.trukmenusuarios.ui.Alertas.AlertasGenerales.Interfaz.InterfazGral
import com.renterix.trukmenusuarios.ui.Alertas.AlertasGenerales.Presenter.PresenterGral
import com.renterix.trukmenusuarios.ui.Opciones.Ubicacion.MapaCoordenada
import com.renterix.trukmenusuarios.ui.Opciones.Usuario.Interfaz.InterfazUsuario
import com.renterix.trukmenusuarios.ui.Opciones.Usuario.Presenter.PresenterUsuario
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.floatingactionbutton.FloatingActionButton

class EdicionUsuario : AppCompatActivity(),
    InterfazUsuario.Vista,
    InterfazGral.Vista {
    /**
     * Log tag and request code shared by both location permission requests below.
     */
    private val TAG: String = "Permission Android"
    private val RECORD_REQUEST_CODE = 101
    var usuarioPresenter: PresenterUsuario? = null
    var presenterAlert: PresenterGral? = null
    /**
     * Session value received from the intent and passed on unchanged to HomeActivity and
     * MapaCoordenada.
     */
    var sesionSo: String = ""
    var nombreUser: String = ""
    /**
     * Location as "lat,lng" text; it is sent to MapaCoordenada and saved to preferences after a
     * successful update.
     */
    var ubicacionU: String = ""
    var email: String = ""
    var socketN: String = ""
    /**
     * First part of a location received as the intent extra "posiciona"; when non-empty,
     * cargaDatos joins it with pos2 and uses it instead of the stored location.
     */
    var pos: String = ""
    var pos2: String = ""
    var usuario: String = ""
    var empresa: String = ""
    /**
     * Stored "datoC" value; the change-password button checks the typed old password against it,
     * and succesCambio replaces it.
     */
    var pass1: String = ""
    var idUsuario: String = ""
    var latitudeGPS: Double = 0.0
    var longitudeGPS: Double = 0.0

    var latitudeNetwork: Double = 0.0
    var longitudeNetwork: Double = 0.0
    var latitudeBest: Double = 0.0
    var longitudeBest: Double = 0.0
    var latitudeValueGPS: TextView? = null
    var longitudeValueGPS: TextView? = null
    var latitudeValueNetwork: TextView? = null
    var longitudeValueNetwork: TextView? = null
    var latitudeValueBest: TextView? = null
    var longitudeValueBest: TextView? = null
    var locationManager: LocationManager? = null
    var loc: LocationManager? = null
    var isLocationP: Boolean= false
    var posicion: LatLng? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user)
        supportActionBar!!.hide()

        locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager

        // Both presenters get this activity twice, as context and as the view that receives their
        // callbacks.
        usuarioPresenter = PresenterUsuario(
            this,
            this
        )
        presenterAlert = PresenterGral(this,this)

        val prefs: SharedPreferences =
            getSharedPreferences("sesionUser", Context.MODE_PRIVATE)
        // With "" as the default, a missing key reads as an empty string.
        usuario = prefs.getString("usuario", "")!!
        empresa = prefs.getString("claveEmpresa", "")!!
        pass1 = prefs.getString("datoC", "")!!
        idUsuario = prefs.getString("idUsuario", "")!!

        val intent = intent
        // Whenever the intent has extras, it must carry all three strings, because getStringExtra
        // returns null for a missing one and !! then throws.
        if (intent.getExtras() != null) {
            sesionSo = getIntent().getStringExtra("sesion")!!
            pos = getIntent().getStringExtra("posiciona")!!
            pos2= getIntent().getStringExtra("posicionb")!!
            println("posicionRecibe $pos")
        }
        // Runs after the extras are read so that a location passed in replaces the stored one.
        cargaDatos(pos,pos2)
        findViewById<FloatingActionButton>(R.id.home).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent =
                    Intent(this@EdicionUsuario, HomeActivity::class.java)
                intent.putExtra("sesion", sesionSo)
                // socketN is sent as the Int 1, unlike the String field of the same name.
                intent.putExtra("socketN", 1)
                startActivity(intent)
               this@EdicionUsuario.finish()
            }
        })

        // Keeps the two checkboxes mutually exclusive before the layout is recomputed.
        findViewById<CheckBox>(R.id.checkU).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                findViewById<CheckBox>(R.id.checkR).isChecked=false
               vista_botones()
            }
        })
        findViewById<CheckBox>(R.id.checkR).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                findViewById<CheckBox>(R.id.checkU).isChecked=false
                vista_botones()
            }
        })
        findViewById<EditText>(R.id.ubicacionText).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // requestPermissions is asynchronous, so the check below sees the grant state from
                // before the user answers; on the first tap it usually finds no grant.
                setupPermissions()
                if (ActivityCompat.checkSelfPermission(
                        this@EdicionUsuario,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    ) == PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(
                        this@EdicionUsuario,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    // Without a GPS fix yet the field keeps what it holds.
                    val locationGPS: Location? = locationManager!!.getLastKnownLocation(LocationManager.GPS_PROVIDER)
                    if (locationGPS != null)
                        // Writes the fix as "lat,lng", e.g. "19.43,-99.13", using the default
                        // Double toString.
                        findViewById<EditText>(R.id.ubicacionText).setText(locationGPS.latitude.toString() + "," + locationGPS.longitude.toString())
                }
            }
        })
        // Opens the map screen with the current location and closes this one, so the form is
        // rebuilt when the activity is started again.
        findViewById<LinearLayout>(R.id.ubi).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent =
                    Intent(this@EdicionUsuario,  MapaCoordenada::class.java)
                intent.putExtra("sesion", sesionSo)
                intent.putExtra("posicion", ubicacionU)
                startActivity(intent)
               this@EdicionUsuario.finish()
            }
        })
        // Same action as tapping the ubi row.
        findViewById<AppCompatImageButton>(R.id.bntUbicacion).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent =
                    Intent(this@EdicionUsuario,  MapaCoordenada::class.java)
                intent.putExtra("sesion", sesionSo)
                intent.putExtra("posicion", ubicacionU)
                startActivity(intent)
               this@EdicionUsuario.finish()
            }
        })


        findViewById<Button>(R.id.btnRecover).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The trailing 1 is passed to the presenter as it stands.
                usuarioPresenter!!.recuperarPass(empresa,usuario,1)

            }
        })
        findViewById<Button>(R.id.btnChange).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
               // The first field holds the current password and is checked against the stored
               // value; the second is sent as the new password and is not compared with anything
               // else.
               var passA =  findViewById<EditText>(R.id.passwordN1).text.toString()
               var passB =  findViewById<EditText>(R.id.passwordN2).text.toString()
                if(FuncionesGlobales.instance.claveCoincide(passA, pass1)){
                    usuarioPresenter!!.cambioPass(empresa,usuario,passB,2)
                }else{
                    presenterAlert!!.showMensaje(this@EdicionUsuario,"Contraseña anterior erronea")
                }
            }
        })

        // Reads all three fields into the class properties, then checks them in the order email,
        // name, location and shows a message for the first empty one. Only an exact empty string
        // is rejected, so a field holding only spaces passes.
        findViewById<Button>(R.id.btnSave).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                email =  findViewById<EditText>(R.id.emailtext).text.toString()
                nombreUser =  findViewById<EditText>(R.id.username).text.toString()
                ubicacionU =  findViewById<EditText>(R.id.ubicacionText).text.toString()
                if(email!=""){
                    if(nombreUser!=""){
                        if(ubicacionU!=""){
                            usuarioPresenter!!.actualizaUsuario(empresa,idUsuario,nombreUser,email,ubicacionU,usuario,3)
                        }else{
                            presenterAlert!!.showMensaje(this@EdicionUsuario,"Campo ubicación no debe estar vacio")
                        }
                    }else{
                        presenterAlert!!.showMensaje(this@EdicionUsuario,"Campo nombre no debe estar vacio")
                    }
                }else{
                    presenterAlert!!.showMensaje(this@EdicionUsuario,"Campo email no debe estar vacio")
                }

            }
        })


        // Returns true only for IME_ACTION_SEND, which consumes that action; any other action
        // returns false and keeps the default editor handling.
        findViewById<EditText>(R.id.passwordN2).setOnEditorActionListener(object :
            TextView.OnEditorActionListener {
            override fun onEditorAction(
                v: TextView?,
                actionId: Int,
                event: KeyEvent?
            ): Boolean {
                println("accionv " + v)
                println("accionid " + actionId)
                println("accione " + event)
                var handled=false

                if (actionId== EditorInfo.IME_ACTION_SEND){

                    println("accionv " + v)
                    handled=true
                }

                return handled
            }
        })


    }

    /**
     * Sets the form for one of three modes. With checkU checked, it shows both password rows and
     * the change button. With checkR checked, it shows only the recover button. With neither
     * checked, it shows only the save button. checkU wins if both are somehow checked.
     */
    fun vista_botones(){
        if(findViewById<CheckBox>(R.id.checkU).isChecked){
            findViewById<LinearLayout>(R.id.passN1).visibility=View.VISIBLE
            findViewById<LinearLayout>(R.id.passN2).visibility=View.VISIBLE
            findViewById<Button>(R.id.btnChange).visibility=View.VISIBLE
            findViewById<Button>(R.id.btnSave).visibility=View.GONE
            findViewById<Button>(R.id.btnRecover).visibility=View.GONE
            findViewById<CheckBox>(R.id.checkR).isChecked=false
        }else if(findViewById<CheckBox>(R.id.checkR).isChecked){
            findViewById<LinearLayout>(R.id.passN1).visibility=View.GONE
            findViewById<LinearLayout>(R.id.passN2).visibility=View.GONE
            findViewById<Button>(R.id.btnChange).visibility=View.GONE
            findViewById<Button>(R.id.btnSave).visibility=View.GONE
            findViewById<Button>(R.id.btnRecover).visibility=View.VISIBLE
            findViewById<CheckBox>(R.id.checkU).isChecked=false
        }else{
            findViewById<LinearLayout>(R.id.passN1).visibility=View.GONE
            findViewById<LinearLayout>(R.id.passN2).visibility=View.GONE
            findViewById<Button>(R.id.btnChange).visibility=View.GONE
            findViewById<Button>(R.id.btnSave).visibility=View.VISIBLE
            findViewById<Button>(R.id.btnRecover).visibility=View.GONE
        }
    }

    /**
     * Fills the name, location and email fields from preferences. A non-empty pos overrides the
     * stored location; for example, pos "19.4" and pos2 "-99.1" give "19.4,-99.1" in both the
     * field and ubicacionU. Otherwise the stored "parada_ascenso" text is shown.
     */
    fun cargaDatos(pos:String,pos2:String){
        val prefs: SharedPreferences =
            getSharedPreferences("sesionUser", Context.MODE_PRIVATE)
        nombreUser = prefs.getString("nombre", "")!!
        ubicacionU = prefs.getString("parada_ascenso", "")!!
        email = prefs.getString("email", "")!!

        findViewById<EditText>(R.id.username).setText(nombreUser)
        if(pos!=""){
            findViewById<EditText>(R.id.ubicacionText).setText(pos+","+pos2)
            ubicacionU=pos+","+pos2
        }else{
            findViewById<EditText>(R.id.ubicacionText).setText(ubicacionU)
        }
        findViewById<EditText>(R.id.emailtext).setText(email)

    }

    /**
     * Requests coarse and fine location separately, each only when it is not granted. isLocationP
     * becomes true only when fine location was missing and is never reset here.
     */
    private fun setupPermissions() {
        val permission = ContextCompat.checkSelfPermission(this,
            Manifest.permission.ACCESS_COARSE_LOCATION)
        if (permission != PackageManager.PERMISSION_GRANTED) {
            Log.i(TAG, "Permission to record denied")
            makeRequest()
        }
        val permission2 = ContextCompat.checkSelfPermission(this,
            Manifest.permission.ACCESS_FINE_LOCATION)
        if (permission2 != PackageManager.PERMISSION_GRANTED) {
            Log.i(TAG, "Permission to record denied")
            makeRequest2()
            isLocationP=true
        }
    }

    /**
     * Both request helpers use the same request code, and the class has no permission-result
     * override.
     */
    private fun makeRequest() {
        ActivityCompat.requestPermissions(this,
            arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION),
            RECORD_REQUEST_CODE)
    }
    private fun makeRequest2() {
        ActivityCompat.requestPermissions(this,
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
            RECORD_REQUEST_CODE)
    }
    /**
     * The server response is ignored; the user sees a fixed message.
     */
    override fun succesRecuperar(respuesta: String) {
        presenterAlert!!.showMensaje(this,"Se envió un correo con su nueva contraseña")
        println("Se envió un correo con su nueva contraseña")
    }
    override fun errorRecuperar(respuesta: String) {
        presenterAlert!!.showMensaje(this,"Error al recuperar contraseña")
        println("Error al recuperar contraseña")
    }
    override fun errorCambio(respuesta: String) {
        presenterAlert!!.showMensaje(this,"Error al cambiar contraseña")
        println("Error al cambiar contraseña")
    }
    override fun succesCambio(respuesta: String) {
        // Reads the new-password field when the response arrives, not when the button was pressed,
        // and stores the resumenClave result so later checks compare against it.
        pass1 = FuncionesGlobales.instance.resumenClave(findViewById<EditText>(R.id.passwordN2).text.toString())
        getSharedPreferences("sesionUser", Context.MODE_PRIVATE).edit().putString("datoC", pass1).apply()
        presenterAlert!!.showMensaje(this,"Nueva Contraseña establecida")
        println("Nueva Contraseña establecida")
    }
    override fun successActualizaUsuario(respuesta: String) {
        // Saves the values captured when Save was pressed, which keeps the preferences in line
        // with what was sent.
        getSharedPreferences("sesionUser", Context.MODE_PRIVATE).edit().putString("nombre", nombreUser)
            .putString("email", email).putString("parada_ascenso", ubicacionU).apply()
        presenterAlert!!.showMensaje(this,"Datos de usuario actualizados Correctamente")
    }
    override fun errorActualiza(respuesta: String) {
        // Unlike the other error callbacks, this one appends the server response to the message.
        presenterAlert!!.showMensaje(this, "Error Actualizacion de datos "+respuesta)
    }
    /**
     * Required by the view interface; it only prints an empty line.
     */
    override fun successpasajeroAbordo(respuesta: String) {
        println("")
    }
    override fun errorpasajeroAbordo(respuesta: String) {
       println("")
    }
    override fun success() {
        println("")
    }
    /**
     * Required by the view interface and left empty.
     */
    override fun errorRecojo(respuesta: String) {

    }

    override fun successRecojo(respuesta: String) {

    }


}
