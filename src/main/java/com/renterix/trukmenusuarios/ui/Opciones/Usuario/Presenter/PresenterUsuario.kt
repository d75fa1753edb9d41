/*
 * Sends user account and trip requests to the server and turns each reply into a call on the view.
 * Every request method stores its tipo in tipod, creates the Retrofit service from
 * apiRenterix.getInstance(context), and hands the call to the shared responseLoad with this
 * presenter as the Request3 callback. The reply comes back through Succes or Error, which pick the
 * Vista callback by tipod. Because tipod holds only the latest code, a reply is routed by
 * whichever request was sent last.
 */
package com.renterix.trukmenusuarios.ui.Opciones.Usuario.Presenter

import android.content.Context

import com.renterix.trukmenusuarios.Api.InterfazRenterix
import com.renterix.trukmenusuarios.Api.LoadResponses.Interfaz.Request3
import com.renterix.trukmenusuarios.Api.LoadResponses.Modelo.responseLoad
import com.renterix.trukmenusuarios.Api.apiRenterix
import com.renterix.trukmenusuarios.ui.Opciones.Modelo.Item_respuesta
import com.renterix.trukmenusuarios.ui.Opciones.Usuario.Interfaz.InterfazUsuario
import com.google.gson.Gson

class PresenterUsuario(vista:InterfazUsuario.Vista, context: Context) :InterfazUsuario.Presenter, Request3  {

    var vista = vista
    /**
     * Built once in init from context and reused by all five requests; the !! calls hold as long
     * as nothing later assigns null.
     */
    var responseWS: responseLoad?
    var context = context
    /**
     * Codes matched in Succes and Error: 1 goes to the recuperar callbacks, 2 to cambio, 3 to
     * actualiza, 4 to pasajeroAbordo and 6 to recojo.
     */
    var tipod = 0;
    init {
        responseWS= responseLoad(context)
    }

    override fun recuperarPass(empresa: String, usuario: String, tipo: Int) {
        // Stored before the call is sent so that it is in place when Succes or Error runs.
        tipod = tipo
        val servicio: InterfazRenterix = apiRenterix.getInstance(context).retrofit.create(
            InterfazRenterix::class.java)
        responseWS!!.loadService(this,servicio.recuperarpassword(empresa,usuario))

    }

    override fun cambioPass(empresa: String, usuario: String, password: String, tipo: Int) {
        tipod = tipo
        val servicio: InterfazRenterix = apiRenterix.getInstance(context).retrofit.create(
            InterfazRenterix::class.java)
        responseWS!!.loadService(this,servicio.cambiopassword(empresa,usuario,password))
    }

    override fun actualizaUsuario(empresa: String, id: String, nombre: String,email:String,coordenadas:String,usuario_modificacion:String, tipo: Int) {
        tipod = tipo
        val servicio: InterfazRenterix = apiRenterix.getInstance(context).retrofit.create(
            InterfazRenterix::class.java)
        responseWS!!.loadService(this,servicio.actualizarUbicacionUsuario(empresa,id,nombre,email,coordenadas,usuario_modificacion))
    }

    override fun pasajeroAbordo(
        empresa: String,
        id_cliente: String,
        nombre: String,
        ruta1: String,
        clave_unidad: String,
        horario: String,
        estatus: String,
        usuario_alta: String,
        tipo: Int
    ) {
        tipod = tipo
        val servicio: InterfazRenterix = apiRenterix.getInstance(context).retrofit.create(
            InterfazRenterix::class.java)
        responseWS!!.loadService(this,servicio.pasajeroAbordo(empresa,id_cliente,nombre,ruta1,clave_unidad, horario, estatus, usuario_alta))
    }

    override fun cancelaRecojo(id_cliente: String, empresa: String, dia: String, usuario_modificacion: String, tipo: Int) {
        tipod = tipo
        val servicio: InterfazRenterix = apiRenterix.getInstance(context).retrofit.create(
            InterfazRenterix::class.java)
        responseWS!!.loadService(this,servicio.cancelaRecojo(id_cliente,empresa,dia,usuario_modificacion))
    }

    override fun Succes(obj: Any, sesion: String) {
        System.out.println("tipo success " + tipod)
        // Codes other than 1, 2, 3, 4 and 6, including the starting 0, match no branch, so such a
        // reply reaches no callback.
        when(tipod){
            1->{//recuperarPass***************************************************************************
                // obj is serialized back to JSON and parsed as Item_respuesta, so whatever object
                // the loader returns is mapped onto the model by field name.
                val dato= Gson().fromJson(Gson().toJson(obj), Item_respuesta::class.java)
                // Only the exact text "correcto" counts as success; with tipod 1 this calls
                // succesRecuperar("correcto"), while any other text, such as a server message,
                // goes to errorRecuperar unchanged.
                if(dato.respuesta=="correcto")
                    vista.succesRecuperar(dato.respuesta)
                else
                    vista.errorRecuperar(dato.respuesta)
            }
            2->{//cambioPass*******++++++++++++++++++++++++++++++++++++***************************************
                val dato= Gson().fromJson(Gson().toJson(obj), Item_respuesta::class.java)
                if(dato.respuesta=="correcto")
                    vista.succesCambio(dato.respuesta)
                else
                    vista.errorCambio(dato.respuesta)
            }
            3->{//actualizar ubicacion usuario*****************+_-+_+_+_+_+_+_+__++++++_*++_++_+++++++++_
                val dato= Gson().fromJson(Gson().toJson(obj), Item_respuesta::class.java)
                if(dato.respuesta=="correcto")
                    vista.successActualizaUsuario(dato.respuesta)
                else
                    vista.errorActualiza(dato.respuesta)
            }
            4->{//actualiza a pasajero abordo
                val dato= Gson().fromJson(Gson().toJson(obj), Item_respuesta::class.java)
                if(dato.respuesta=="correcto")
                    vista.successpasajeroAbordo(dato.respuesta)
                else
                    vista.errorpasajeroAbordo(dato.respuesta)
            }
            6->{// cancela recojo
                val dato= Gson().fromJson(Gson().toJson(obj), Item_respuesta::class.java)
                if(dato.respuesta=="correcto")
                    vista.successRecojo(dato.respuesta)
                else
                    vista.errorRecojo(dato.respuesta)
            }
        }
    }

    /**
     * A failure goes to the error callback of the request sent, with this fixed message.
     */
    override fun Error() {
        // Unlike Succes, a failure always reaches a callback: code 1 and any unlisted code, 0
        // included, fall to errorRecuperar.
        when(tipod){
            2-> vista.errorCambio("Error de servidor")
            3-> vista.errorActualiza("Error de servidor")
            4-> vista.errorpasajeroAbordo("Error de servidor")
            6-> vista.errorRecojo("Error de servidor")
            else-> vista.errorRecuperar("Error de servidor")
        }
    }
}
