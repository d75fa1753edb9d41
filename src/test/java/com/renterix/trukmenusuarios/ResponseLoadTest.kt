/*
 * Feeds one scripted HTTP answer at a time from a MockWebServer, through a one-method Retrofit
 * interface, into responseLoad, and records what the listener hears. With Request, only a 200 with
 * a non-null body gives Succes; 201, 400, 401 and a body of null give Error. With Request3,
 * loadService also requires a Set-Cookie header and passes its whole value on as the session,
 * while loadDevice accepts a 200 without one and passes an empty session.
 */
package com.renterix.trukmenusuarios

import com.renterix.trukmenusuarios.Api.LoadResponses.Interfaz.Request
import com.renterix.trukmenusuarios.Api.LoadResponses.Interfaz.Request3
import com.renterix.trukmenusuarios.Api.LoadResponses.Modelo.responseLoad
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET

/** The status rules of responseLoad, against a server of this test's own that answers as told. */
@RunWith(RobolectricTestRunner::class)
class ResponseLoadTest {
    /**
     * The return type Call<Any> lets the body reach the listener as whatever Gson parsed, here a
     * map.
     */
    interface Api {
        @GET("x") fun pedir(): Call<Any>
    }

    /**
     * The server starts when the test instance is created and is shut down in parar after each
     * test.
     */
    private val servidor = MockWebServer().apply { start() }
    private val api = Retrofit.Builder().baseUrl(servidor.url("/"))
        .addConverterFactory(GsonConverterFactory.create()).build().create(Api::class.java)
    private val respuestas = responseLoad(RuntimeEnvironment.getApplication())

    @After fun parar() = servidor.shutdown()

    private fun cuerpo(codigo: Int) = MockResponse().setResponseCode(codigo).setBody("{\"respuesta\":\"correcto\"}")

    /** What a Request listener hears for one answer: "Succes <body>" or "Error". */
    private fun pedir(respuesta: MockResponse): String {
        servidor.enqueue(respuesta)
        var oido: String? = null
        respuestas.loadService(object : Request {
            override fun Succes(obj: Any) { oido = "Succes $obj" }
            override fun Error() { oido = "Error" }
        }, api.pedir())
        // The callback arrives asynchronously; oido stays null until Succes or Error is called.
        esperar { oido != null }
        return oido!!
    }

    /** What a Request3 listener hears, through loadService (session login) or loadDevice. */
    private fun pedir3(respuesta: MockResponse, dispositivo: Boolean = false): String {
        servidor.enqueue(respuesta)
        var oido: String? = null
        val oyente = object : Request3 {
            override fun Succes(obj: Any, sesion: String) { oido = "Succes $obj [$sesion]" }
            override fun Error() { oido = "Error" }
        }
        if (dispositivo) respuestas.loadDevice(oyente, api.pedir()) else respuestas.loadService(oyente, api.pedir())
        esperar { oido != null }
        return oido!!
    }

    @Test fun codigosDeRespuesta() {
        assertEquals("Succes {respuesta=correcto}", pedir(cuerpo(200)))
        assertEquals("Error", pedir(cuerpo(400)))
        assertEquals("Error", pedir(cuerpo(401)))
        assertEquals("Error", pedir(cuerpo(201)))
        assertEquals("Error", pedir(MockResponse().setResponseCode(200).setBody("null")))
    }

    @Test fun sesionSinCookie() {
        assertEquals("Succes {respuesta=correcto} [JSESSIONID=abc; Path=/]",
            pedir3(cuerpo(200).addHeader("Set-Cookie", "JSESSIONID=abc; Path=/")))
        assertEquals("Error", pedir3(cuerpo(200)))
        assertEquals("Error", pedir3(cuerpo(401).addHeader("Set-Cookie", "JSESSIONID=abc; Path=/")))
        assertEquals("Succes {respuesta=correcto} []", pedir3(cuerpo(200), dispositivo = true))
    }
}
