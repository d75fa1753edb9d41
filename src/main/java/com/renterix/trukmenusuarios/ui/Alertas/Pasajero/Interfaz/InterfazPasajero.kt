/*
 * Pairs a presenter that shows and cancels a load with a view success callback.
 */
package com.renterix.trukmenusuarios.ui.Alertas.Pasajero.Interfaz

interface InterfazPasajero {
    interface Presenter {
        fun showLoad()
        fun cancelLoad()
    }

    interface Vista {
        fun success()

    }
}
