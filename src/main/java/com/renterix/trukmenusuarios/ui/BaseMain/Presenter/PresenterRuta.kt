/*
 * Requests info for one route through the shared Retrofit client and hands the decoded reply to
 * the view. loadServiceInfoRutaN starts the inforuta call through responseLoad and passes itself
 * as the Request2 callback. Succes turns the reply object back into JSON, decodes it as
 * Item_rutas, and chooses successInfoRutaN or errorInfoRutaN by whether datos is empty. Error and
 * any exception thrown in Succes both end in vista.error().
 */
package com.renterix.trukmenusuarios.ui.BaseMain.Presenter

import android.content.Context
import android.util.Log

import com.renterix.trukmenusuarios.Api.InterfazRenterix
import com.renterix.trukmenusuarios.Api.LoadResponses.Interfaz.Request2
import com.renterix.trukmenusuarios.Api.LoadResponses.Modelo.responseLoad
import com.renterix.trukmenusuarios.Api.apiRenterix
import com.renterix.trukmenusuarios.ui.BaseMain.Interface.InterfazRuta
import com.renterix.trukmenusuarios.ui.BaseMain.Modelo.Item_rutas
import com.google.gson.Gson

class PresenterRuta(var vista: InterfazRuta.Vista, val context: Context) : InterfazRuta.Presenter, Request2 {

    var responseWS: responseLoad? = responseLoad(context)

    override fun loadServiceInfoRutaN(empresa: String, claveruta: String) {
        val client = apiRenterix.getInstance(context).retrofit.create(InterfazRenterix::class.java)
        // The 6 comes back as tipo in Succes, which ignores it here.
        responseWS!!.loadService(this, client.inforuta(empresa, claveruta), 6)
    }

    override fun Succes(obj: Any, tipo: Int) {
        try {
            val rutas = Gson().fromJson(Gson().toJson(obj), Item_rutas::class.java)
            // An empty datos goes to errorInfoRutaN. A null datos throws, and the catch then
            // reports it as a failed load.
            if (rutas.datos!!.size > 0) {
                vista.successInfoRutaN(rutas)
            }
            else {
                vista.errorInfoRutaN()
            }
        }
        catch (ex : Exception) {
            Error()
        }
    }

    override fun Error() {
        try {
            Log.e("", "error login")
            vista.error()
        }
        catch (ex : Exception) {}
    }
}
