/*
 * Hosts a suggestion form whose data goes through two presenters. Picking a route opens a
 * full-screen AlertaHorariosBuzon dialog, which calls back selectRuta. That callback fills the
 * route and shift and asks PresenterRutas for the route's units, which come back in
 * successInfoUnidades. Sending checks that every field is non-empty and that the email matches a
 * pattern before PresenterHorariosBuzon.enviaSugerencia is called. The result is shown in
 * successSugerencia or errorSugerencia. The ruta and turno fields are set only by selectRuta, so a
 * route must be picked before each send.
 */
package com.renterix.trukmenusuarios.ui.Opciones.Buzon

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.util.Patterns
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.renterix.trukmenusuarios.HomeActivity
import com.renterix.trukmenusuarios.R
import com.renterix.trukmenusuarios.Utils.SingletonGlobal.FuncionesGlobales
import com.renterix.trukmenusuarios.ui.Alertas.AlertasGenerales.AlertaInfo
import com.renterix.trukmenusuarios.ui.Alertas.AlertasGenerales.Interfaz.InterfazGral
import com.renterix.trukmenusuarios.ui.Alertas.Horarios.AlertaHorariosBuzon
import com.renterix.trukmenusuarios.ui.Alertas.Horarios.Interfaz.InterfaceBuzon
import com.renterix.trukmenusuarios.ui.Alertas.Horarios.Presenter.PresenterHorariosBuzon
import com.renterix.trukmenusuarios.ui.BaseMain.Interface.InterfazRutas
import com.renterix.trukmenusuarios.ui.BaseMain.Interface.InterfazSelectRutaBuzon
import com.renterix.trukmenusuarios.ui.BaseMain.Modelo.Item_paradaactual
import com.renterix.trukmenusuarios.ui.BaseMain.Modelo.Item_paradas
import com.renterix.trukmenusuarios.ui.BaseMain.Modelo.Item_rutas
import com.renterix.trukmenusuarios.ui.BaseMain.Modelo.Item_ubicacion
import com.renterix.trukmenusuarios.ui.BaseMain.Modelo.Item_unidades
import com.renterix.trukmenusuarios.ui.BaseMain.Modelo.Rutas
import com.renterix.trukmenusuarios.ui.BaseMain.Presenter.PresenterRutas
import com.google.android.material.floatingactionbutton.FloatingActionButton

