/*
 * Declares Retrofit calls for a tracking server: a form-encoded session login and two JSON lookups
 * by numeric id, each an unstarted Call the caller must enqueue or execute.
 */
package com.renterix.trukmenusuarios.Api

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

interface InterfazBusmenapps {
    @FormUrlEncoded
    @POST("/api/session")
    fun validarusuario( @Field("email") usuario: String,
                       @Field("password") clave: String
    ): Call<Any>

    /**
     * The leading slash resolves from the base URL's host root, and authorization is sent verbatim
     * as the header value.
     */
    @GET("/api/positions")
    @Headers("Accept:application/json")
    fun getPosition(@Header("Authorization") authorization:String, @Query("id") positionId:Int): Call<Any>

    @GET("/api/devices")
    @Headers("Accept:application/json")
    fun getDevice(@Header("Authorization") authorization:String, @Query("id") deviceId:Int): Call<Any>
}
