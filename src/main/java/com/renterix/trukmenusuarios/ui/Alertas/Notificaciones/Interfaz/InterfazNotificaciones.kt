/*
 * Pairs a view, told of a loaded Item_notificaciones or of errors, with a presenter that loads by
 * empresa and segmento and shows messages.
 */
package com.renterix.trukmenusuarios.ui.Alertas.Notificaciones.Interfaz

import android.app.Activity

import com.renterix.trukmenusuarios.ui.Alertas.Notificaciones.Modelo.Item_notificaciones

interface InterfazNotificaciones {
    interface Vista{
        fun successNotificacion(item: Item_notificaciones)
        fun errorNotificacion()
        fun error()
    }

    interface Presenter{
        fun loadService(empresa: String, segmento: String)
        fun showMensaje(activity: Activity, mensaje: String)
    }
}
