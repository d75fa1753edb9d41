/*
 * Email validation contract: loadService takes a correo, and the view gets an Item_dominio on
 * success, otherwise errorValidar or error.
 */
package com.renterix.trukmenusuarios.ui.Authentication.interfaz

import android.app.Activity

import com.renterix.trukmenusuarios.ui.Authentication.modelo.Item_dominio

interface InterfazValidar {
    interface Presenter {
        fun showMensaje(activity: Activity, mensaje: String)
        fun loadService(correo: String)
    }

    interface Vista {
        fun successValidar(data: Item_dominio)
        fun errorValidar()
        fun error()

    }
}
