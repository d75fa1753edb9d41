/*
 * Fetches the stops for a company and route key through a Retrofit service and reports the result
 * to the view. LoadHorarios passes the service call to responseLoad, with this presenter as the
 * Request callback. Succes turns the untyped result into Item_paradas and sends it to
 * SuccesHorarios when datos has entries, or to errorHorarios when datos is empty. Any failure goes
 * through Error to vista.error.
 */
package com.renterix.trukmenusuarios.ui.Opciones.Horarios.Presenter

import android.content.Context
import com.renterix.trukmenusuarios.Api.InterfazRenterix
import com.renterix.trukmenusuarios.Api.LoadResponses.Interfaz.Request
import com.renterix.trukmenusuarios.Api.LoadResponses.Modelo.responseLoad
import com.renterix.trukmenusuarios.Api.apiRenterix
import com.renterix.trukmenusuarios.ui.BaseMain.Modelo.Item_paradas
import com.renterix.trukmenusuarios.ui.BaseMain.Modelo.Paradas
import com.renterix.trukmenusuarios.ui.Opciones.Horarios.Interfaz.InterfazHorarios
import com.google.gson.Gson

class PresenterHorarios : InterfazHorarios.Presenter, Request {
    var vista: InterfazHorarios.Vista
    var responseWS: responseLoad? = null
    val context: Context
    override fun Succes(obj: Any) {
        try {
            // Writing the untyped result to JSON and reading it back maps it onto Item_paradas by
            // field name. A result that cannot be mapped is caught below.
            val item_paradas: Item_paradas = Gson().fromJson(Gson().toJson(obj), Item_paradas::class.java)
            val horariosDatos: ArrayList<Paradas>? = item_paradas.datos

            // If datos is null, the !! throws, so the catch sends it to vista.error() rather than
            // errorHorarios.
            if (horariosDatos!!.size > 0) {
                vista.SuccesHorarios(item_paradas)
            } else {
                vista.errorHorarios()
            }
        } catch (e: Exception) {
            Error()
        }
    }

    override fun Error() {
        vista.error()
    }

    constructor(vista: InterfazHorarios.Vista, context: Context) {
        this.context = context
        this.vista = vista
        // A single responseLoad is built per presenter and reused for every LoadHorarios call.
        responseWS = responseLoad(context)
    }

    override fun LoadHorarios(empresa: String, claveruta: String) {
        // A new service proxy is created on each load from the shared apiRenterix instance.
        val servicio: InterfazRenterix = apiRenterix.getInstance(context).retrofit.create(
            InterfazRenterix::class.java
        )
        responseWS!!.loadService(this, servicio.infoparadasruta(empresa, claveruta))
    }
}
