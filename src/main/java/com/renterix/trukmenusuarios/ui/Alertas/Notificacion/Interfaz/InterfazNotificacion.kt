/*
 * Contract between a screen and its presenter for loading notifications and promotions for an
 * empresa. Presenter calls start a load; Vista callbacks deliver success data or an error, with
 * notification loads and errors carrying the same tipo Int.
 */
package com.renterix.trukmenusuarios.ui.Alertas.Notificacion.Interfaz

import com.renterix.trukmenusuarios.ui.Alertas.Notificacion.Modelo.ItemNotificacion
import com.renterix.trukmenusuarios.ui.Alertas.Notificacion.Modelo.ItemPromociones

interface InterfazNotificacion {
    interface Vista{

        fun errorNotifica(tipo:Int)
        fun successNotificaciones(notificaciones: ItemNotificacion, tipo:Int)
        fun successPromociones(promociones: ItemPromociones)

    }

    interface Presenter{
        fun cargaNotificaciones(empresa: String,tipo:Int)
        fun cargaPromociones(empresa: String)
    }

}
