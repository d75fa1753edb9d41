/*
 * Shows the alerta_idioma layout as a loading-style dialog. Its window is centered, full-width and
 * content-height, with a transparent background and the shared animation style. Apart from the
 * layout resource, it matches Load: it implements InterfazAnim.Vista, and each run of onCreate
 * stores a fresh PresenterAnim in presenter.
 */
package com.renterix.trukmenusuarios.ui.Alertas.AlertasGenerales

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.view.WindowManager

import androidx.appcompat.app.AlertDialog

import com.renterix.trukmenusuarios.R
import com.renterix.trukmenusuarios.Utils.Animaciones.InterfazAnim.InterfazAnim
import com.renterix.trukmenusuarios.Utils.Animaciones.PresenterAnim.PresenterAnim

class LoadIdioma constructor(context: Context):AlertDialog(context),InterfazAnim.Vista {

    var presenter:PresenterAnim?=null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.alerta_idioma)


        presenter = PresenterAnim()





        val window: Window? = getWindow()
        // Because the dialog is cancelable, the back button can close it before the caller
        // dismisses it.
        setCancelable(true)
        if (window != null) {
            val wlp: WindowManager.LayoutParams = window.getAttributes()
            wlp.windowAnimations = R.style.yourCustomDialogAnimation
            window.setBackgroundDrawableResource(android.R.color.transparent)
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            window.setGravity(Gravity.CENTER)
        }


    }

    override fun show() {
        super.show()

    }

}
