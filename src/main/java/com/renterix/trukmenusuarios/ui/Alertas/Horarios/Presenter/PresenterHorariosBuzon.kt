/*
 * Sends a suggestion to the web service and turns the reply into view callbacks. enviaSugerencia
 * builds the Retrofit service through apiRenterix and hands the call to responseLoad, with this
 * presenter as the Request3 listener, which then receives Succes or Error. The view gets
 * successSugerencia only when the reply's respuesta is exactly "correcto"; any other reply, and a
 * connection failure, go to errorSugerencia.
 */
package com.renterix.trukmenusuarios.ui.Alertas.Horarios.Presenter

import android.content.Context

import com.renterix.trukmenusuarios.Api.InterfazRenterix
import com.renterix.trukmenusuarios.Api.LoadResponses.Interfaz.Request3
import com.renterix.trukmenusuarios.Api.LoadResponses.Modelo.responseLoad
import com.renterix.trukmenusuarios.Api.apiRenterix
import com.renterix.trukmenusuarios.ui.Alertas.Horarios.Interfaz.InterfaceBuzon
import com.renterix.trukmenusuarios.ui.Opciones.Modelo.Item_respuesta
import com.google.gson.Gson

class PresenterHorariosBuzon(
    var vista: InterfaceBuzon.Vista,
    var context: Context
) : InterfaceBuzon.Presenter, Request3 {
    var tipod = 0
    /**
     * Assigned in the init block during construction, so it is set before any enviaSugerencia call
     * reaches the !! below.
     */
    var responseWS: responseLoad?
    override fun enviaSugerencia(empresa:String,
                                 usuario:String,
                                 nombre_usuario:String,
                                 ruta:String,
                                 turno:String,
                                 unidad:String,
                                 comentarios:String,
                                 correo:String) {
        val renterix = apiRenterix.getInstance(context).retrofit.create(InterfazRenterix::class.java)
        responseWS!!.loadService(
            this, renterix.buzonsugerencias(empresa, usuario, nombre_usuario, ruta, turno, unidad, comentarios, correo))
    }

    override fun Succes(obj: Any, sesion: String) {
        // Converts the untyped reply object into Item_respuesta by serializing it to JSON and
        // parsing it back.
        val item_respuesta = Gson().fromJson(Gson().toJson(obj), Item_respuesta::class.java)
        if (item_respuesta.respuesta.equals("correcto")){
            vista.successSugerencia(item_respuesta.respuesta)
        }else{
            vista.errorSugerencia(item_respuesta.respuesta)
        }
    }

    override fun Error() {
        vista.errorSugerencia("Error de Conexión")
    }


    init {
        responseWS = responseLoad(context)
    }
}
