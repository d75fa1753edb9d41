/*
 * Declares the same three tracking-server calls as the Busmenapps interface: email and password
 * posted as a form to open a session, then a position and a device fetched by id with an
 * Authorization header.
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

interface InterfazTrukmen {

    @FormUrlEncoded
    @POST("/api/session")
    fun validarusuario( @Field("email") usuario: String,
                       @Field("password") clave: String
    ): Call<Any>

    @GET("/api/positions")
    @Headers("Accept:application/json")
    fun getPosition(@Header("Authorization") authorization:String, @Query("id") positionId:Int): Call<Any>

    /**
     * The id is appended as ?id=N, and the Accept header asks for JSON.
     */
    @GET("/api/devices")
    @Headers("Accept:application/json")
    fun getDevice(@Header("Authorization") authorization:String, @Query("id") deviceId:Int): Call<Any>

}
