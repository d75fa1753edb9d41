/*
 * Opens Home for logged-in users and checks what it shows. This covers the routes from the server
 * and from the local database, the company name and colours, the map layer and trace buttons, and
 * the info card toggle. It also checks the single connectivity callback and the offline fallback
 * to stored routes. Controllers opened for a test are added to abiertas and closed after it by
 * cerrar.
 */
package com.renterix.trukmenusuarios

import android.content.Context
import android.graphics.Color
import android.net.ConnectivityManager
import android.view.View
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.google.android.gms.maps.GoogleMap
import com.google.android.material.floatingactionbutton.FloatingActionButton
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    private val abiertas = ArrayList<ActivityController<HomeActivity>>()

    /**
     * Runs after every test and passes each recorded controller to cerrarHome.
     */
    @After fun cerrar() = abiertas.forEach { cerrarHome(it) }

    @Test fun empresaRutasYCapasDelMapa() {
        val home = abrirHome("eva@empresa.example", "eva123").also { abiertas.add(it) }.get()
        esperar { home.rutas != null }
        assertEquals(listOf("R01", "R02"), home.rutas!!.datos!!.map { it.clave })
        // The database side is sorted so the check does not depend on the order in which rows come
        // back.
        assertEquals(listOf("R01", "R02"), home.presenterRutasBd!!.getAllRutasBd().map { it.clave!! }.sorted())
        assertEquals("Eva Ruiz", home.findViewById<TextView>(R.id.nameuser).text.toString())
        assertEquals(Color.parseColor("#1565c0"), home.findViewById<FloatingActionButton>(R.id.menu).backgroundTintList!!.defaultColor)
        // Both cards use colours with an e6 alpha byte in front; the first card has the same RGB
        // as the menu button.
        assertEquals(Color.parseColor("#e61565c0"), home.findViewById<CardView>(R.id.card).cardBackgroundColor.defaultColor)
        assertEquals(Color.parseColor("#e642a5f5"), home.findViewById<CardView>(R.id.cardcolorH).cardBackgroundColor.defaultColor)

        // Layers: the map type and trace buttons appear; the map turns hybrid; the trace needs a route.
        val tipo = home.findViewById<View>(R.id.capas2)
        home.findViewById<View>(R.id.capas).performClick()
        assertEquals(View.VISIBLE, tipo.visibility)
        tipo.performClick()
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, home.mMap.mapType)
        home.findViewById<View>(R.id.trazo).performClick()
        assertTrue(textosDe(home.window.decorView).contains("Selecciona ruta para comenzar"))

        // The info card hides and shows again.
        val tarjeta = home.findViewById<View>(R.id.card2)
        home.findViewById<View>(R.id.btninfo).performClick()
        esperar { tarjeta.visibility == View.GONE }
        home.findViewById<View>(R.id.btninfo).performClick()
        assertEquals(View.VISIBLE, tarjeta.visibility)
    }

    @Test fun usuarioRegYSinConexion() {
        val intent = iniciarSesion("ana@empresa.example", "ana123")
        // This controller is not added to abiertas because the test closes it itself, to check
        // that the callback goes away.
        val c = Robolectric.buildActivity(HomeActivity::class.java, intent).setup()
        val home = c.get()
        // One inforuta per ruta1..ruta4 of the user.
        esperar { home.rutas?.datos?.size == 4 }
        val claves = setOf("R01", "R02", "R03", "R04")
        assertEquals(claves, home.rutas!!.datos!!.map { it.clave }.toSet())
        // Each answer checks the connection again, through one callback that goes with the screen.
        val cm = home.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        assertEquals(1, shadowOf(cm).networkCallbacks.size)
        cerrarHome(c)
        assertEquals(0, shadowOf(cm).networkCallbacks.size)

        // Offline, a new Home takes the routes stored in the local DB.
        shadowOf(cm).setActiveNetworkInfo(null)
        // With no active network the second Home must fill rutas during setup, because the list is
        // read right after setup without waiting.
        val sinRed = Robolectric.buildActivity(HomeActivity::class.java, intent).setup().also { abiertas.add(it) }.get()
        assertEquals(claves, sinRed.rutas!!.datos!!.map { it.clave }.toSet())
    }
}
