/*
 * Requests notifications or promotions for an empresa through one shared responseLoad, then turns
 * each reply into a typed model and reports it to the view. Both load methods build the Retrofit
 * service and give loadService this presenter plus a tipo number, and Succes switches on that same
 * number: 1 for notifications, 2 for promotions. An empty list or a parse failure ends in
 * errorNotifica, and a parse failure is always reported as 3.
 */
package com.renterix.trukmenusuarios.ui.Alertas.Notificacion.Presenter

import android.content.Context

import com.renterix.trukmenusuarios.Api.InterfazRenterix
import com.renterix.trukmenusuarios.Api.LoadResponses.Interfaz.Request2
import com.renterix.trukmenusuarios.Api.LoadResponses.Modelo.responseLoad
import com.renterix.trukmenusuarios.Api.apiRenterix
import com.renterix.trukmenusuarios.ui.Alertas.Notificacion.Interfaz.InterfazNotificacion
import com.renterix.trukmenusuarios.ui.Alertas.Notificacion.Modelo.ItemNotificacion
import com.renterix.trukmenusuarios.ui.Alertas.Notificacion.Modelo.ItemPromociones
import com.google.gson.Gson

class PresenterNotificacion(vista: InterfazNotificacion.Vista,val contexto: Context) : InterfazNotificacion.Presenter,
    Request2 {
    var vista: InterfazNotificacion.Vista
    var responseWS: responseLoad?
    init {
        this.vista = vista
        responseWS = responseLoad(contexto)
    }
    override fun cargaNotificaciones(empresa: String,tipo:Int) {
        val api = apiRenterix.getInstance(contexto).retrofit.create(InterfazRenterix::class.java)
        responseWS!!.loadService(this, api.infonotificaciones(empresa,"todos"),tipo)

    }

    override fun cargaPromociones(empresa: String) {
        val api = apiRenterix.getInstance(contexto).retrofit.create(InterfazRenterix::class.java)
        responseWS!!.loadService(this, api.infopromociones(empresa),2)

    }

    override fun Succes(obj: Any, tipo: Int) {
        // Any tipo other than 1 or 2 matches no branch, so the view gets no call at all.
        when(tipo){
            1 ->{

                try {
                    // Serializing the untyped obj back to JSON and parsing it again converts
                    // whatever loadService produced into ItemNotificacion; a shape mismatch throws
                    // into the catch below.
                    var data: ItemNotificacion = Gson().fromJson(Gson().toJson(obj),
                        ItemNotificacion::class.java)
                    if (data.datos.size>0){
                        vista.successNotificaciones(data,tipo)
                    }else{
                        vista.errorNotifica(tipo)
                    }
                }catch (e:Exception){
                    Error()
                }
            }
            2->{
                try {
                    var data: ItemPromociones = Gson().fromJson(Gson().toJson(obj),
                        ItemPromociones::class.java)
                    if (data.datos.size>0){
                        vista.successPromociones(data)
                    }else{
                        vista.errorNotifica(tipo)
                    }
                }catch (e:Exception){
                    Error()
                }
            }
        }

    }

    override fun Error() {
        println("Error de carga de datos ")
        vista.errorNotifica(3)
    }

}
