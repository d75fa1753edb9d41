/*
 * Sends the inforuta, inforutas, infoparadasruta, infounidad, ubicacionunidad and paradaactual
 * requests and hands each reply to the matching view callback. Every load method stores a code in
 * tipo, builds the Retrofit client from the shared apiRenterix instance, and starts the call
 * through responseLoad with itself as the Request2 callback. Succes uses the code passed back to
 * choose the model class and the view methods. Codes 1 to 7 each have their own branch, and every
 * other code is handled as a unit request. Error gets no code, so it reports the tipo field
 * instead.
 */
package com.renterix.trukmenusuarios.ui.BaseMain.Presenter

import android.app.Activity
import android.content.Context
import android.util.Log

import com.andrognito.flashbar.Flashbar
import com.renterix.trukmenusuarios.Api.InterfazRenterix
import com.renterix.trukmenusuarios.Api.LoadResponses.Interfaz.Request2
import com.renterix.trukmenusuarios.Api.LoadResponses.Modelo.responseLoad
import com.renterix.trukmenusuarios.Api.apiRenterix
import com.renterix.trukmenusuarios.R
import com.renterix.trukmenusuarios.ui.BaseMain.Interface.InterfazRutas
import com.renterix.trukmenusuarios.ui.BaseMain.Modelo.Item_paradaactual
import com.renterix.trukmenusuarios.ui.BaseMain.Modelo.Item_paradas
import com.renterix.trukmenusuarios.ui.BaseMain.Modelo.Item_rutas
import com.renterix.trukmenusuarios.ui.BaseMain.Modelo.Item_ubicacion
import com.renterix.trukmenusuarios.ui.BaseMain.Modelo.Item_unidades
import com.google.gson.Gson

class PresenterRutas (var vista : InterfazRutas.Vista, val context : Context) : InterfazRutas.Presenter, Request2 {

    /**
     * Shared by every load method, so each call goes through this one responseLoad, which is built
     * from context at construction.
     */
    var responseWS : responseLoad? = responseLoad(context)
    /**
     * Code of the most recently started request. Only Error reads it, because that callback
     * carries no code of its own. It stays 0 until a load method runs, so an Error before any load
     * reports 0.
     */
    var tipo : Int = 0

    override fun loadServiceInfoRuta(empresa: String, claveruta: String) {
        tipo = 6
        val client = apiRenterix.getInstance(context).retrofit.create(InterfazRenterix::class.java)
        // Uses the same endpoint as loadServiceInfoRutaReg, and only the code differs (6 here, 7
        // there). That code is what makes Succes call successInfoRuta rather than
        // successInfoRutaReg.
        responseWS!!.loadService(this, client.inforuta(empresa, claveruta), 6)
    }

    override fun loadServiceInfoRutaReg(empresa: String, claveruta: String) {
        tipo = 7
        val client = apiRenterix.getInstance(context).retrofit.create(InterfazRenterix::class.java)
        responseWS!!.loadService(this, client.inforuta(empresa, claveruta), 7)
    }

    override fun loadServiceInfoRutas(empresa : String, tipo_ruta : String) {
        tipo = 1
        val client = apiRenterix.getInstance(context).retrofit.create(InterfazRenterix::class.java)
        // tipo_ruta goes to the inforutas request, and code 1 sends the reply to successInfoRutas
        // or errorInfoRutas.
        responseWS!!.loadService(this, client.inforutas(empresa, tipo_ruta), 1)
    }

    override fun loadServiceParadasRutas(empresa: String, claveruta: String) {
        tipo = 2
        val client = apiRenterix.getInstance(context).retrofit.create(InterfazRenterix::class.java)
        responseWS!!.loadService(this, client.infoparadasruta(empresa, claveruta), 2)
    }

    override fun loadServiceInfoUnidad(empresa: String, claveruta: String) {
        tipo = 3
        println("loadServiceInfoUnidad")
        val client = apiRenterix.getInstance(context).retrofit.create(InterfazRenterix::class.java)
        // Shares the infounidad endpoint with loadServiceInfoUnidadReg. Code 3 selects the
        // Unidades callbacks and the separate error handling in Succes, while code 8 selects the
        // Reg ones.
        responseWS!!.loadService(this, client.infounidad(empresa, claveruta), 3)
    }

    override fun loadServiceInfoUnidadReg(empresa: String, claveruta: String) {
        tipo = 8
        println("loadServiceInfoUnidadReg")
        val client = apiRenterix.getInstance(context).retrofit.create(InterfazRenterix::class.java)
        responseWS!!.loadService(this, client.infounidad(empresa, claveruta), 8)
    }

