/*
 * Contract for enqueuing a Retrofit call and reporting its outcome to one of the three listener
 * types.
 */
package com.renterix.trukmenusuarios.Api.LoadResponses.Interfaz

import retrofit2.Call

interface iresponseWS {
    fun loadService(request: Request, call: Call<Any>)
    fun loadService(request: Request2, call: Call<Any>, tipo:Int)
    fun loadService(request: Request3, call: Call<Any>)
    fun loadDevice(request: Request3, call: Call<Any>)
}
