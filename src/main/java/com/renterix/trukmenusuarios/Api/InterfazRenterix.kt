/*
 * Declares the form-encoded Retrofit endpoints of the backend: login, password change and
 * recovery, route, stop, unit and location lookups, boarding and its cancellation, user location
 * updates, suggestions, promotions and notifications. All but validarempresa, validarDominio and
 * getPeriodos send an empresa field. Paths without a leading slash resolve under the base URL's
 * path, while validarusuario and getPeriodos start with one and resolve from the host root. Each
 * method returns an unstarted Call<Any> that can be passed to a loadService overload, which
 * enqueues it.
 */
package com.renterix.trukmenusuarios.Api

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

interface InterfazRenterix {

    /**
     * Absolute path: unlike the relative app/api paths, it skips any path segment in the base URL.
     */
    @FormUrlEncoded
    @POST("/app/api/validarusuario")
    fun validarusuario(@Field("usuario") usuario: String,
                       @Field("clave") clave: String,
                       @Field("empresa") empresa: String
    ): Call<Any>

    /**
     * Posts to the same path with the same fields as infounidad, so both methods send identical
     * requests.
     */
    @FormUrlEncoded
    @POST("app/api/infounidad")
    fun infounidad2(@Field("empresa") empresa: String,
                    @Field("claveruta") claveruta: String
    ): Call<Any>

    @FormUrlEncoded
    @POST("app/api/cancelarAbordo")
    fun cancelaRecojo(@Field("id_cliente") id_cliente: String,
                      @Field("empresa") empresa: String,
                      @Field("dia") dia: String,
                      @Field("usuario_modificacion") usuario_modificacion: String
    ): Call<Any>

    @FormUrlEncoded
    @POST("app/api/cambiopassword")
    fun cambiopassword(@Field("empresa") empresa: String,
                       @Field("usuario") usuario: String,
                       @Field("passwordnuevo") passwordnuevo: String
    ): Call<Any>

    @FormUrlEncoded
    @POST("app/api/inforutas")
    fun inforutas(@Field("empresa") empresa: String,
                  @Field("tipo_ruta") tipo_ruta: String
    ): Call<Any>

    @FormUrlEncoded
    @POST("app/api/paradaactual")
    fun paradaactual(@Field("empresa") empresa: String,
                     @Field("claveruta") claveruta: String,
                     @Field("unidad") unidad: String
    ): Call<Any>

    /**
     * Lives under appadmin rather than app, as do validarDominio and buzonsugerencias.
     */
    @FormUrlEncoded
    @POST("appadmin/api/validarempresa")
    fun validarempresa(@Field("idempresa") idempresa: String): Call<Any>

    @FormUrlEncoded
    @POST("appadmin/api/validarDominio")
    fun validarDominio(@Field("correo") correo: String): Call<Any>

    /**
     * Eight form fields, and because every parameter is a non-null String, all eight are always
     * present in the body.
     */
    @FormUrlEncoded
    @POST("app/api/pasajeroAbordo")
    fun pasajeroAbordo(@Field("empresa") empresa: String,
                       @Field("id_cliente") id_cliente: String,
                       @Field("nombre") nombre: String,
                       @Field("ruta1") ruta1: String,
                       @Field("clave_unidad") clave_unidad: String,
                       @Field("horario") horario: String,
                       @Field("estatus") estatus: String,
                       @Field("usuario_alta") usuario_alta: String,
    ): Call<Any>

    @FormUrlEncoded
    @POST("app/api/inforuta")
    fun inforuta(@Field("empresa") empresa: String,
                 @Field("claveruta") claveruta: String
    ): Call<Any>

    @FormUrlEncoded
    @POST("app/api/infoparadasruta")
    fun infoparadasruta(@Field("empresa") empresa: String,
                        @Field("claveruta") claveruta: String
    ): Call<Any>


    @FormUrlEncoded
    @POST("app/api/ubicacionunidad")
    fun ubicacionunidad(@Field("empresa") empresa: String,
                        @Field("unidad") unidad: String
    ): Call<Any>

    /**
     * The only GET here and the only call with no parameters; its leading slash resolves from the
     * host root.
     */
    @GET("/api/periodos")
    fun getPeriodos(): Call<Any>

    @FormUrlEncoded
    @POST("app/api/infopromociones")
    fun infopromociones(@Field("empresa") empresa: String
    ): Call<Any>

    @FormUrlEncoded
    @POST("app/api/infonotificaciones")
    fun infonotificaciones(@Field("empresa") empresa: String,
                           @Field("segmento") segmento: String
    ): Call<Any>

    @FormUrlEncoded
    @POST("app/api/recuperarpassword")
    fun recuperarpassword(@Field("empresa") empresa: String,
                          @Field("usuario") usuario: String
    ): Call<Any>

    /**
     * coordenadas travels as one string in whatever format the caller builds; nothing here checks
     * it.
     */
    @FormUrlEncoded
    @POST("app/api/actualizarUbicacionUsuario")
    fun actualizarUbicacionUsuario(@Field("empresa") empresa: String,
                                   @Field("id") id: String,
                                   @Field("nombre") nombre: String,
                                   @Field("email") email: String,
                                   @Field("coordenadas") coordenadas: String,
                                   @Field("usuario_modificacion") usuario_modificacion: String
    ): Call<Any>

    @FormUrlEncoded
    @POST("appadmin/api/buzonsugerencias")
    fun buzonsugerencias(@Field("empresa") empresa: String,
                                   @Field("usuario") usuario: String,
                                   @Field("nombre_usuario") nombre_usuario: String,
                                   @Field("ruta") ruta: String,
                                   @Field("turno") turno: String,
                                   @Field("unidad") unidad: String,
                                   @Field("comentarios") comentarios: String,
                                   @Field("correo") correo: String
    ): Call<Any>

    @FormUrlEncoded
    @POST("app/api/infounidad")
    fun infounidad(@Field("empresa") empresa: String,
                   @Field("claveruta") claveruta: String
    ): Call<Any>
}
