/*
 * Sends the login and company-check requests through responseLoad and turns the asynchronous reply
 * into calls on the view. Each load method sets tipo before handing its Retrofit call to
 * responseWS. Succes reads tipo to choose the model for the reply, so tipo always reflects the
 * request started last. Succes gets a typed model by writing the untyped payload back to JSON with
 * Gson and reading it into a model class. Error passes transport failures on to vista.error.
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
import com.renterix.trukmenusuarios.ui.Authentication.interfaz.InterfazLogin
import com.renterix.trukmenusuarios.ui.Authentication.modelo.ItemUsuario
import com.renterix.trukmenusuarios.ui.Authentication.modelo.Item_empresa
import com.renterix.trukmenusuarios.ui.Authentication.modelo.Item_erroruser
import com.google.gson.Gson

class PresenterLogin: InterfazLogin.Presenter,Request{
    val context: Context
    lateinit var vista: InterfazLogin.Vista
    var responseWS: responseLoad? = null
    /**
     * Holds 0 until a request starts, 1 after a user login and 2 after a company check; Succes
     * treats every value other than 1 as a company reply.
     */
    var tipo=0

    constructor(vista: InterfazLogin.Vista, context: Context) {
        this.vista = vista
        this.context = context
        this.responseWS = responseLoad(context)
    }

    override fun loadService(usuario: String, clave:String, empresa:String) {
        tipo=1
        // The service proxy is built again on each call from the shared apiRenterix instance.
        val api = apiRenterix.getInstance(context).retrofit.create(InterfazRenterix::class.java)
        responseWS!!.loadService(this, api.validarusuario(usuario,clave,empresa))
    }

    override fun loadServiceEmpresa(idempresa:String) {
        tipo=2
        val api = apiRenterix.getInstance(context).retrofit.create(InterfazRenterix::class.java)
        responseWS!!.loadService(this, api.validarempresa(idempresa))
    }

    override fun showMensaje(activity: Activity, mensaje: String) {
        // Shows a bar at the top of the screen for 4000 ms, or 4 seconds, in the primary colour;
        // it does not touch tipo or the network.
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
            if(tipo==1){
                try {
                    // Gson round trip: the generic object, such as nested maps, becomes a JSON
                    // string and is then read into ItemUsuario.
                    val Obj = Gson().fromJson(Gson().toJson(obj), ItemUsuario::class.java)
                    // Success requires a non-null email on the first datos entry. A null or empty
                    // datos throws here, the exception is swallowed, and the payload goes on to
                    // the error parse below.
                    if(Obj.datos!!.get(0).email==null){
                        vista.errorLogin()
                    }
                    else {
                        vista.successLogin(Obj)
                        return
                    }
                }catch (e: Exception){

                }
                // Runs unless the block above reported a success, reading the same payload as an
                // error response.
                try {
                    val Obj = Gson().fromJson(Gson().toJson(obj), Item_erroruser::class.java)
                    // A payload that parses as an error with no datos is reported as a generic
                    // failure; one with datos is reported as bad credentials. A parse exception
                    // here reports nothing.
                    if(Obj.datos==null){
                        vista.error()
                    }
                    else {
                        vista.errorLogin()
                    }
                }catch (e: Exception){

                }
            }
            else{
                // Reached for any tipo other than 1. A null clave in the first entry, or an empty or
                // null datos, is reported as errorEmpresa.
                try {
                    val Obj = Gson().fromJson(Gson().toJson(obj), Item_empresa::class.java)
                    if(Obj.datos!!.get(0).clave==null){
                        vista.errorEmpresa()
                    }
                    else {
                        vista.successEmpresa(Obj)
                    }
                }catch (e: Exception){
                    vista.errorEmpresa()
                }
            }
    }

    /**
     * Reached through the Request interface when the call fails. An exception thrown by the view
     * is logged and dropped.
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
