/*
 * Checks the route logic of PresenterMap: whether a route is running now, judged by its day range
 * and hour window; the "En tiempo" filter of the route dialog; the splitting of a long stop list
 * into waypoint segments and drawing them; and polyline decoding. The shared presenter is created
 * lazily on a HomeActivity that is built but not set up, and the activity is passed in three of
 * its argument positions. Checks that depend on the clock run inside enUnMinuto, so a change of
 * minute while they run leads to a retry instead of a false result.
 */
package com.renterix.trukmenusuarios

import com.renterix.trukmenusuarios.ui.Alertas.Horarios.AlertaHorarios
import com.renterix.trukmenusuarios.ui.BaseMain.Modelo.Item_paradas
import com.renterix.trukmenusuarios.ui.BaseMain.Modelo.Paradas
import com.renterix.trukmenusuarios.ui.BaseMain.Modelo.Rutas
import com.renterix.trukmenusuarios.ui.BaseMain.Presenter.PresenterMap
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class PresenterMapTest {
    private val presenter: PresenterMap by lazy {
        val home = Robolectric.buildActivity(HomeActivity::class.java).get()
        PresenterMap(home, null, home, "", home)
    }

    private val dias = listOf("LUN", "MAR", "MIE", "JUE", "VIE", "SAB", "DOM")

    /** Runs the checks again if the clock turned to another minute while they ran. */
    private fun enUnMinuto(comprobar: (Calendar) -> Unit) {
        while (true) {
            val antes = Calendar.getInstance()
            // Only an AssertionError is caught; any other exception ends the test at once.
            val fallo = try { comprobar(antes); null } catch (e: AssertionError) { e }
            // If the minute changed, the outcome is discarded, pass or fail, and the checks run
            // again from a fresh reading of the clock.
            if (Calendar.getInstance().get(Calendar.MINUTE) != antes.get(Calendar.MINUTE)) continue
            if (fallo != null) throw fallo
            return
        }
    }

    private fun hora(h: Int, m: Int) = String.format("%02d:%02d:00", h, m)

    @Test fun diasDeLaRuta() {
        // Monday 1 .. Sunday 7.
        val hoy = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1
        val todoElDia = { d: String -> presenter.verificarHoradeRuta("00:00:00", "23:59:00", d) }
        assertEquals(hoy <= 5, todoElDia("LUN-VIE"))
        assertEquals(hoy >= 6, todoElDia("SAB-DOM"))
        assertEquals(true, todoElDia("LUN-DOM"))
        assertEquals(true, todoElDia(dias[hoy - 1]))
        // dias[hoy % 7] is tomorrow: on Sunday, hoy 7 gives index 0, LUN, and on Monday, hoy 1
        // gives MAR.
        assertEquals(false, todoElDia(dias[hoy % 7]))
    }

    @Test fun horasDeLaRuta() = enUnMinuto { ahora ->
        val h = ahora.get(Calendar.HOUR_OF_DAY)
        val m = ahora.get(Calendar.MINUTE)
        val hoy = "LUN-DOM"
        // The window is clamped to hours 0 and 23 so both strings stay within the day; at 00:xx it
        // runs from 00:00 to 01:59.
        assertEquals(true, presenter.verificarHoradeRuta(hora(maxOf(h - 1, 0), 0), hora(minOf(h + 1, 23), 59), hoy))
        // Each false case is skipped when its window would leave the day or the hour; at minute
        // 59, for instance, there is no later minute in this hour.
        if (h >= 1) assertEquals(false, presenter.verificarHoradeRuta("00:00:00", hora(h - 1, 59), hoy))
        if (h <= 22) assertEquals(false, presenter.verificarHoradeRuta(hora(h + 1, 0), "23:59:00", hoy))
        if (m <= 58) assertEquals(false, presenter.verificarHoradeRuta(hora(h, m + 1), "23:59:00", hoy))
        // A route that starts and ends within this hour and is already over.
        if (m >= 1) assertEquals(false, presenter.verificarHoradeRuta(hora(h, 0), hora(h, m - 1), hoy))
    }

    /** The "En tiempo" tab of the route dialog: a route of this hour already over is out; one through midnight is in while it runs, as on the map. */
    @Test fun rutasEnTiempo() = enUnMinuto { ahora ->
        fun mas(min: Int) = (ahora.clone() as Calendar).apply { add(Calendar.MINUTE, min) }.let { hora(it.get(Calendar.HOUR_OF_DAY), it.get(Calendar.MINUTE)) }
        val h = ahora.get(Calendar.HOUR_OF_DAY)
        val m = ahora.get(Calendar.MINUTE)
        val home = presenter.home
        val dialogo = AlertaHorarios(home.supportFragmentManager, home, null, home.windowManager, home)
        dialogo.timerRutaEnTiempo.cancel()
        // Both routes end a minute ago and wrap past midnight. N starts now, so the current minute
        // is inside its window. F starts a minute ahead, so its window covers everything except
        // the current minute and the one before.
        dialogo.dataArrayList = arrayListOf(Rutas("N", "Nocturna", "", mas(0), mas(-1), "LUN-DOM"), Rutas("F", "Futura", "", mas(1), mas(-1), "LUN-DOM"))
        if (m >= 1) dialogo.dataArrayList!!.add(Rutas("T", "Terminada", "", hora(h, 0), hora(h, m - 1), "LUN-DOM"))
        assertEquals(listOf("N"), dialogo.rutasEnTiempo.map { it.clave })
        assertEquals(true, presenter.verificarHoradeRuta(mas(0), mas(-1), "LUN-DOM"))
        assertEquals(false, presenter.verificarHoradeRuta(mas(1), mas(-1), "LUN-DOM"))
    }

    /** A long route: every segment of stops is closed with its start point, one per end point, and each is requested with its own waypoints. */
    @Test fun rutaLarga() {
        Servidor.s
        val home = presenter.home
        val mapa = GoogleMap()
        val largo = PresenterMap(home, mapa, home, "", home)
        fun paradas(n: Int) = Item_paradas(ArrayList((0 until n).map { Paradas("P$it", "RL", "", "", "", "", (20.6 + it / 1000.0).toString(), "-103.3", "Parada $it", "", "$it", "", "") }))
        for (n in listOf(50, 60)) {
            // Segments are separated by @ and empty pieces are dropped; each segment is expected
            // to hold two parts separated by $, and there must be as many segments as
            // generarWaypointsFin yields.
            val inicios = largo.generarWaypointsNew(paradas(n)).split("@").filter { it.isNotEmpty() }
            assertEquals(largo.generarWaypointsFin(paradas(n)).split("@").filter { it.isNotEmpty() }.size, inicios.size)
            assertTrue(inicios.all { it.split("$").size == 2 })
            // The expected latitude is computed with the same expression that paradas uses, so the
            // text matches even when the double prints with extra digits; for n = 50 this is stop
            // 48.
            assertTrue(inicios.last().contains("via:${20.6 + (n - 2) / 1000.0}%2C"))
        }
        largo.generateRutaMayor(LatLng(20.67, -103.39), LatLng(20.679, -103.3475), "RL", "via:20.673%2C-103.375@via:20.6767%2C-103.36@", true)
        esperar { mapa.polylines.size == 2 }
        assertEquals(listOf(3, 3), mapa.polylines.map { it.points.size })
    }

    @Test fun decodePoly() {
        // The example of the encoded polyline format: (38.5, -120.2), (40.7, -120.95), (43.252, -126.453).
        val puntos = presenter.decodePoly("_p~iF~ps|U_ulLnnqC_mqNvxq`@")
        assertEquals(listOf(38.5, 40.7, 43.252), puntos.map { it.latitude })
        assertEquals(listOf(-120.2, -120.95, -126.453), puntos.map { it.longitude })
        // An empty string must give an empty list rather than throw.
        assertEquals(0, presenter.decodePoly("").size)
    }
}
