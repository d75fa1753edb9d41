package com.renterix.trukmenusuarios.Api

import android.content.Context

import java.util.concurrent.TimeUnit

import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The constructor is private. getInstance keeps the first instance, so a Context passed on any
 * later call is ignored.
 */
class apiTrukmen private constructor(context: Context){
    val url = System.getProperty("trukmen.servidor", "https://trukmen.example") + "/"
    val retrofit: Retrofit

    init {
        // 10 * 1024 * 1024 = 10,485,760 bytes of disk cache in the app's cache directory.
        val cacheSize = 10 * 1024 * 1024 // 10 MiB
        val cache = Cache(context.cacheDir, cacheSize.toLong())

        // BASIC keeps credentials and session cookies out of the log
        val interceptor = HttpLoggingInterceptor()
        interceptor.level = HttpLoggingInterceptor.Level.BASIC
        // Connect and write give up after 10 s and reads after 15 s. A timeout reaches callers
        // through onFailure.
        val client = OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .cache(cache)
                .addInterceptor(interceptor)
                .build()

        // Every interface created from this instance resolves its paths against url.
        retrofit = Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build()
    }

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
