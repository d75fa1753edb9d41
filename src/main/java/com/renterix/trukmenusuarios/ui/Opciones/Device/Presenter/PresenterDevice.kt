/*
 * Fetches the records for one device id through one of two Retrofit APIs and passes the parsed
 * list to a view. loadDevice chooses the API and gives responseWS the request with this presenter
 * as its callback. responseWS reports back through Succes or Error, and each of those forwards to
 * the view.
 */
package com.renterix.trukmenusuarios.ui.Opciones.Device.Presenter

import android.content.Context

import com.renterix.trukmenusuarios.Api.InterfazBusmenapps
import com.renterix.trukmenusuarios.Api.InterfazTrukmen
import com.renterix.trukmenusuarios.Api.LoadResponses.Interfaz.Request3
import com.renterix.trukmenusuarios.Api.LoadResponses.Modelo.responseLoad
import com.renterix.trukmenusuarios.Api.apiBusmenapps
import com.renterix.trukmenusuarios.Api.apiTrukmen
import com.renterix.trukmenusuarios.ui.Opciones.Device.Interfaz.InterfazDevice
import com.renterix.trukmenusuarios.ui.Opciones.Modelo.Item_device
import com.google.gson.Gson

class PresenterDevice(var vista: InterfazDevice.Vista, val context: Context) :
    InterfazDevice.Presenter,
    Request3 {


    var responseWS: responseLoad? = responseLoad(context)


    // webapi "5" routes to the Busmenapps API, "6" to the Trukmen API
    override fun loadDevice(autorizacion: String, idDevice: Int, webapi: String) {

        // Any other webapi value starts no request, so no callback follows.
        if(webapi == "5") {
            val interfaz = apiBusmenapps.getInstance(context).retrofit
                .create(InterfazBusmenapps::class.java)
            responseWS!!.loadDevice(this, interfaz.getDevice(autorizacion, idDevice))
        }
        if(webapi == "6") {
            val interfaz = apiTrukmen.getInstance(context).retrofit
                .create(InterfazTrukmen::class.java)
            responseWS!!.loadDevice(this, interfaz.getDevice(autorizacion, idDevice))
        }

    }

    override fun Succes(obj: Any, sesion: String) {
        println("OBJECT R " + obj)
        val gson = Gson().toJson(obj)
        // The result arrives untyped, so it is serialized to JSON and parsed again as an
        // Item_device array to get a typed list.
        val data = Gson().fromJson(gson, Array<Item_device>::class.java)
        val data2 = data.toList()
        println("data2 " + data2)
        var numArreglo = data2.size
        vista.successDevice(data2)
    }

    override fun Error() {
        println("Error No encontrado ultimo registro")
        vista.error()
    }


}
