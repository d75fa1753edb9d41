/*
 * Fetches notifications for a company and segment through the shared Retrofit client and passes
 * the outcome to the view. loadService builds the API interface and hands the call to
 * responseLoad, with this presenter as the Request callback, so responseLoad later calls Succes or
 * Error. Succes turns the untyped response into Item_notificaciones and tells the view whether
 * there is anything to show. Any exception there falls through to Error, which reports a failure.
 * showMensaje works on its own, showing a banner at the top of a given activity.
 */
package com.renterix.trukmenusuarios.ui.Alertas.Notificaciones.Presenter

import android.app.Activity
import android.content.Context
import android.util.Log

import com.andrognito.flashbar.Flashbar
import com.renterix.trukmenusuarios.Api.InterfazRenterix
import com.renterix.trukmenusuarios.Api.LoadResponses.Interfaz.Request
import com.renterix.trukmenusuarios.Api.LoadResponses.Modelo.responseLoad
import com.renterix.trukmenusuarios.Api.apiRenterix
import com.renterix.trukmenusuarios.R
import com.renterix.trukmenusuarios.ui.Alertas.Notificaciones.Interfaz.InterfazNotificaciones
import com.renterix.trukmenusuarios.ui.Alertas.Notificaciones.Modelo.Dato
import com.renterix.trukmenusuarios.ui.Alertas.Notificaciones.Modelo.Item_notificaciones
import com.google.gson.Gson

class PresenterNotificaciones(var vista: InterfazNotificaciones.Vista, val context: Context):
    InterfazNotificaciones.Presenter,
    Request{

    var responseWS: responseLoad? = null


    init {
        // Built once per presenter from the constructor context; the !! in loadService relies on
        // it being set here.
        responseWS = responseLoad(context)

    }


    override fun loadService(empresa:String, segmento:String) {
        val apiRenterix= apiRenterix.getInstance(context)

        val interfaz= apiRenterix.retrofit.create(InterfazRenterix::class.java)

        responseWS!!.loadService(this,interfaz.infonotificaciones(empresa,segmento))
    }

    override fun Succes(obj: Any) {
        try {
            val gson= Gson()
            // obj arrives untyped, so it is serialized to JSON and parsed again to map its fields
            // onto the model class.
            val json=Gson().toJson(obj)
            val valor =gson.fromJson(json, Item_notificaciones::class.java)
            // A null datos throws here and is reported as a failed load.
            val datos: List<Dato> =valor.datos!!

            // An empty list goes to errorNotificacion instead of error, so the view can tell
            // "nothing to show" apart from a failed load.
            if(datos.size>0) {
                vista.successNotificacion(valor)
            }else{
                vista.errorNotificacion()
            }

        }catch (e :Exception){
            Error()

        }
    }

    override fun Error() {
        try {
            Log.e("","error login")

            // Any exception thrown by the view here is caught and ignored.
            vista.error()

        }catch (e:Exception){


        }
    }

    override fun showMensaje(activity: Activity, mensaje: String) {

        val flashbar = Flashbar.Builder(activity)
            .gravity(Flashbar.Gravity.TOP)

            .duration(4000)
            .message(mensaje)

            .backgroundColorRes(R.color.colorPrimary)
            .showIcon()

            .build()
        flashbar.show()

    }

}
