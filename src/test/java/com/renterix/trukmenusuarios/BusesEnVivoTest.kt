package com.renterix.trukmenusuarios

import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class BusesEnVivoTest {
    private var c: ActivityController<HomeActivity>? = null

    @After fun cerrar() { c?.let { cerrarHome(it) } }

    /** The device's last position as the tracking server holds it now. */
    private fun posicion(dispositivo: Int): Pair<Double, Double> {
        val rastreo = Servidor.s.datos.getAsJsonObject("rastreo")
        val id = rastreo.getAsJsonArray("dispositivos").map { it.asJsonObject }.first { it["id"].asInt == dispositivo }["positionId"]
        val p = rastreo.getAsJsonArray("posiciones").map { it.asJsonObject }.first { it["id"] == id }
        return p["latitude"].asDouble to p["longitude"].asDouble
    }

    @Test fun busesDeLaRutaEnVivo() {
        c = abrirHome("eva@empresa.example", "eva123")
        val home = c!!.get()
        esperar { home.rutas != null }
        elegirRuta(home, "Centro - Industrial")

        // The 6 s task loads the route's units, their devices and positions: three markers per bus.
        val buses = { home.mMap.markers.filter { it.snippet == "bus" } }
        esperar(20000) { buses().size == 6 }
        assertEquals(mapOf("U-01" to 3, "U-02" to 3), buses().groupingBy { it.title }.eachCount())
        val u02 = posicion(11)
        buses().filter { it.title == "U-02" }.forEach {
            assertEquals(u02.first, it.position.latitude, 1e-9)
            assertEquals(u02.second, it.position.longitude, 1e-9)
        }

        // The server pushes a new position of U-01 on the socket: its markers move, the next stop shows.
        val inicial = posicion(10)
        Servidor.s.moverDispositivo(10, 20.679, -103.3475, 30.0)
        try {
            val texto = home.findViewById<TextView>(R.id.textscroll)
            esperar {
                texto.text.toString() == "4.- Planta Industrial" &&
                    buses().filter { it.title == "U-01" }.all { Math.abs(it.position.latitude - 20.679) < 1e-9 }
            }
        } finally {
            Servidor.s.moverDispositivo(10, inicial.first, inicial.second, 12.5)
        }
    }

    @Test fun socketCerradoSeAvisaYSeReconecta() {
        c = abrirHome("eva@empresa.example", "eva123")
        val home = c!!.get()
        esperar { home.rutas != null }
        elegirRuta(home, "Centro - Industrial")
        esperar { Servidor.s.socketsAbiertos > 0 }
        Servidor.s.cerrarSockets()
        esperar { home.GloboTexto!!.text.startsWith("Falla Conexión") }
        // The app logs in to the tracking server again and opens a new socket.
        esperar { home.findViewById<TextView>(R.id.txtinfo).text.toString() == "Socket Reconectado ..." }
        esperar { Servidor.s.socketsAbiertos > 0 }
    }
}