class BuzonSugerenciasActivity : AppCompatActivity(), InterfazGral.Vista,InterfazSelectRutaBuzon,
    InterfaceBuzon.Vista,InterfazRutas.Vista {


    /**
     * Session values read from the launching intent in onCreate and passed unchanged to
     * enviaSugerencia and loadServiceInfoUnidad.
     */
    var socketN: Int = 0
    var sesionSo: String = ""
    var id_usuario: String = ""
    var claveEmpresa: String = ""

    /**
     * Filled only in selectRuta and emptied after a successful send; the empty check in the send
     * handler depends on this.
     */
    var ruta: String = ""
    var turno: String = ""
    var unidad: String = ""
    var comentario: String = ""
    var correo: String = ""
    var nombreUsuario: String = ""

    var alertAction: AlertaInfo? = null
    var rutas: Item_rutas?= null
    var presenterHorariosBuzon:PresenterHorariosBuzon?=null
    var dialogMensaje: AlertaHorariosBuzon?=null
    var presenterRutas: PresenterRutas?=null

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        // The layout supplies its own toolbar, which actualizarColores colors, so the default
        // action bar is hidden.
        supportActionBar!!.hide()
        setContentView(R.layout.activity_buzon)
        val idioma= FuncionesGlobales.instance.idioma
        idioma.selectIdiom(this)
        val bundle = intent.extras
        if (bundle != null) {
            // When the intent has any extras, it must also carry rutas, sesion, claveEmpresa and
            // id_usuario, or the casts and !! here throw.
            rutas = bundle.get("rutas") as Item_rutas
            sesionSo = intent.getStringExtra("sesion")!!
            socketN = intent.getIntExtra("socketN",0)
            claveEmpresa = intent.getStringExtra("claveEmpresa")!!
            id_usuario = intent.getStringExtra("id_usuario")!!
        }

        // Both presenters take this activity as context and as view, and must exist before any
        // click handler can use them.
        presenterHorariosBuzon=PresenterHorariosBuzon(this,this)
        presenterRutas = PresenterRutas(this, this)

        actualizarColores()
        println("rutas buzon $rutas")

        findViewById<LinearLayout>(R.id.btnRuta).setOnClickListener {
            val wmlp = WindowManager.LayoutParams()

            // A new dialog is built on each tap and is passed this activity as its route-selection
            // callback, so a pick lands in selectRuta.
            dialogMensaje= AlertaHorariosBuzon(supportFragmentManager,
                this, rutas,windowManager,this)
            // The current window attributes are copied first, so only size and animation change.
            // They are assigned back after show().
            wmlp.copyFrom(dialogMensaje!!.window!!.attributes)
            // full-screen dialog with a custom animation
            wmlp.width = WindowManager.LayoutParams.MATCH_PARENT
            wmlp.height = WindowManager.LayoutParams.MATCH_PARENT
            wmlp.windowAnimations = R.style.yourCustomDialogAnimation
            dialogMensaje!!.show()
            dialogMensaje!!.window!!.attributes = wmlp
        }

        findViewById<FloatingActionButton>(R.id.home).setOnClickListener {

            // The home intent passes the session but always sends socketN as 0, not the value
            // received.
            val intent1 = Intent(this, HomeActivity::class.java)
            intent1.putExtra("sesion", sesionSo)
            intent1.putExtra("socketN", 0)
            // The sesionBandera flag is written before HomeActivity starts, and finish() drops
            // this screen from the back stack.
            val editor = getSharedPreferences("sesionUser", Context.MODE_PRIVATE).edit()
            editor.putString("sesionBandera", "1")
            editor.apply()
            startActivity(intent1)
            finish()
        }

        findViewById<Button>(R.id.btnsend).setOnClickListener {

            // The fields are read at click time, so the text typed just before the tap is what is
            // sent.
            nombreUsuario=findViewById<EditText>(R.id.txtusuario).text.toString()
            unidad=findViewById<EditText>(R.id.txtunidad).text.toString()
            comentario=findViewById<EditText>(R.id.textArea_information).text.toString()
            correo=findViewById<EditText>(R.id.txtcorreo).text.toString()

            // Values are not trimmed, so a field holding only " " counts as filled. The unit field
            // may hold the comma list written by successInfoUnidades.
            if(nombreUsuario!=""&&ruta!=""&&turno!=""&&unidad!=""&&comentario!=""&&correo!=""){

                if(!validarEmail(correo)){
                    alertAction = AlertaInfo(this,"Error Correo","Correo no válido, revisa este bien escrito")
                    alertAction!!.show()
                }else{
                    presenterHorariosBuzon!!.enviaSugerencia(claveEmpresa,id_usuario,
                        nombreUsuario,ruta,turno,unidad,comentario,correo)
                }
            }else{
                alertAction = AlertaInfo(this,"Campos Vacios","Por favor llena todos los campos del formulario")
                alertAction!!.show()
            }
        }
    }

    /**
     * color2Empresa tints the buttons and color1Empresa fills the bars. Both must be hex without a
     * leading '#', or Color.parseColor throws IllegalArgumentException.
     */
    fun  actualizarColores(){
        findViewById<FloatingActionButton>(R.id.home).backgroundTintList = ColorStateList.valueOf(
            Color.parseColor("#"+FuncionesGlobales.instance.dataUser.color2Empresa))
        findViewById<Button>(R.id.btnsend).backgroundTintList = ColorStateList.valueOf(
            Color.parseColor("#"+FuncionesGlobales.instance.dataUser.color2Empresa))
        // Prefixing "e6" makes an #AARRGGBB value: with "1A2B3C" the result is "#e61A2B3C", about
        // 90% opaque. This only works if the stored color has six digits.
        findViewById<ScrollView>(R.id.scrollview).setBackgroundColor(Color.parseColor("#e6"+FuncionesGlobales.instance.dataUser.color1Empresa))
        findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(Color.parseColor("#"+FuncionesGlobales.instance.dataUser.color1Empresa))
        findViewById<RelativeLayout>(R.id.barra).setBackgroundColor(Color.parseColor("#"+FuncionesGlobales.instance.dataUser.color1Empresa))
    }

        private fun validarEmail(email: String): Boolean {
            return Patterns.EMAIL_ADDRESS.matcher(email).matches()
        }
    override fun selectRuta(obj: Rutas, data: ArrayList<Rutas>) {
        // The units of the previously chosen route are cleared before the new route's units are
        // requested.
        findViewById<EditText>(R.id.txtunidad).setText("")
        println("selectruta$obj")
        findViewById<TextView>(R.id.txtruta).text=obj.nombre
        ruta = obj.nombre!!

        // The shift is shown in an editable field, but the turno sent comes from obj.turno, so
        // edits to that field are not sent.
        findViewById<EditText>(R.id.txtturno).setText(obj.turno)
        turno = obj.turno!!
        // The reply comes back through successInfoUnidades, or errorInfoUnidades and error on
        // failure.
        presenterRutas!!.loadServiceInfoUnidad(claveEmpresa,obj.clave!!)

    }

    override fun success() {
    }

    /**
     * The fields are cleared, ruta and turno too, so the next suggestion needs a route picked
     * again.
     */
    override fun successSugerencia(respuesta: String) {
        alertAction = AlertaInfo(this,"Confirmación","Comentarios Enviados Correctamente")
        alertAction!!.show()

        findViewById<EditText>(R.id.txtusuario).setText("")
        findViewById<EditText>(R.id.txtunidad).setText("")
        findViewById<EditText>(R.id.textArea_information).setText("")
        findViewById<EditText>(R.id.txtcorreo).setText("")

        findViewById<TextView>(R.id.txtruta).setText("")

        findViewById<EditText>(R.id.txtturno).setText("")
        ruta = ""
        turno = ""
    }

    override fun errorSugerencia(respuesta: String) {

        // The text from the presenter is appended, so the user sees why the send failed.
        alertAction = AlertaInfo(this,"Error","Datos No Enviados $respuesta")
        alertAction!!.show()
    }

    override fun successInfoUnidades(obj: Item_unidades) {
        // Unit keys are joined with ", ". For units U1, U2 and U3 the field reads "U1, U2, U3". An
        // empty list leaves it blank, so a send is blocked until the user types a unit.
        var dataUnidades=""
        for(unidad in obj.datos!!){
            if(dataUnidades==""){
                dataUnidades= unidad.clave!!
            }else{
                dataUnidades="$dataUnidades, "+unidad.clave
            }
        }
        findViewById<EditText>(R.id.txtunidad).setText(dataUnidades)
    }

    override fun errorInfoUnidades(tipo: Int) {

        // Any failure clears the unit field whatever tipo is, so units from an earlier route never
        // stay next to the new route.
        findViewById<EditText>(R.id.txtunidad).setText("")

    }

    override fun successInfoRuta(obj: Item_rutas) {
        TODO("not implemented")
    }

    override fun errorInfoRuta() {
        TODO("not implemented")
    }

    override fun successInfoRutaReg(obj: Item_rutas) {
        TODO("not implemented")
    }

    override fun errorInfoRutaReg() {
        TODO("not implemented")
    }

    override fun successInfoRutas(obj: Item_rutas) {
        TODO("not implemented")
    }

    override fun errorInfoRutas() {
        TODO("not implemented")
    }

    override fun successParadasRutas(obj: Item_paradas) {
        TODO("not implemented")
    }

    override fun errorParadasRutas() {
        TODO("not implemented")
    }

    /**
     * A general error from a presenter is handled like a failed unit lookup and also clears the
     * unit field.
     */
    override fun error(tipo: Int) {
        errorInfoUnidades(tipo)
    }

    override fun successInfoUnidadesReg(obj: Item_unidades) {
        TODO("not implemented")
    }

    override fun errorInfoUnidadesReg(tipo: Int) {
        TODO("not implemented")
    }

    override fun successUbicacionActual(obj: Item_ubicacion) {
        TODO("not implemented")
    }

    override fun errorUbicacionActual() {
        TODO("not implemented")
    }

    override fun successParadaActual(obj: Item_paradaactual) {
        TODO("not implemented")
    }

    override fun errorParadaActual() {
        TODO("not implemented")
    }


}
