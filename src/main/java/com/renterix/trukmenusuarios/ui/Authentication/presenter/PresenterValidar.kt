/*
 * Checks an email address with the validarDominio call and reports the result to the view. There
 * is only one kind of request; tipo is set to 1, but Succes does not read it. The reply is
 * converted through a Gson round trip into Item_dominio. Only a respuesta of exactly "correcto"
 * counts as success. Any other value, a null, or an exception leads to errorValidar, and transport
 * failures go to vista.error.
 */
package com.renterix.trukmenusuarios.ui.Authentication.presenter

import android.app.Activity
import android.content.Context
import android.util.Log

import com.andrognito.flashbar.Flashbar
import com.renterix.trukmenusuarios.Api.InterfazRenterix
import com.renterix.trukmenusuarios.Api.LoadResponses.Interfaz.Request
import com.renterix.trukmenusuarios.Api.LoadResponses.Modelo.responseLoad
import com.renterix.trukmenusuarios.Api.apiRenterix
import com.renterix.trukmenusuarios.R
import com.renterix.trukmenusuarios.ui.Authentication.interfaz.InterfazValidar
import com.renterix.trukmenusuarios.ui.Authentication.modelo.Item_dominio
import com.google.gson.Gson

class PresenterValidar: InterfazValidar.Presenter,Request{
    val context: Context
    lateinit var vista: InterfazValidar.Vista
    var responseWS: responseLoad? = null
    var tipo=0

    constructor(vista: InterfazValidar.Vista, context: Context) {
        this.vista = vista
        this.context = context
        this.responseWS = responseLoad(context)
    }

    override fun loadService(correo: String) {
        tipo=1
        val api = apiRenterix.getInstance(context).retrofit.create(InterfazRenterix::class.java)
        responseWS!!.loadService(this, api.validarDominio(correo))
    }

    /**
     * Top-of-screen bar shown for 4000 ms in the primary colour; it is independent of the request
     * state.
     */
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

    override fun Succes(obj : Any){
            try {
                val Objeto = Gson().fromJson(Gson().toJson(obj), Item_dominio::class.java)
                // String equality is case-sensitive, so "Correcto" or a null respuesta both go to
                // errorValidar.
                if (Objeto.respuesta=="correcto"){
                    vista.successValidar(Objeto)
                }
                else{
                    vista.errorValidar()
                }
            }catch (e: Exception){
                // Also catches exceptions thrown inside successValidar, which then reports
                // errorValidar after a success call has already started.
                vista.errorValidar()
            }
    }

    /**
     * Called through Request when the request fails. An exception thrown by the view is logged
     * instead of being raised.
     */
    override fun Error() {
        try {
            Log.e("","error validar")
            vista.error()
        }
        catch (e: Exception) {
            Log.e("","exception")
        }
    }
}
