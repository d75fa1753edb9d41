/*
 * Bridges Retrofit calls to the app's listener interfaces: each method enqueues the given Call
 * and, once the response arrives asynchronously, calls Succes with the parsed body or calls Error.
 * Only HTTP 200 with a non-null body counts as success; every other code, a network or parsing
 * failure, or an exception thrown inside the listener's Succes ends in Error. The four methods
 * differ only in what they pass along: nothing extra, a caller-chosen tipo, the Set-Cookie header,
 * or an empty string. Each Call must be fresh, since Retrofit lets a call be enqueued or executed
 * only once.
 */
package com.renterix.trukmenusuarios.Api.LoadResponses.Modelo

import android.content.Context
import android.util.Log

import com.renterix.trukmenusuarios.Api.LoadResponses.Interfaz.Request
import com.renterix.trukmenusuarios.Api.LoadResponses.Interfaz.Request2
import com.renterix.trukmenusuarios.Api.LoadResponses.Interfaz.Request3
import com.renterix.trukmenusuarios.Api.LoadResponses.Interfaz.iresponseWS

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class responseLoad(val context: Context) : iresponseWS{

    override fun loadService(request: Request, call: Call<Any>) {
        var notas : Any? = null
        // enqueue returns at once; on Android, Retrofit delivers onResponse and onFailure on the
        // main thread, so listeners may touch views.
        call.enqueue(object : Callback<Any> {
            override fun onResponse(call: Call<Any>, response: Response<Any>) {
                Log.e("code",""+response.code())
                when (response.code()){
                    200 //OK: Respuesta estándar para solicitudes correctas
                    -> {
                        // A 200 with a null body makes the !! throw, and the catch turns it into
                        // Error; an exception thrown by the listener's own Succes is caught the
                        // same way, so Error can follow a partly run Succes.
                        try {
                            notas = response.body()
                            request.Succes(notas!!)
                        }catch (e: Exception){
                            request.Error()
                        }                    }

                    // Every code other than 200 ends in Error, so 201 or 204 also count as
                    // failure; the 400 and 401 branches behave exactly like else.
                    400 //BAD REQUEST: La solicitud no puede ser cumplida debido a una mala sintaxis
                    -> {
                        request.Error()
                    }
                    401 //UNAUTHORIZED: no autorizado
                    -> {
                        request.Error()
                    }
                    else -> {
                        request.Error()
                    }
                }
            }

            // Reached without any HTTP code: no connection, a timeout, a cancelled call, or a body
            // the converter could not parse.
            override fun onFailure(call: Call<Any>, t: Throwable) {
                Log.e("error",t.toString())
                request.Error()
            }
        })
    }

    /**
     * Same flow as the first overload, but tipo is handed back unchanged with the body so one
     * listener can tell several requests apart; for example, tipo 2 on a 200 response yields
     * Succes(body, 2).
     */
    override fun loadService(request: Request2, call: Call<Any>, tipo:Int) {
        var notas : Any? = null
        call.enqueue(object : Callback<Any> {
            override fun onResponse(call: Call<Any>, response: Response<Any>) {
                Log.e("code",""+response.code())
                when (response.code()){
                    200 //OK: Respuesta estándar para solicitudes correctas
                    -> {
                        try {
                            notas = response.body()
                            request.Succes(notas!!,tipo)
                        }catch (e: Exception){
                            request.Error()
                        }                    }

                    400 //BAD REQUEST: La solicitud no puede ser cumplida debido a una mala sintaxis
                    -> {
                        request.Error()
                    }
                    401 //UNAUTHORIZED: no autorizado
                    -> {
                        request.Error()
                    }
                    else -> {
                        request.Error()
                    }
                }
            }

            override fun onFailure(call: Call<Any>, t: Throwable) {
                Log.e("error",t.toString())
                request.Error()
            }
        })
    }

    override fun loadService(request: Request3, call: Call<Any>) {
        var notas : Any? = null
        call.enqueue(object : Callback<Any> {
            override fun onResponse(call: Call<Any>, response: Response<Any>) {
                Log.e("code",""+response.body())
                // OkHttp's Headers.get returns only the last Set-Cookie value, or null when the
                // response has none.
                val cookie = response.headers().get("Set-Cookie")
                Log.e("codeCookie si",""+(cookie != null))
                when (response.code()){
                    200 //OK: Respuesta estándar para solicitudes correctas
                    -> {
                        // Success needs both a body and that cookie: a 200 without Set-Cookie
                        // makes cookie!! throw, and it is reported as Error.
                        try {
                            notas = response.body()
                            request.Succes(notas!!,cookie!!)
                        }catch (e: Exception){
                            println("Error  $e")
                            request.Error()
                        }                  }

                    400 //BAD REQUEST: La solicitud no puede ser cumplida debido a una mala sintaxis
                    -> {
                        request.Error()
                    }
                    401 //UNAUTHORIZED: no autorizado
                    -> {
                        request.Error()
                    }
                    else -> {
                        request.Error()
                    }
                }
            }

            override fun onFailure(call: Call<Any>, t: Throwable) {
                Log.e("error",t.toString())
                request.Error()
            }
        })
    }
    /**
     * Like the Request3 loadService but with no cookie requirement: a 200 with a body calls Succes
     * with an empty session string.
     */
    override fun loadDevice(request: Request3, call: Call<Any>) {
        var notas : Any? = null
        call.enqueue(object : Callback<Any> {
            override fun onResponse(call: Call<Any>, response: Response<Any>) {
                Log.e("code", "" + response)
                response.headers().get("Set-Cookie")
                Log.e("codeCookie", "" + response.code())
                when (response.code()){
                    200 //OK: Respuesta estándar para solicitudes correctas
                    -> {
                        try {
                            notas = response.body()
                            println("notas $notas")
                            request.Succes(notas!!,"")
                        }catch (e: Exception){
                            println("Error Request $e")
                            request.Error()
                        }                    }

                    400 //BAD REQUEST: La solicitud no puede ser cumplida debido a una mala sintaxis
                    -> {
                        request.Error()
                    }
                    401 //UNAUTHORIZED: no autorizado
                    -> {
                        request.Error()
                    }
                    else -> {
                        request.Error()
                    }
                }
            }

            override fun onFailure(call: Call<Any>, t: Throwable) {
                Log.e("error ", t.toString())
                request.Error()
            }
        })
    }
}
