/*
 * Dialog that asks whether a passenger boarded and reports the answer through PresenterUsuario.
 * onCreate reads session and passenger values from two SharedPreferences files into fields. The
 * Yes and No buttons send the same pasajeroAbordo request and differ only in the "1"/"0" flag. The
 * dialog itself acts as the presenter's view. On success it dismisses itself and shows a toast; on
 * error it shows a toast and stays open. The other InterfazUsuario callbacks are empty because
 * this dialog calls only pasajeroAbordo.
 */
package com.renterix.trukmenusuarios.ui.Alertas.Pasajero

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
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

class AlertaPasajero(val contextr: Context, val titulor:String, val idPasajero:String) : AlertDialog(contextr), InterfazAnim.Vista, InterfazUsuario.Vista{

    var presenter: PresenterAnim? = null
    var usuarioPresenter: PresenterUsuario? = null

    /**
     * Filled in onCreate and read by the button listeners; they stay empty strings until then.
     */
    var empresa:String =""
    var id_cliente:String =""
    var nombre:String =""
    var ruta1:String =""
    var clave_unidad:String =""
    var horario:String =""
    var usuario_alta:String =""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before the findViewById calls below, or they return null and the
        // !! throws.
        setContentView(R.layout.alerta_pasajero)
        presenter = PresenterAnim()
        setCancelable(true)
        findViewById<TextView>(R.id.tituloPasajero)!!.text = titulor

        usuarioPresenter = PresenterUsuario(this, contextr)
        var sharedPreferencesSesion: SharedPreferences? = contextr.getSharedPreferences( "sesionUser", Context.MODE_PRIVATE)

        var sharedPreferencesPasajero: SharedPreferences? = contextr.getSharedPreferences( "datosPasajero", Context.MODE_PRIVATE)

        if (window != null) {
            window!!.attributes.windowAnimations = R.style.yourCustomDialogAnimation
            window!!.setBackgroundDrawableResource(android.R.color.transparent)
            // The dialog takes full width with its height wrapping the content, and the
            // transparent background lets the layout's own shape show.
            window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            window!!.setGravity(Gravity.CENTER)
        }
        // Absent keys yield the "" default, so these !! do not throw on a fresh install.
        // clave_unidad comes from the "datosPasajero" file; the others come from "sesionUser".
        empresa = sharedPreferencesSesion!!.getString("claveEmpresa", "")!!
        // The passenger id and name come from the constructor, not from preferences.
        id_cliente= idPasajero
        nombre= titulor
        ruta1= sharedPreferencesSesion!!.getString( "RutaHistorial", "")!!
        clave_unidad =sharedPreferencesPasajero!!.getString("clave_unidad","")!!
        horario =sharedPreferencesSesion!!.getString( "RutaHistorialHora", "")!!
        usuario_alta =sharedPreferencesSesion!!.getString( "usuario", "")!!




        findViewById<ImageView>(R.id.closePasajero)!!.setOnClickListener {
            dismiss()

        }

        findViewById<Button>(R.id.btnAlertSi)!!.setOnClickListener {
            println("pasajero si subio")
            // Yes sends "1" as the boarding flag; every other argument matches the No button's
            // call.
            usuarioPresenter!!.pasajeroAbordo(empresa,id_cliente,nombre, ruta1, clave_unidad,horario,"1", usuario_alta,4)

        }

        findViewById<Button>(R.id.btnAlertNo)!!.setOnClickListener {
            println("pasajero no subiou")
            usuarioPresenter!!.pasajeroAbordo(empresa,id_cliente,nombre, ruta1, clave_unidad,horario,"0", usuario_alta,4)
        }

    }

    override fun show() {
        super.show()

    }

    override fun successpasajeroAbordo(respuesta: String) {
        println("Actualizacion pasajero exitosa")
        // The dialog closes only on a successful update.
        super.dismiss()
        Toast.makeText(contextr,"Pasajero Registrado y Notificado Correctamente",Toast.LENGTH_LONG).show()
    }

    override fun errorpasajeroAbordo(respuesta: String) {
        println("ERROR Actualizacion pasajero")
        // On error the dialog stays open, so the user can press a button again.
        Toast.makeText(contextr,"Error de Registro",Toast.LENGTH_LONG).show()
    }



    override fun succesRecuperar(respuesta: String) {

    }
    override fun errorRecuperar(respuesta: String) {

    }
    override fun successActualizaUsuario(respuesta: String) {

    }
    override fun errorActualiza(respuesta: String) {

    }

    override fun succesCambio(respuesta: String) {

    }
    override fun errorCambio(respuesta: String) {

    }
    override fun successRecojo(respuesta: String) {

    }
    override fun errorRecojo(respuesta: String) {

    }


}
