/*
 * Drives a sign-in screen that turns an email and password into a stored session through a chain
 * of asynchronous presenter calls. A click validates the fields, shows a loading indicator and
 * asks PresenterValidar about the email. Each success callback saves its results to the
 * "sesionUser" preferences and starts the next request: company lookup, then user login, then the
 * socket login, which opens HomeActivity. Every error callback closes the loading indicator and
 * shows an alert. The shared fields carry values from one step to the next, so the callbacks
 * depend on arriving in this order.
 */
package com.renterix.trukmenusuarios.ui.Authentication.views

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.renterix.trukmenusuarios.HomeActivity
import com.renterix.trukmenusuarios.R
import com.renterix.trukmenusuarios.Utils.Animaciones.InterfazAnim.InterfazAnim
import com.renterix.trukmenusuarios.Utils.Animaciones.PresenterAnim.PresenterAnim
import com.renterix.trukmenusuarios.Utils.SingletonGlobal.FuncionesGlobales
import com.renterix.trukmenusuarios.ui.Alertas.AlertasGenerales.AlertaInfo
import com.renterix.trukmenusuarios.ui.Alertas.AlertasGenerales.Interfaz.InterfazGral
import com.renterix.trukmenusuarios.ui.Alertas.AlertasGenerales.Presenter.PresenterGral
import com.renterix.trukmenusuarios.ui.Alertas.Idioma.AlertaIdioma
import com.renterix.trukmenusuarios.ui.Alertas.Idioma.InterfazIdioma
import com.renterix.trukmenusuarios.ui.Authentication.EjemploObservable.Subject
import com.renterix.trukmenusuarios.ui.Authentication.interfaz.InterfazLogin
import com.renterix.trukmenusuarios.ui.Authentication.interfaz.InterfazSocket
import com.renterix.trukmenusuarios.ui.Authentication.interfaz.InterfazValidar
import com.renterix.trukmenusuarios.ui.Authentication.modelo.ItemUsuario
import com.renterix.trukmenusuarios.ui.Authentication.modelo.Item_UserSocket
import com.renterix.trukmenusuarios.ui.Authentication.modelo.Item_dominio
import com.renterix.trukmenusuarios.ui.Authentication.modelo.Item_empresa
import com.renterix.trukmenusuarios.ui.Authentication.presenter.PresenterLogin
import com.renterix.trukmenusuarios.ui.Authentication.presenter.PresenterSocket
import com.renterix.trukmenusuarios.ui.Authentication.presenter.PresenterValidar

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView

/**
 * The activity is the view for every presenter it creates and receives each of their callbacks
 * itself. It also answers the language dialog through InterfazIdioma.
 */
class LoginActivity : AppCompatActivity(), Subject,InterfazAnim.Vista, InterfazValidar.Vista, InterfazGral.Vista, InterfazLogin.Vista,InterfazSocket.Vista,InterfazIdioma {
    var presenter: PresenterAnim? = null
    var presenterAlert: PresenterGral? = null
    var presenterValidar: PresenterValidar? = null
    var presenterLogin: PresenterLogin? = null
    var presenterSocket: PresenterSocket? = null
    /**
     * These fields hold state across the callback chain. empresa is set in successValidar,
     * claveempresa and webapi in successEmpresa, and usuario and contrasena on the login click.
     */
    var empresa = ""
    var claveempresa = ""
    var usuario = ""
    /**
     * Holds "1" or "0" from the checkbox. It starts as "1" until the box is clicked, and
     * successLogin stores it as "sesion" only for an active user.
     */
    var sesCheked = "1"
    var contrasena=""

    /**
     * Stays empty until successEmpresa fills it. The socket login in successLogin passes it on, so
     * the company step must finish first.
     */
    var webapi = ""
    lateinit var btnlogin: TextView
    lateinit var username: EditText
    lateinit var passwordTe: EditText
    lateinit var btnIdioma: View
    lateinit var check: CheckBox
    lateinit var txtidioma: TextView

    override fun register(observer: com.renterix.trukmenusuarios.ui.Authentication.EjemploObservable.Observer) {
        TODO("not implemented")
    }

    override fun unregister(observer: com.renterix.trukmenusuarios.ui.Authentication.EjemploObservable.Observer) {
        TODO("not implemented")
    }

