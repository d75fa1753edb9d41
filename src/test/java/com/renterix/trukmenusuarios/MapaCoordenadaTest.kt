/*
 * Checks the location picker opened from the profile screen. The marker starts on the stored point
 * and can be dragged, and the current-location button moves it to the device's last known fix. The
 * save card sends the point back to a new EdicionUsuario as latitude and longitude text. With no
 * location known, no marker appears and saving starts nothing. abrirMapa logs in and reaches the
 * map through the given profile button, and guardar saves and reads the returned field.
 */
package com.renterix.trukmenusuarios

import android.Manifest
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.google.android.gms.maps.model.LatLng
import com.renterix.trukmenusuarios.ui.Opciones.Ubicacion.MapaCoordenada
import com.renterix.trukmenusuarios.ui.Opciones.Usuario.EdicionUsuario
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** EdicionUsuario `ubi` / `bntUbicacion` → MapaCoordenada → cardGuardar hands the point back. */
@RunWith(RobolectricTestRunner::class)
class MapaCoordenadaTest {

    /**
     * Runs before each test, so the location calls are already permitted when the map starts.
     */
    @Before fun permisos() {
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    @Test fun arrastraElMarcadorYLoDevuelve() {
        val mapa = abrirMapa(R.id.ubi)
        // The map opens on the stored pickup point (Ana's parada_ascenso).
        val marcador = mapa.mMap.markers.single()
        assertEquals(LatLng(20.665, -103.345), marcador.position)
        assertTrue(marcador.isDraggable)

        // The drag is driven by hand: start, move the marker, report the move, then end.
        val arrastre = mapa.mMap.markerDragListener!!
        arrastre.onMarkerDragStart(marcador)
        marcador.position = LatLng(20.7, -103.3)
        arrastre.onMarkerDrag(marcador)
        arrastre.onMarkerDragEnd(marcador)

        // The saved text joins latitude and longitude with a comma, so 20.7 and -103.3 become one
        // field value.
        assertEquals("20.7,-103.3", guardar(mapa))
    }

    @Test fun tomaLaUbicacionActual() {
        val gps = Location(LocationManager.GPS_PROVIDER).apply { latitude = 20.68; longitude = -103.39; time = System.currentTimeMillis() }
        val gestor = RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Set before abrirMapa, so it is already the last known GPS fix when the map screen
        // starts.
        shadowOf(gestor).setLastKnownLocation(LocationManager.GPS_PROVIDER, gps)
        val mapa = abrirMapa(R.id.bntUbicacion)

        mapa.findViewById<View>(R.id.ubicacionActual).performClick()
        // Running the main looper lets any work posted by the click finish before the marker is
        // checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(LatLng(20.68, -103.39), mapa.mMap.markers.single().position)

        assertEquals("20.68,-103.39", guardar(mapa))
    }

    /** No location known yet: the map opens without a marker; the current-location button, save and the location field leave things as they are. */
    @Test fun sinUbicacionConocida() {
        // Empty sesion and posicion extras give the map no stored point to show.
        val intent = Intent(Intent.ACTION_MAIN).setClassName(RuntimeEnvironment.getApplication(), MapaCoordenada::class.java.name)
            .putExtra("sesion", "").putExtra("posicion", "")
        val mapa = Robolectric.buildActivity(MapaCoordenada::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        mapa.findViewById<View>(R.id.ubicacionActual).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        mapa.findViewById<View>(R.id.cardGuardar).performClick()
        assertEquals(0, mapa.mMap.markers.size)
        assertNull(shadowOf(mapa).nextStartedActivity)

        // Built without an intent; tapping the field must keep the typed coordinates unchanged.
        val edicion = Robolectric.buildActivity(EdicionUsuario::class.java).setup().get()
        val campo = edicion.findViewById<EditText>(R.id.ubicacionText)
        campo.setText("20.665,-103.345")
        campo.performClick()
        assertEquals("20.665,-103.345", campo.text.toString())
    }

    /** Logs in, opens EdicionUsuario as Home's cardcolorP does and taps [vista] to reach the map. */
    private fun abrirMapa(vista: Int): MapaCoordenada {
        val home = iniciarSesion("ana@empresa.example", "ana123")
        val intent = Intent(Intent.ACTION_MAIN).setClassName(home.component!!.packageName, EdicionUsuario::class.java.name)
            .putExtra("sesion", home.getStringExtra("sesion")).putExtra("posiciona", "").putExtra("posicionb", "")
        val edicion = Robolectric.buildActivity(EdicionUsuario::class.java, intent).setup().get()
        edicion.findViewById<View>(vista).performClick()
        // The profile screen's tap only records the started intent; building MapaCoordenada from
        // that intent runs the screen with the extras it was given.
        val siguiente = shadowOf(edicion).nextStartedActivity
        assertEquals(MapaCoordenada::class.java.name, siguiente.component!!.className)
        val mapa = Robolectric.buildActivity(MapaCoordenada::class.java, siguiente).setup().get()
        // Idling lets the work the map posts while starting finish before the test reads its
        // markers.
        shadowOf(Looper.getMainLooper()).idle()
        return mapa
    }

    /** Taps cardGuardar and returns the location field of the EdicionUsuario it opens. */
    private fun guardar(mapa: MapaCoordenada): String {
        mapa.findViewById<View>(R.id.cardGuardar).performClick()
        // The returned intent becomes a fresh EdicionUsuario whose field is read, so the point
        // must travel in that intent.
        val vuelta = shadowOf(mapa).nextStartedActivity
        assertEquals(EdicionUsuario::class.java.name, vuelta.component!!.className)
        val edicion = Robolectric.buildActivity(EdicionUsuario::class.java, vuelta).setup().get()
        return edicion.findViewById<EditText>(R.id.ubicacionText).text.toString()
    }
}
