/*
 * Implements the general presenter with Load and LoadIdioma dialogs and top-of-screen Flashbar
 * messages shown on an Activity the caller passes in. Each show method builds a new object. The
 * two dialog fields keep only the most recently created instance. cancelLoad dismisses only the
 * one made by showLoad, so a LoadIdioma dialog has to be closed some other way. Every Flashbar
 * lasts 4000 ms. showNotifyIn adds a title, a bell icon, enter and exit animations, and an action
 * that opens an AlertaNotificaciones dialog.
 */
package com.renterix.trukmenusuarios.ui.Alertas.AlertasGenerales.Presenter

import android.app.Activity
import android.content.Context
import android.widget.ImageView
import com.andrognito.flashbar.Flashbar
import com.andrognito.flashbar.anim.FlashAnim
import com.renterix.trukmenusuarios.R
import com.renterix.trukmenusuarios.ui.Alertas.AlertasGenerales.Interfaz.InterfazGral
import com.renterix.trukmenusuarios.ui.Alertas.AlertasGenerales.Load
import com.renterix.trukmenusuarios.ui.Alertas.AlertasGenerales.LoadIdioma
import com.renterix.trukmenusuarios.ui.Alertas.Notificaciones.AlertaNotificaciones

class PresenterGral(var view: InterfazGral.Vista, val contex: Context): InterfazGral.Presenter{
    var load: Load? = null
    var load2: LoadIdioma? = null

    override fun showLoad() {
        // Every call overwrites load, so after two calls cancelLoad can reach only the second
        // dialog.
        load = Load(contex)
        load!!.show()

    }

    override fun showIdioma() {
        load2 = LoadIdioma(contex)
        load2!!.show()
    }

    override fun cancelLoad() {
        try {
            // If showLoad never ran, load is null and !! throws; the empty catch turns that into a
            // silent no-op.
            load!!.dismiss()
        }catch (e: Exception){

        }
    }

    override fun showAlert(m: String) {

    }

    override fun showMensaje2(a: Activity, m: String) {
        // The only difference from showMensaje is the colorPrimaryDark background instead of
        // colorPrimary.
        val flashbar = Flashbar.Builder(a)
                .gravity(Flashbar.Gravity.TOP)
                .duration(4000)
                .message(m)
                .backgroundColorRes(R.color.colorPrimaryDark)
                .showIcon()
                .build()
        flashbar.show()
    }

    override fun showMensaje(a: Activity, m: String) {
        val flashbar = Flashbar.Builder(a)
                .gravity(Flashbar.Gravity.TOP)
                .duration(4000)
                .message(m)
                .backgroundColorRes(R.color.colorPrimary)
                .showIcon()
                .build()
        flashbar.show()
    }

    override fun showNotifyIn(a: Activity, t: String, m: String) {
        val flashbar = Flashbar.Builder(a)
                .gravity(Flashbar.Gravity.TOP)
                .title(t)
                .message(m)
                .duration(4000)
                .backgroundColorRes(R.color.colorPrimary2)
                .showIcon(0.8f, ImageView.ScaleType.CENTER_CROP)
                .icon(R.drawable.ic_bell)
                .iconColorFilterRes(R.color.colorAccent)
                .enterAnimation(FlashAnim.with(a)
                        .animateBar()
                        .duration(750)
                        .alpha()
                        .overshoot())
                .exitAnimation(FlashAnim.with(a)
                        .animateBar()
                        .duration(400)
                        .accelerateDecelerate())
                .primaryActionText("TRY")
                .primaryActionTapListener(object : Flashbar.OnActionTapListener {
                    // The bar is dismissed first, and then a dialog with a fixed title and message
                    // opens on the same Activity using its window manager.
                    override fun onActionTapped(bar: Flashbar) {
                        bar.dismiss()
                        val customDialog = AlertaNotificaciones(a, "Alerta", "Acceso incorrecto", a.windowManager)
                        customDialog.show()
                    }
                })

                .build()
        flashbar.show()
    }
}
