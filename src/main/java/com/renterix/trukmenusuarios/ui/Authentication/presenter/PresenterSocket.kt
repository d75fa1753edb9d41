/*
 * Validates a user against one of two backends, chosen by the webapi code. The reply and the
 * session string given to the callback are passed on to the view. Both branches make the same
 * InterfazTrukmen.validarusuario call with only usuario and clave; they differ only in the client
 * singleton used. responseLoad answers through Succes or Error from Request3.
 */
package com.renterix.trukmenusuarios.ui.Authentication.presenter

import android.content.Context
import android.util.Log

import com.renterix.trukmenusuarios.Api.InterfazTrukmen
import com.renterix.trukmenusuarios.Api.LoadResponses.Interfaz.Request3
import com.renterix.trukmenusuarios.Api.LoadResponses.Modelo.responseLoad
import com.renterix.trukmenusuarios.Api.apiBusmenapps
import com.renterix.trukmenusuarios.Api.apiTrukmen
import com.renterix.trukmenusuarios.ui.Authentication.interfaz.InterfazSocket
import com.renterix.trukmenusuarios.ui.Authentication.modelo.Item_UserSocket
import com.google.gson.Gson

class PresenterSocket: InterfazSocket.Presenter,Request3{
    val context: Context
    lateinit var vista: InterfazSocket.Vista
    var responseWS: responseLoad? = null
    var tipo=0

    constructor(vista: InterfazSocket.Vista, context: Context) {
        this.vista = vista
        this.context = context
        this.responseWS = responseLoad(context)
    }

    override fun loadService(usuario: String,clave: String,empresa: String,webapi: String) {

        // Only "5" and "6" pick a client. Any other value sends no request and is reported as an
        // error.
        if(webapi=="5"){
            val api = apiBusmenapps.getInstance(context).retrofit.create(InterfazTrukmen::class.java)
            responseWS!!.loadService(this, api.validarusuario(usuario,clave))
        }
        else if(webapi=="6"){
            val api = apiTrukmen.getInstance(context).retrofit.create(InterfazTrukmen::class.java)
            responseWS!!.loadService(this, api.validarusuario(usuario,clave))
        }
        else {
            vista.error()
        }
    }

    override fun Succes(obj: Any,sesion:String){
        try {
            // The untyped reply is written to JSON with Gson and read back as Item_UserSocket.
            val data= Gson().fromJson(Gson().toJson(obj), Item_UserSocket::class.java)

            println("VALOR DE DATA NOMBRE   "+data.name)
            // An id of null or 0 means the user was rejected. For example, id 0 calls errorSocket,
            // while id 17 calls successLoginSocket along with sesion.
            if(data.id==null || data.id==0){
                 vista.errorSocket()
            }
            else {
                vista.successLoginSocket(data,sesion)
            }
        }
        catch (e: Exception) {
            // Reached when parsing fails or the view throws. It reports the generic error, not
            // errorSocket.
            vista.error()
        }
    }


    /**
     * Transport failures from responseLoad land here. Exceptions thrown by the view are logged and
     * dropped.
     */
    override fun Error() {
        try {
            Log.e("","error login")
            vista.error()
        }
        catch (e: Exception) {
            Log.e("","exception")
        }
    }
}
