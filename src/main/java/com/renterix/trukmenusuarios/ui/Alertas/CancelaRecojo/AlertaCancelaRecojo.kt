/*
 * A dialog that lets the logged-in client cancel a pickup for the next allowed day. onCreate reads
 * the company key, client id and user from the "sesionUser" preferences and then calls dia().
 * dia() checks the current time against a blocked window that runs from one hour before horaIni to
 * one hour after horaFin, fills the day and date labels, and returns an accent-free day name or
 * "Error". That result decides which buttons are visible. The confirm button sends cancelaRecojo
 * through PresenterUsuario, and the outcome comes back as a toast in successRecojo or errorRecojo;
 * every other InterfazUsuario callback here is empty.
 */
package com.renterix.trukmenusuarios.ui.Alertas.CancelaRecojo

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.renterix.trukmenusuarios.R
import com.renterix.trukmenusuarios.Utils.Animaciones.InterfazAnim.InterfazAnim
import com.renterix.trukmenusuarios.Utils.Animaciones.PresenterAnim.PresenterAnim
import com.renterix.trukmenusuarios.ui.Opciones.Usuario.Interfaz.InterfazUsuario
import com.renterix.trukmenusuarios.ui.Opciones.Usuario.Presenter.PresenterUsuario
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class AlertaCancelaRecojo (val contextr: Context, val horaIni: String, val horaFin: String) : AlertDialog( contextr), InterfazAnim.Vista, InterfazUsuario.Vista {


    var presenter : PresenterAnim? = null
    var usuarioPresenter: PresenterUsuario? = null

    var empresa : String = ""
    var id_cliente: String = ""
    var dia: String = ""
    var usuario_modificacion: String = ""
    /**
     * dia() reads hora_inicio and hora_fin, so onCreate has to assign them before it calls dia().
     */
    var hora_inicio: String = ""
    var hora_fin: String = ""

    override  fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        // The layout must be set before dia(), because dia() looks up diaCancela and datosFecha
        // with findViewById.
        setContentView(R.layout.alerta_cancela_recojo)

        presenter = PresenterAnim()
        val window = window
        setCancelable(true)

        // This dialog is the presenter's view, so the result of cancelaRecojo arrives in
        // successRecojo or errorRecojo below.
        usuarioPresenter = PresenterUsuario(this, contextr)

        val preferencesSesion = contextr.getSharedPreferences("sesionUser",
                Context.MODE_PRIVATE)

        if (window != null) {
            window.attributes.windowAnimations = R.style.yourCustomDialogAnimation
            // set the background to transparent
            window.setBackgroundDrawableResource(android.R.color.transparent)
            window.setLayout( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // set vertical gravity
            window.setGravity(Gravity.CENTER)
        }


        // A missing key falls back to an empty string, and that value is passed unchanged to
        // cancelaRecojo.
        empresa = preferencesSesion.getString("claveEmpresa","")!!
        id_cliente = preferencesSesion.getString("id_cli","")!!
        usuario_modificacion = preferencesSesion.getString("usuario","")!!
        hora_inicio = horaIni
        hora_fin = horaFin

        dia = dia()

        // "Error" means the current time is inside the blocked window. Both decision buttons are
        // hidden and only btnError stays, which just closes the dialog. In every other case
        // btnError is hidden instead.
        if (dia == "Error"){
            val btn_cancela = findViewById<Button>(R.id.btnAlertSiCancela)
            btn_cancela.visibility = View.GONE
            val btn_acepta = findViewById<Button>(R.id.btnAlertNoCancela)
            btn_acepta.visibility = View.GONE
        }
        else {
            val btn_error = findViewById<Button>(R.id.btnError)
            btn_error.visibility = View.GONE
        }

        println("ResultadoDia " + dia)


        val cancelaW = findViewById<Button>(R.id.btnAlertSiCancela)
        cancelaW.setOnClickListener (object: View.OnClickListener{
            override fun onClick(view : View){

                // Sends the mapped day name, for example "Miercoles", together with the session
                // values. The dialog stays open after the click; only the toast reports the
                // result.
                usuarioPresenter!!.cancelaRecojo(id_cliente, empresa, dia, usuario_modificacion, 6)

            }
        })

        val noCancelaW = findViewById<Button>(R.id.btnAlertNoCancela)
        noCancelaW.setOnClickListener (object: View.OnClickListener{
            override fun onClick(view : View){

                dismiss()

            }
        })

        val cancelaW2 = findViewById<Button>(R.id.btnError)
        cancelaW2.setOnClickListener (object: View.OnClickListener{
            override fun onClick(view : View){

                dismiss()

            }
        })

        val btnclose = findViewById<ImageView>(R.id.closeCancela)
        btnclose.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                this@AlertaCancelaRecojo.dismiss()
            }
        })

    }


    /**
     * Chooses today or tomorrow, writes that day and date into the labels, and returns the name
     * mapped by cambia_dato.
     */
    fun dia() : String{
        val c = Calendar.getInstance()
        // Times are compared as HH:mm:ss strings. Because the fields are 24-hour and zero-padded,
        // string order matches time order.
        val sdftime = SimpleDateFormat("HH:mm:ss")
        val sdfdate = SimpleDateFormat("dd-MM-yyyy")
        val date1 = Date()

        val  currenttime = sdftime.format(date1.getTime())
        // If horaIni or horaFin is not in HH:mm:ss form, parse throws, and nothing here catches
        // it.
        val dt = sdftime.parse(hora_inicio)
        val dt2 = sdftime.parse(hora_fin)

        c.setTime(dt)
        // Example: horaIni "08:00:00" gives ini_max "07:00:00", and horaFin "10:00:00" gives
        // fin_max "11:00:00".
        c.add(Calendar.HOUR, -1)
        val ini_max = sdftime.format(c.getTime())

        c.setTime(dt2)
        c.add(Calendar.HOUR, 1)
        val fin_max = sdftime.format(c.getTime())
        c.setTime(date1)
        // dt3 is the current moment moved forward one day. It is used once today's window has
        // passed.
        c.add(Calendar.DATE, 1)
        val dt3 = c.getTime()

        val nombreDia: String
        val fecha: String
        // With the 07:00:00–11:00:00 window: at 06:15:00 today is chosen, at 12:00:00 tomorrow is
        // chosen, and at 09:00:00 the result is "Error". Exactly 07:00:00 or 11:00:00 also gives
        // "Error", because the comparisons are strict.
        if (currenttime.compareTo(ini_max) < 0) {
            // The day is named in Spanish, the names that cambia_dato maps.
            nombreDia = SimpleDateFormat("EEEE", Locale("es")).format(date1)
            fecha = sdfdate.format(date1)
        }
        else{
            if (currenttime.compareTo(fin_max) > 0) {
                nombreDia = SimpleDateFormat("EEEE", Locale("es")).format(dt3)
                fecha = sdfdate.format(dt3)
            }
            else{
                // The date label then shows this message in place of a date.
                nombreDia = "Error"
                fecha = "Ya no es posible Cancelar"
            }
        }


        val datosDia = findViewById<TextView>(R.id.diaCancela)
        datosDia.text = "Día " + nombreDia

        val datosFecha = findViewById<TextView>(R.id.datosFecha)
        datosFecha.text = fecha

        val resultadoDia = this.cambia_dato(nombreDia)

        return resultadoDia

    }

    /**
     * Turns a lowercase Spanish day name into a capitalized, accent-free form. "Error" passes
     * through unchanged, and any other input becomes an empty string.
     */
    fun cambia_dato(d: String): String{
        val nombre: String
        when (d) {
            "lunes" -> nombre = "Lunes"
            "martes" -> nombre = "Martes"
            "miércoles" -> nombre = "Miercoles"
            "jueves" -> nombre = "Jueves"
            "viernes" -> nombre = "Viernes"
            "sábado" -> nombre = "Sabado"
            "domingo" -> nombre = "Domingo"
            "Error" -> nombre = "Error"
            else -> nombre = ""
        }

        return nombre
    }

    override fun succesRecuperar(respuesta: String) {

    }

    override fun errorRecuperar(respuesta: String) {

    }

    override fun succesCambio(respuesta: String) {

    }

    override fun errorCambio(respuesta: String) {

    }

    override fun successActualizaUsuario(respuesta: String) {

    }

    override fun errorActualiza(respuesta: String) {

    }

    /**
     * The toast is the only response; the dialog is not dismissed here.
     */
    override fun successRecojo(respuesta: String) {
        Toast.makeText(contextr,"Recojo cancelado exitosamente",Toast.LENGTH_SHORT).show()
    }

    override fun errorRecojo(respuesta: String) {
        Toast.makeText(contextr,"Error de cancelación", Toast.LENGTH_SHORT).show()
    }

    override fun successpasajeroAbordo(respuesta: String) {

    }

    override fun errorpasajeroAbordo(respuesta: String) {

    }
}