    override fun notifyObservers() {
        TODO("not implemented")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        btnlogin = findViewById(R.id.btnlogin)
        username = findViewById(R.id.username)
        passwordTe = findViewById(R.id.passwordTe)
        btnIdioma = findViewById(R.id.btnIdioma)
        check = findViewById(R.id.check)
        txtidioma = findViewById(R.id.txtidioma)
        // Throws if the theme provides no support action bar.
        supportActionBar!!.hide()
        presenter = PresenterAnim()
        presenterAlert = PresenterGral(this, this)
        presenterValidar = PresenterValidar(this, this)
        presenterLogin = PresenterLogin(this, this)
        presenterSocket = PresenterSocket(this, this)

        // The language is selected before actualizarTextos runs, so the first hints and labels
        // match it. actualizarTextos needs the views bound above, because they are lateinit.
        FuncionesGlobales.instance.idioma.selectIdiom(this)
        actualizarTextos()

        btnlogin.setOnClickListener {
            // An empty field stops the flow before any loading indicator or request, and shows an
            // alert instead.
            if (username.text.length == 0) {
                presenterAlert!!.showMensaje(this, "Campo email requerido")
                return@setOnClickListener
            }
            //Validar la contraseña
            if (passwordTe.text.length == 0) {
                presenterAlert!!.showMensaje(this, "Campo contraseña requerido")
                return@setOnClickListener
            }
            // The values are captured here because successLogin later saves usuario and derives
            // "datoC" from contrasena.
            usuario = username.text.toString()
            contrasena=passwordTe.text.toString()
            // The loading indicator stays open until an error callback, the inactive-user branch
            // or successLoginSocket cancels it.
            presenterAlert!!.showLoad()
            presenterValidar!!.loadService(username.text.toString())
            return@setOnClickListener
        }
        // Each click creates a new AlertaIdioma and replaces the previous one in dialogIdioma. Its
        // selection comes back through selectidioma.
        btnIdioma.setOnClickListener {
            dialogIdioma = AlertaIdioma(
                this,
                this,
                "Alerta",
                "Acceso incorrecto",
                windowManager
            )
            dialogIdioma!!.show()
        }

        // Reads the checkbox state after the click and turns true into "1" and false into "0".
        check.setOnClickListener {
            println("check value ${check.isChecked}")
            if (check.isChecked){
                sesCheked = "1"
            }else{
                sesCheked = "0"
            }

        }

    }

    /**
     * First success step. It saves the company key and id from the first entry of datos, which
     * throws if datos is null or empty, and requests the company details by id.
     */
    override fun successValidar(data: Item_dominio) {
        println("Validacion exitosa $data")
        val editor = getSharedPreferences("sesionUser", Context.MODE_PRIVATE).edit()
        editor.putString("claveEmpresa", data.datos!![0].clave)
        editor.putString("idEmpresa", data.datos!![0].id)

        editor.apply()
        // The id becomes empresa and is passed straight to loadServiceEmpresa.
        empresa = data.datos!![0].id.toString()
        presenterLogin!!.loadServiceEmpresa(empresa)

    }

    /**
     * Shared by the validation and company steps. It closes the loading indicator and shows a
     * fixed Spanish message instead of the idioma texts.
     */
    override fun errorValidar() {
        presenterAlert!!.cancelLoad()
        val mensaje2 =
            AlertaInfo(
                this,
                "Alerta",
                "Acceso incorrecto consulta a tu empresa sobre el acceso de favor"
            )
        mensaje2.show()

         }

    /**
     * Third success step. It saves the user profile from the first entry of datos, then either
     * continues to the socket login or stops.
     */
    override fun successLogin(obj: ItemUsuario) {
        println("sesion checked $sesCheked")
        val editor = getSharedPreferences("sesionUser", Context.MODE_PRIVATE).edit()
        // The "remember session" choice is kept only for an active user. For example, if estatus
        // is "0", "sesion" is stored as "0" even when the box was checked.
        editor.putString("sesion", if (obj.datos!![0].estatus == "1") sesCheked else "0")
        editor.putString("sesionBandera", "1")

        editor.putString("usuario", usuario)

        editor.putString("idUsuario", obj.datos!![0].id)
        editor.putString("id_cli", obj.datos!![0].id_cli)
        editor.putString("nombre", obj.datos!![0].nombre)
        editor.putString("ruta1", obj.datos!![0].ruta1)
        editor.putString("ruta2", obj.datos!![0].ruta2)
        editor.putString("ruta3", obj.datos!![0].ruta3)
        editor.putString("ruta4", obj.datos!![0].ruta4)
        editor.putString("horario", obj.datos!![0].horario)
        editor.putString("clave_parada", obj.datos!![0].clave_parada)
        editor.putString("parada_ascenso", obj.datos!![0].parada_ascenso)
        editor.putString("email", obj.datos!![0].email)
        editor.putString("tipo_usuario", obj.datos!![0].tipo_usuario)
        editor.putString("estatus", obj.datos!![0].estatus)
        editor.putString("sesionUSER", obj.datos!![0].sesion)
        // "datoC" is the value resumenClave returns for the password captured at click time.
        editor.putString("datoC", FuncionesGlobales.instance.resumenClave(contrasena))


        editor.apply()

        // Only estatus "1" continues. The socket call uses the webapi saved in successEmpresa. Any
        // other value ends the chain with the inactive-user alert, and the profile written above
        // stays saved.
        if (obj.datos!![0].estatus == "1") {
            presenterSocket!!.loadService("usuariosapp", "<socket-password>", "", webapi)
        } else {
            presenterAlert!!.cancelLoad()
            AlertaInfo(
                this,
                FuncionesGlobales.instance.idioma.txt_alert,
                FuncionesGlobales.instance.idioma.user_inactivo
            ).show()
        }
    }

