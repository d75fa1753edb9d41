/*
 * Language picker dialog shown as a full-width panel at the bottom of the screen. onCreate
 * inflates the layout, fills the labels from the global language object and wires the Spanish and
 * English cards. Picking a card highlights it, stores the choice under "idioma" in the sesionUser
 * preferences, reloads the labels, notifies the InterfazIdioma listener and closes the dialog.
 * Tapping the background or the close icon dismisses it without saving anything.
 */
package com.renterix.trukmenusuarios.ui.Alertas.Idioma

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView

import com.renterix.trukmenusuarios.R
import com.renterix.trukmenusuarios.Utils.Animaciones.InterfazAnim.InterfazAnim
import com.renterix.trukmenusuarios.Utils.Animaciones.PresenterAnim.PresenterAnim
import com.renterix.trukmenusuarios.Utils.SingletonGlobal.FuncionesGlobales

class AlertaIdioma(var vista: InterfazIdioma, context: Context, var title:String, var msj:String, var wm: WindowManager):
    AlertDialog(context), InterfazAnim.Vista {
    var presenter: PresenterAnim? = null
    private var startClickTime: Long = 0
    /**
     * presenter must be created before the click listeners and the closing animation calls, which
     * all use it with !!.
     */
    override fun onCreate(savedInstanceState : Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.alerta_idioma)
        presenter = PresenterAnim()
        // Runs before actualizarTextos so the labels are read after the language is selected for
        // this context.
        FuncionesGlobales.getInstance().idioma.selectIdiom(context)
        actualizarTextos()

        val window: Window? = window

        // The window settings below give the dialog full width, bottom gravity, a transparent
        // background and a custom animation.
        setCancelable(true)
        if (window != null) {
            window.attributes.windowAnimations = R.style.yourCustomDialogAnimation
            window.setBackgroundDrawableResource(android.R.color.transparent)
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            window.setGravity(Gravity.BOTTOM)
        }

        findViewById<ImageView>(R.id.fondo).setOnClickListener {

            dismiss()
        }

        findViewById<ImageView>(R.id.close).setOnClickListener {
            dismiss()
        }
        // Both cards start in colorPrimary; each click handler switches the pressed card to
        // colorPrimaryDark and resets the other one.
        findViewById<CardView>(R.id.checkEspañol).setCardBackgroundColor(context.resources.getColor(R.color.colorPrimary))
        findViewById<CardView>(R.id.checkEnglish).setCardBackgroundColor(context.resources.getColor(R.color.colorPrimary))
         findViewById<CardView>(R.id.checkEnglish).setOnClickListener {

             findViewById<CardView>(R.id.checkEnglish).setCardBackgroundColor(context.resources.getColor(R.color.colorPrimaryDark))
             findViewById<CardView>(R.id.checkEspañol).setCardBackgroundColor(context.resources.getColor(R.color.colorPrimary))

             presenter!!.animateBounce(findViewById<CardView>(R.id.checkEnglish))
             // The English card stores "1" and the Spanish card "0"; apply() updates the in-memory
             // preferences at once, before selectIdiom runs.
             val preferences= context.getSharedPreferences("sesionUser", Context.MODE_PRIVATE)
             val editor = preferences.edit()

             editor.putString("idioma", "1")
             editor.apply()
             FuncionesGlobales.getInstance().idioma.selectIdiom(context)
             actualizarTextos()
            // The listener is notified after the labels are refreshed and before the dialog
            // closes.
            vista.selectidioma()
             dismiss()
        }
         findViewById<CardView>(R.id.checkEspañol).setOnClickListener {

             findViewById<CardView>(R.id.checkEspañol).setCardBackgroundColor(context.resources.getColor(R.color.colorPrimaryDark))
             findViewById<CardView>(R.id.checkEnglish).setCardBackgroundColor(context.resources.getColor(R.color.colorPrimary))

             presenter!!.animateBounce(findViewById<CardView>(R.id.checkEspañol))
             val preferences= context.getSharedPreferences("sesionUser", Context.MODE_PRIVATE)
             val editor = preferences.edit()

             editor.putString("idioma", "0")
             editor.apply()
             FuncionesGlobales.getInstance().idioma.selectIdiom(context)
             actualizarTextos()

             vista.selectidioma()
             dismiss()
         }




        // Both image animations start as soon as the dialog is created.
        presenter!!.animateAlpha(findViewById<ImageView>(R.id.imge))
        presenter!!.animateAlpha2x(findViewById<ImageView>(R.id.imgm))

    }

    public override fun show() {
        super.show()
    }
    /**
     * Copies the three label texts from the global language object, so it needs the views that
     * setContentView inflates in onCreate.
     */
    fun actualizarTextos(){

        findViewById<TextView>(R.id.titulo).text = FuncionesGlobales.getInstance().idioma.txt_selectiodima
        findViewById<TextView>(R.id.espanish).text = FuncionesGlobales.getInstance().idioma.txt_espanol
        findViewById<TextView>(R.id.ingles).text = FuncionesGlobales.getInstance().idioma.txt_ingles


    }

}
