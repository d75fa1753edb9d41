/*
 * Stores the view, context and two time strings passed in, and builds an AlertaCancelaRecojo from
 * the context and times when showLoadRecojo is called.
 */
package com.renterix.trukmenusuarios.ui.Alertas.CancelaRecojo.Presenter

import android.content.Context

import com.renterix.trukmenusuarios.ui.Alertas.CancelaRecojo.AlertaCancelaRecojo
import com.renterix.trukmenusuarios.ui.Alertas.CancelaRecojo.Interfaz.InterfazRecojo

class PresenterRecojo(var view: InterfazRecojo.Vista, val contextoR: Context, val horaIni: String, val horaFin: String) :
    InterfazRecojo.Presenter {
    /**
     * Stays null until showLoadRecojo runs; each later call replaces it with a newly built alert.
     */
    var load: AlertaCancelaRecojo? = null

    override fun showLoadRecojo() {
        load = AlertaCancelaRecojo(contextoR,horaIni,horaFin)
    }

    override fun cancelLoadRecojo() {
        TODO("not implemented")
    }

}
