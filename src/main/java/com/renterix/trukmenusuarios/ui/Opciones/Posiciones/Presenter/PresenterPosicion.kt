/*
 * Fetches positions for an id through one of two Retrofit clients chosen by webapi and hands the
 * call to responseLoad, which reports back through the Request3 callbacks. On success the result
 * is parsed into Item_posicion records for the view; on failure the view's error callback runs.
 */
package com.renterix.trukmenusuarios.ui.Opciones.Posiciones.Presenter

import android.content.Context
import com.renterix.trukmenusuarios.Api.InterfazBusmenapps
import com.renterix.trukmenusuarios.Api.InterfazTrukmen
import com.renterix.trukmenusuarios.Api.LoadResponses.Interfaz.Request3
import com.renterix.trukmenusuarios.Api.LoadResponses.Modelo.responseLoad
import com.renterix.trukmenusuarios.Api.apiBusmenapps
import com.renterix.trukmenusuarios.Api.apiTrukmen
import com.renterix.trukmenusuarios.ui.Opciones.Modelo.Item_posicion
import com.renterix.trukmenusuarios.ui.Opciones.Posiciones.Interfaz.InterfazPosicion
import com.google.gson.Gson

class PresenterPosicion(var vista: InterfazPosicion.Vista, val context:Context): InterfazPosicion.Presenter,
    Request3 {

    var responseWS: responseLoad? = responseLoad(context)

    override fun loadPosicion(autorizacion: String, idPosicion: Int, webapi: String) {

        // Only "5" and "6" select a client; any other value sends no request, so the view never
        // gets a callback.
        if (webapi == "5"){

            val apirequest = apiBusmenapps.getInstance(context).retrofit.create(InterfazBusmenapps::class.java)
            responseWS!!.loadDevice(this, apirequest.getPosition(autorizacion, idPosicion))

        }
        if (webapi == "6"){

            val apirequest = apiTrukmen.getInstance(context).retrofit.create(InterfazTrukmen::class.java)
            responseWS!!.loadDevice(this, apirequest.getPosition(autorizacion, idPosicion))

        }
    }

    override fun Succes(obj: Any, sesion: String) {

        println("OBJECT R $obj")

        // Round-tripping through JSON turns the untyped result into an Item_posicion array; Gson
        // throws if the result is not a JSON array.
        val list_positions: Array<Item_posicion> = Gson().fromJson(Gson().toJson(obj), Array<Item_posicion>::class.java)
        val lista_posiciones: List<Item_posicion> = list_positions.toList()

        println("data2 $lista_posiciones")

        vista.successPosicion(lista_posiciones)

    }

    override fun Error() {

        println("Error No encontrado ultimo registro")
        vista.errorPosicion()
    }


}
