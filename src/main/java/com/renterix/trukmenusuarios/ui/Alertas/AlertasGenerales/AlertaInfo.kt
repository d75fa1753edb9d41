/*
 * Shows a one-button information dialog with a title and message from the caller, styled from the
 * global user and language data in FuncionesGlobales. All view lookup and styling happen in
 * onCreate, which runs on the first show(), so title and msj must be set before that. Pressing the
 * button only dismisses the dialog.
 */
package com.renterix.trukmenusuarios.ui.Alertas.AlertasGenerales

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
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

class AlertaInfo constructor(context: Context, var title:String, var msj:String): AlertDialog(context) {


    var titulo: TextView? = null
    var mensaje: TextView? = null
    var btn:Button? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.alerta_info)
        titulo = findViewById(R.id.titulo)
        mensaje = findViewById(R.id.mensaje)
        btn = findViewById(R.id.btnAlert)

        titulo!!.setText(title)
        mensaje!!.setText(msj)


        //si no hay empresa el color es azul

        if(FuncionesGlobales.getInstance().dataUser.color1Empresa==""){
            var d = context.resources.getDrawable(R.drawable.borde_btnnaranja)
            d.setColorFilter(Color.parseColor("#0047ba"), PorterDuff.Mode.SRC_ATOP);
            btn!!.background = d
        }else {
            var d = context.resources.getDrawable(R.drawable.borde_btnnaranja)
            d.setColorFilter(Color.parseColor("#"+FuncionesGlobales.getInstance().dataUser.color1Empresa.toString()), PorterDuff.Mode.SRC_ATOP);
            btn!!.background = d
        }


        val window: Window? = getWindow()
        setCancelable(true)
        if (window != null) {
            val wlp: WindowManager.LayoutParams = window.getAttributes()
            // Writing into the attributes object from getAttributes sets the show/hide animation
            // style. The transparent background lets the layout's own shape show, at full width
            // and content height, centered.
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


        // This repeats the empty-color test above: with no company the label is the fixed text,
        // otherwise it is the current language's accept string.
        if(FuncionesGlobales.getInstance().dataUser.color1Empresa==""){
            btn!!.text="Aceptar"
        }else{
            btn!!.text=FuncionesGlobales.getInstance().idioma.txt_aceptar
        }



    }


    override fun show() {
        super.show()
    }


}
