/*
 * Shows and hides a passenger alert: showLoad builds a new AlertaPasajero from the stored context,
 * pasajero and idpasajero, then shows it, and cancelLoad dismisses it.
 */
package com.renterix.trukmenusuarios.ui.Alertas.Pasajero.Presenter

import android.content.Context

import com.renterix.trukmenusuarios.ui.Alertas.Pasajero.AlertaPasajero
import com.renterix.trukmenusuarios.ui.Alertas.Pasajero.Interfaz.InterfazPasajero

class PresenterPasajero(
    var view: InterfazPasajero.Vista,
    context: Context,
    pasajero: String,
    idpasajero: String
) :
    InterfazPasajero.Presenter {

    var load: AlertaPasajero? = null
    val context: Context = context
    val idpasajero: String = idpasajero
    val pasajero: String = pasajero

    override fun showLoad() {
        // Each call replaces the earlier reference, so cancelLoad reaches only the latest alert.
        load = AlertaPasajero(context, pasajero, idpasajero)
        load!!.show()

    }

    override fun cancelLoad() {
        try {
            // Before any showLoad, load is null and the assertion throws; the catch swallows it,
            // so the call does nothing.
            load!!.dismiss()
        } catch (_: Exception) {

        }
    }


}
