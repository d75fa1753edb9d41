package com.renterix.trukmenusuarios.Api

import android.content.Context

import retrofit2.Retrofit

/**
 * The constructor is private. getInstance keeps the first instance, so a Context passed on any
 * later call is ignored. It shares apiBusmenapps' client, cache and Gson converter; only the base
 * URL differs.
 */
class apiTrukmen private constructor(context: Context){
    val url = System.getProperty("trukmen.servidor", "https://trukmen.example") + "/"
    val retrofit: Retrofit = apiBusmenapps.getInstance(context).retrofit.newBuilder().baseUrl(url).build()

    companion object {
        private lateinit var ourInstance: apiTrukmen

        fun getInstance(context: Context): apiTrukmen {
            return if (this::ourInstance.isInitialized) {
                ourInstance
            } else {
                ourInstance = apiTrukmen(context)
                ourInstance
            }
        }
    }
}
