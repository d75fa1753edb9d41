package com.renterix.trukmenusuarios

import android.view.View
import android.widget.TextView
import com.renterix.trukmenusuarios.ui.Alertas.CancelaRecojo.AlertaCancelaRecojo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.Calendar
import java.util.TimeZone

/**
 * Home card cardcolorX → inforuta → AlertaCancelaRecojo btnAlertSiCancela → the server keeps
 * the cancellation for the day, named in Spanish whatever the device language (the host's default,
 * en_US); the hour is chosen through the time zone. Ana's ruta1 R03 runs 14:00-22:00:
 * today can be cancelled until 13:00, tomorrow from 23:00.
 */
@RunWith(RobolectricTestRunner::class)
class CancelaRecojoTest {
    private val zonaOriginal = TimeZone.getDefault()

    @After fun zona() = TimeZone.setDefault(zonaOriginal)

    @Test fun cancelaElRecojoDeHoy() {
        val dialogo = abrirDialogo(10)
        val dia = listOf("Domingo", "Lunes", "Martes", "Miercoles", "Jueves", "Viernes", "Sabado")[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1]
        val antes = Servidor.s.cancelaciones.size
        dialogo.findViewById<View>(R.id.btnAlertSiCancela)!!.performClick()
        esperar { ShadowToast.getTextOfLatestToast() == "Recojo cancelado exitosamente" }
        assertEquals(listOf(mapOf("id_cliente" to "C101", "empresa" to "TRK", "dia" to dia, "usuario_modificacion" to "ana@empresa.example")),
            Servidor.s.cancelaciones.drop(antes))
    }

    @Test fun duranteLaRutaNoSePuedeCancelar() {
        val dialogo = abrirDialogo(18)
        assertEquals("Ya no es posible Cancelar", dialogo.findViewById<TextView>(R.id.datosFecha)!!.text.toString())
        assertEquals(View.GONE, dialogo.findViewById<View>(R.id.btnAlertSiCancela)!!.visibility)
        assertEquals(View.VISIBLE, dialogo.findViewById<View>(R.id.btnError)!!.visibility)
    }

    /** Sets the clock's zone so that it is about [hora] o'clock here, then taps the hidden card. */
    private fun abrirDialogo(hora: Int): AlertaCancelaRecojo {
        val home = abrirHome("ana@empresa.example", "ana123").get()
        val utc = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY)
        val desfase = Math.floorMod(hora - utc + 12, 24) - 12
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", desfase)))
        home.findViewById<View>(R.id.cardcolorX).performClick()
        esperar { ShadowDialog.getLatestDialog() is AlertaCancelaRecojo }
        return ShadowDialog.getLatestDialog() as AlertaCancelaRecojo
    }
}
