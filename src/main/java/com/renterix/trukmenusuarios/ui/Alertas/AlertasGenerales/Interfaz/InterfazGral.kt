/*
 * Pairs a Presenter contract for loading dialogs, short on-screen messages and in-app
 * notifications with a Vista contract that exposes a single success callback.
 */
package com.renterix.trukmenusuarios.ui.Alertas.AlertasGenerales.Interfaz

import android.app.Activity

interface InterfazGral {

    interface Presenter{

        fun showLoad()
        fun showIdioma()
        fun showMensaje(a: Activity, m: String)
        fun showMensaje2(a: Activity, m: String)
        fun cancelLoad()
        fun showAlert(m: String)
        fun showNotifyIn(a: Activity, t: String, m: String)

    }

    interface Vista{
        fun success()
    }
}
