/*
 * Shows a two-button confirmation dialog with a title and message from the caller, and reports
 * acceptance through the InterfazGral.Vista passed to the constructor. onCreate binds the layout
 * and gives each button the same bordered drawable resource, with no tint. It sizes the window
 * like the other alerts and labels both buttons from the global language data. Cancel only closes
 * the dialog. Accept calls success on the caller's view and then closes it.
 */
package com.renterix.trukmenusuarios.ui.Alertas.AlertasGenerales

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.renterix.trukmenusuarios.R
import com.renterix.trukmenusuarios.Utils.SingletonGlobal.FuncionesGlobales
import com.renterix.trukmenusuarios.ui.Alertas.AlertasGenerales.Interfaz.InterfazGral

class AlertaInfoAction constructor(context: Context, var title:String, var msj:String, var view: InterfazGral.Vista): AlertDialog(context) {


    var titulo: TextView? = null
    var mensaje: TextView? = null
    var btn:Button? = null
    var btnAcept:Button? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.alerta_infoaction)
        titulo = findViewById(R.id.titulo)
        mensaje = findViewById(R.id.mensaje)
        btn = findViewById(R.id.btnAlert)
        btnAcept = findViewById(R.id.btnAlertAcept)

        titulo!!.setText(title)
        mensaje!!.setText(msj)

        //se dan los botones los valores para branding

        var d = context.resources.getDrawable(R.drawable.borde_btnnaranja)
        var d2 = context.resources.getDrawable(R.drawable.borde_btnnaranja)

        btnAcept!!.background = d
        btn!!.background = d2



        val window: Window? = getWindow()
        setCancelable(true)
        if (window != null) {
            val wlp: WindowManager.LayoutParams = window.getAttributes()
            wlp.windowAnimations = R.style.yourCustomDialogAnimation
            window.setBackgroundDrawableResource(android.R.color.transparent)
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            window.setGravity(Gravity.CENTER)
        }

        btn!!.setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        dismiss()
                    }
                }
        )

        btnAcept!!.setOnClickListener(
                object : View.OnClickListener {
                    // success runs first, while the dialog is still on screen, and only then does
                    // dismiss close it.
                    override fun onClick(v: View?) {
                        view.success()
                        dismiss()

                    }
                }
        )



        // Labels are read from the language object once, when onCreate runs, so a language change
        // after the dialog is built does not relabel it.
        btnAcept!!.setText(FuncionesGlobales.getInstance().idioma.txt_aceptar)
        btn!!.setText(FuncionesGlobales.getInstance().idioma.txt_cancelar)
        println("alerta Info "+FuncionesGlobales.getInstance().idioma.txt_aceptar)


    }

    override fun show() {
        super.show()
    }


}
