package com.renterix.trukmenusuarios

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.renterix.trukmenusuarios.ui.BaseMain.PresenterBd.PresenterBDRutasFrecuentes
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController

/** Opens the route card, goes to the "Todas" tab (users other than "reg"), optionally searches, and taps the row. */
internal fun elegirRuta(home: HomeActivity, nombre: String, busqueda: String? = null) {
    home.findViewById<View>(R.id.card).performClick()
    val dialogo = home.dialogMensaje!!
    val tabs = dialogo.findViewById<TabLayout>(R.id.ntb_horizontal)!!
    if (tabs.visibility == View.VISIBLE) tabs.getTabAt(2)!!.select()
    val rv = dialogo.findViewById<RecyclerView>(R.id.rv)!!
    if (busqueda != null) {
        dialogo.findViewById<EditText>(R.id.rutaType)!!.setText(busqueda)
        esperar { rv.adapter!!.itemCount == 1 }
    }
    tocarRuta(rv, nombre)
    esperar { home.ruta?.nombre == nombre }
}

/** Stops the Home's 6 s timers so that it does no more work after its test. */
internal fun cerrarHome(c: ActivityController<HomeActivity>) {
    val home = c.get()
    home.timer.cancel()
    home.timerNotificaciones.cancel()
    home.timerInfoUnidad.cancel()
    c.pause().stop().destroy()
}

@RunWith(RobolectricTestRunner::class)
class SeleccionRutaTest {
    private var c: ActivityController<HomeActivity>? = null

    @After fun cerrar() { c?.let { cerrarHome(it) } }

    @Test fun eligeRutaYLaDibuja() {
        c = abrirHome("eva@empresa.example", "eva123")
        val home = c!!.get()
        esperar { home.rutas != null }
        home.presenterParadasRutaBD!!.eliminarRutaAllBd()
        val vistas = PresenterBDRutasFrecuentes().verificarRutasFrecuentesBd("R01")
        val info = home.findViewById<TextView>(R.id.txtinfo)
        esperar { info.text.toString() == "Fuera de Horario" }

        elegirRuta(home, "Centro - Industrial", busqueda = "centro")

        assertEquals("Centro - Industrial: 00:00:00 - 23:59:00", home.findViewById<TextView>(R.id.txtruta).text.toString())
        // The stops as markers and the path the Directions stand-in answers through them.
        val paradas = listOf("Plaza Centro", "Mercado", "Hospital", "Planta Industrial")
        esperar { home.mMap.markers.map { it.title }.containsAll(paradas) && home.mMap.polylines.any { it.points.size == 4 } }
        val trazo = home.mMap.polylines.first { it.points.size == 4 }.points
        assertEquals(20.6767, trazo[2].latitude, 1e-5)
        assertEquals(-103.36, trazo[2].longitude, 1e-5)
        // Cached, counted and kept in the history.
        assertTrue(home.presenterParadasRutaBD!!.verificarRutaBd("R01"))
        assertEquals(vistas + 1, PresenterBDRutasFrecuentes().verificarRutasFrecuentesBd("R01"))
        assertEquals("R01", home.getSharedPreferences("sesionUser", Context.MODE_PRIVATE).getString("RutaHistorial", ""))
        assertEquals(listOf("R01"), home.presenterRutasBd!!.getRutaBD().map { it.clave })
        // A route running all day is not shown out of schedule.
        assertNotEquals("Fuera de Horario", info.text.toString())
    }
}
