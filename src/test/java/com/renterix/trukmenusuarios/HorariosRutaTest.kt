/*
 * Opens the route schedule screen from Home's menu and checks its contents. With a route chosen,
 * it shows that route's name and its stops with arrival times; with none chosen, it shows a
 * notice. abrirHorarios takes the intent Home started and builds the screen from it, and the Home
 * controller kept in c is closed after each test.
 */
package com.renterix.trukmenusuarios

import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.renterix.trukmenusuarios.ui.Opciones.Horarios.HorariosRutaActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class HorariosRutaTest {
    private var c: ActivityController<HomeActivity>? = null

    @After fun cerrar() { c?.let { cerrarHome(it) } }

    private fun abrirHorarios(home: HomeActivity): HorariosRutaActivity {
        home.findViewById<View>(R.id.menu).performClick()
        home.findViewById<View>(R.id.cardcolorH).performClick()
        // The intent Home produced is the one used to build the schedule screen, so its extras are
        // exactly what the screen receives.
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(HorariosRutaActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(HorariosRutaActivity::class.java, intent).setup().get()
    }

    @Test fun paradasYHorasDeLaRutaElegida() {
        c = abrirHome("eva@empresa.example", "eva123")
        val home = c!!.get()
        esperar { home.rutas != null }
        elegirRuta(home, "Norte")

        val horarios = abrirHorarios(home)
        assertEquals("Horario Ruta : Norte", horarios.findViewById<TextView>(R.id.tituloHorarios).text.toString())
        val lista = horarios.findViewById<ListView>(R.id.recipe_list_view_horarios)
        esperar { lista.adapter != null }
        // Each row is turned into its texts: the first text is the stop name and the second is the
        // arrival label.
        val filas = (0 until lista.adapter.count).map { textosDe(lista.adapter.getView(it, null, lista)) }
        assertEquals(listOf("Glorieta Norte", "Estadio", "Planta Norte"), filas.map { it[0] })
        assertEquals(listOf("Llegada: 06:00", "Llegada: 06:15", "Llegada: 06:30"), filas.map { it[1] })
    }

    @Test fun sinRutaElegidaLoDice() {
        c = abrirHome("eva@empresa.example", "eva123")
        // No route is chosen here, and rutas is not awaited before the screen opens.
        val horarios = abrirHorarios(c!!.get())
        val aviso = horarios.findViewById<TextView>(R.id.txtNoSeleccion)
        assertEquals(View.VISIBLE, aviso.visibility)
        assertEquals("Ruta no seleccionada... ", aviso.text.toString())
    }
}
