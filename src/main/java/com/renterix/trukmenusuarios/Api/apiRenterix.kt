package com.renterix.trukmenusuarios.Api

import android.content.Context

import retrofit2.Retrofit

/**
 * The constructor is private. getInstance keeps the first instance, so a Context passed on any
 * later call is ignored. It shares apiBusmenapps' client, cache and Gson converter; only the base
 * URL differs.
 */
class apiRenterix private constructor(context: Context){
    val url = System.getProperty("trukmen.servidor", "https://renterix.example") + "/"
    val retrofit: Retrofit = apiBusmenapps.getInstance(context).retrofit.newBuilder().baseUrl(url).build()

    companion object {
        private lateinit var ourInstance: apiRenterix

        fun getInstance(context: Context): apiRenterix {
            return if (this::ourInstance.isInitialized) {
                ourInstance
            } else {
                ourInstance = apiRenterix(context)
                ourInstance
            }
        }
    }
}