    /**
     * Uses the localized alert title and text, unlike errorValidar and errorEmpresa.
     */
    override fun errorLogin() {
        presenterAlert!!.cancelLoad()

        AlertaInfo(
            this,
            FuncionesGlobales.instance.idioma.txt_alert,
            FuncionesGlobales.instance.idioma.txt_error_indi
        ).show()
    }

    /**
     * Second success step. It saves the company's settings and colors, overwriting the
     * "claveEmpresa" written in successValidar, then starts the user login.
     */
    override fun successEmpresa(obj: Item_empresa) {
        val editor = getSharedPreferences("sesionUser", Context.MODE_PRIVATE).edit()
        // Throws if clave is null, so the login below always receives a non-null key.
        claveempresa = obj.datos!![0].clave!!
        editor.putString("nombreEmpresa", obj.datos!![0].nombre)
        editor.putString("claveEmpresa", obj.datos!![0].clave)
        editor.putString("color1Empresa", obj.datos!![0].color1)
        editor.putString("color2Empresa", obj.datos!![0].color2)
        editor.putString("correosEmpresa", obj.datos!![0].correos)
        editor.putString("latitud_longitudEmpresa", obj.datos!![0].latitud_longitud)
        editor.putString("telefonosEmpresa", obj.datos!![0].telefonos)
        editor.putString("urlEmpresa", obj.datos!![0].url)
        editor.putString("estatusEmpresa", obj.datos!![0].estatus)
        editor.putString("geocerca", obj.datos!![0].geocerca)
        editor.putString("webapi", obj.datos!![0].webapi)
        editor.putString("proyecto", obj.datos!![0].proyecto)

        editor.apply()
        webapi = obj.datos!![0].webapi!!
        // Reads the fields again rather than usuario and contrasena, so any edit made while
        // requests run is what gets sent.
        presenterLogin!!.loadService(username.text.toString(), passwordTe.text.toString(), claveempresa)

    }

    override fun errorEmpresa() {
        presenterAlert!!.cancelLoad()
        val mensaje2 =
            AlertaInfo(
                this,
                "Alerta",
                "Acceso incorrecto consulta a tu empresa sobre el acceso de favor"
            )
        mensaje2.show()
    }

    /**
     * Final step. It saves the session id, resets the "SocketCreate" flag to "0", closes the
     * loading indicator and opens HomeActivity with the session and socketN 0.
     */
    override fun successLoginSocket(obj: Item_UserSocket, sesion: String) {
        val editor = getSharedPreferences("sesionUser", Context.MODE_PRIVATE).edit()
        editor.putString("SesionID", sesion)
        editor.apply()

        var editor2=getSharedPreferences("SocketCreate", Context.MODE_PRIVATE).edit()
        editor2.putString("BanderaSocket","0")
        editor2.apply()

        var i = Intent(this, HomeActivity::class.java)
        i.putExtra("sesion", sesion)
        i.putExtra("socketN", 0)
        presenterAlert!!.cancelLoad()
        startActivity(i)
        // Finishing removes the login screen, so Back from HomeActivity does not return here.
        finish()

    }

    /**
     * Socket failures reuse the generic error alert.
     */
    override fun errorSocket() {
        error()
    }

    override fun error() {
        presenterAlert!!.cancelLoad()
        val mensaje2 =
            AlertaInfo(
                this,
                "Alerta",
                "Acceso incorrecto consulta a tu empresa sobre el acceso de favor"
            )
        mensaje2.show()
    }

    override fun success() {
        TODO("not implemented")
    }


    /**
     * Callback from AlertaIdioma after a language is chosen. It refreshes the visible texts.
     */
    override fun selectidioma() {
        actualizarTextos()
    }


    /**
     * Copies the current idioma strings into the hints, the button and the language label.
     */
    fun actualizarTextos() {
        username.setHint(FuncionesGlobales.instance.idioma.txt_usuario)
        passwordTe.hint = FuncionesGlobales.instance.idioma.txt_pass

        // The label shows "Español" when txt_selectiodima equals "Seleccionar idioma". Any other
        // value shows "English".
        if (FuncionesGlobales.instance.idioma.txt_selectiodima == "Seleccionar idioma") {
            txtidioma.text = "Español"
        } else {
            txtidioma.text = "English"
        }

        btnlogin.text = FuncionesGlobales.instance.idioma.txt_iniciarsesion
    }
    /**
     * Holds the most recent language dialog created by the btnIdioma listener. It stays null until
     * the first click.
     */
    var dialogIdioma: AlertaIdioma? = null
}