    override fun loadServiceUbicacionUnidad(empresa: String, unidad : String) {
        tipo = 4
        val client = apiRenterix.getInstance(context).retrofit.create(InterfazRenterix::class.java)
        responseWS!!.loadService(this, client.ubicacionunidad(empresa, unidad), 4)
    }

    override fun loadServiceParadaActual(empresa: String, claveruta: String, unidad : String) {
        tipo = 5
        val client = apiRenterix.getInstance(context).retrofit.create(InterfazRenterix::class.java)
        responseWS!!.loadService(this, client.paradaactual(empresa, claveruta, unidad), 5)
    }

    /**
     * Shows msj at the top of activity for 4000 ms, on the primary colour.
     */
    override fun showMensaje(activity: Activity, msj : String) {
        val bar = Flashbar.Builder(activity)
            .gravity(Flashbar.Gravity.TOP)
            .duration(4000)
            .message(msj)
            .backgroundColorRes(R.color.colorPrimary)
            .showIcon()
            .build()
        bar.show()
    }

    /**
     * Receives the raw reply object plus the code that was given to loadService. Each branch turns
     * obj back into JSON and decodes it into the model for that code. Example: tipo 4 decodes
     * Item_ubicacion, then calls successUbicacionActual when datos is non-empty and
     * errorUbicacionActual when it is empty.
     */
    override fun Succes(obj: Any, tipo: Int) {
        try {
            if (tipo == 1) {
                val rutas = Gson().fromJson(Gson().toJson(obj), Item_rutas::class.java)
                // An empty datos goes to the error callback. A null datos throws, and the outer
                // catch reports it through error(tipo).
                if (rutas.datos!!.size > 0) {
                    vista.successInfoRutas(rutas)
                }
                else {
                    vista.errorInfoRutas()
                }
            }
            else if (tipo == 2) {
                val paradas = Gson().fromJson(Gson().toJson(obj), Item_paradas::class.java)
                if (paradas.datos!!.size > 0) {
                    vista.successParadasRutas(paradas)
                }
                else {
                    vista.errorParadasRutas()
                }
            }
            else if (tipo == 3) {

                // Code 3 has its own catch, so a decode failure or a null datos reaches
                // errorInfoUnidades(3) rather than error(3). The println dereferences datos first,
                // so a null datos throws there.
                try {
                    val unidades = Gson().fromJson(Gson().toJson(obj), Item_unidades::class.java)
                    println("unidad tipo 3 - " + unidades.datos!!.size)
                    if (unidades.datos!!.size > 0) {
                        vista.successInfoUnidades(unidades)
                    }
                    else {
                        vista.errorInfoUnidades(tipo)
                    }
                }
                catch (ex : Exception) {
                    vista.errorInfoUnidades(tipo)
                }
            }
            else if (tipo == 4) {
                val ubi = Gson().fromJson(Gson().toJson(obj), Item_ubicacion::class.java)
                if (ubi.datos!!.size > 0) {
                    vista.successUbicacionActual(ubi)
                }
                else {
                    vista.errorUbicacionActual()
                }
            }
            else if (tipo == 5) {
                val pa = Gson().fromJson(Gson().toJson(obj), Item_paradaactual::class.java)
                if (pa.datos!!.size > 0) {
                    vista.successParadaActual(pa)
                }
                else {
                    vista.errorParadaActual()
                }
            }
            else if (tipo == 6) {
                val rutas = Gson().fromJson(Gson().toJson(obj), Item_rutas::class.java)
                if (rutas.datos!!.size > 0) {
                    vista.successInfoRuta(rutas)
                }
                else {
                    vista.errorInfoRuta()
                }
            }
            else if (tipo == 7) {
                val rutas = Gson().fromJson(Gson().toJson(obj), Item_rutas::class.java)
                if (rutas.datos!!.size > 0) {
                    vista.successInfoRutaReg(rutas)
                }
                else {
                    vista.errorInfoRutaReg()
                }
            }
            else {
                // Reached for code 8 and for any code outside 1 to 7. All of these are decoded as
                // Item_unidades and sent to the Reg callbacks.
                val unidades = Gson().fromJson(Gson().toJson(obj), Item_unidades::class.java)
                if (unidades.datos!!.size > 0) {
                    vista.successInfoUnidadesReg(unidades)
                }
                else {
                    vista.errorInfoUnidadesReg(tipo)
                }
            }
        }
        catch (ex : Exception) {
            // Any other exception from the branches, including a null datos or a throw from a view
            // callback, is reported with the tipo argument, not the field.
            vista.error(tipo)
        }


    }

    /**
     * Uses the tipo field because this callback has no code. If several loads overlap, the code
     * comes from whichever one started last.
     */
    override fun Error() {
        try {
            Log.e("", "error login")
            vista.error(tipo)
        }
        catch (ex : Exception) {}
    }
}
