/*
 * Declares the contracts for the cancel-pickup alert: what its presenter offers and what its view
 * receives.
 */
package com.renterix.trukmenusuarios.ui.Alertas.CancelaRecojo.Interfaz

interface InterfazRecojo {
    interface Presenter {
        fun showLoadRecojo()
        fun cancelLoadRecojo()
    }

    interface Vista {
        fun successRecojo()
    }
}
