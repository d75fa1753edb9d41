/*
 * Drives one mailbox send through the real screens against the server. It logs in as eva, opens
 * Home, taps the drawer card, then builds the mailbox screen from the intent Home started. The
 * form is sent three ways: empty, with a malformed email, and complete. Each refusal is checked
 * through the text of the newest alert.
 */
package com.renterix.trukmenusuarios

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.renterix.trukmenusuarios.ui.Alertas.AlertasGenerales.AlertaInfo
import com.renterix.trukmenusuarios.ui.Alertas.Horarios.AlertaHorariosBuzon
import com.renterix.trukmenusuarios.ui.Opciones.Buzon.BuzonSugerenciasActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The suggestions mailbox, from the drawer card to the suggestion the server keeps. */
@RunWith(RobolectricTestRunner::class)
class BuzonTest {

    /**
     * Reads the newest dialog, so each check assumes the last dialog shown is an AlertaInfo.
     */
    private fun mensaje() = (ShadowDialog.getLatestDialog() as AlertaInfo).findViewById<TextView>(R.id.mensaje)!!.text.toString()


    @Test fun enviaSugerencia() {
        val home = abrirHome("eva@empresa.example", "eva123").get()
        esperar { home.rutas != null }
        home.findViewById<View>(R.id.cardcolorB).performClick()
        // Robolectric only records started activities, so the intent Home queued is built by hand.
        val buzon = Robolectric.buildActivity(BuzonSugerenciasActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        fun texto(id: Int) = buzon.findViewById<TextView>(id).text.toString()

        buzon.findViewById<View>(R.id.btnsend).performClick()
        assertEquals("Por favor llena todos los campos del formulario", mensaje())

        buzon.findViewById<View>(R.id.btnRuta).performClick()
        val dialogo = ShadowDialog.getLatestDialog() as AlertaHorariosBuzon
        // Tab index 2 is selected before the tap. tocarRuta lays the list out so its rows exist as
        // children.
        dialogo.ntbHorizontal!!.getTabAt(2)!!.select()
        tocarRuta(dialogo.rv!!, "Norte")
        // The wait waits for the unit field; route and shift are checked once it shows U-03.
        esperar { texto(R.id.txtunidad) == "U-03" }
        assertEquals("Norte", texto(R.id.txtruta))
        assertEquals("Matutino", texto(R.id.txtturno))

        buzon.findViewById<EditText>(R.id.txtusuario).setText("Eva Ruiz")
        buzon.findViewById<EditText>(R.id.textArea_information).setText("La unidad llegó tarde")
        buzon.findViewById<EditText>(R.id.txtcorreo).setText("eva@empresa")
        buzon.findViewById<View>(R.id.btnsend).performClick()
        // The address without its full domain is refused with this message.
        assertEquals("Correo no válido, revisa este bien escrito", mensaje())

        // The server lives for the whole test JVM and may hold earlier suggestions. Counting first
        // lets the wait see only the new one.
        val antes = Servidor.s.sugerencias.size
        buzon.findViewById<EditText>(R.id.txtcorreo).setText("eva@empresa.example")
        buzon.findViewById<View>(R.id.btnsend).performClick()
        esperar { Servidor.s.sugerencias.size > antes }
        val recibida = Servidor.s.sugerencias.last()
        // Company TRK and user TRK-C103 were never typed into the form. They reach the server from
        // the logged-in user.
        assertEquals(mapOf("empresa" to "TRK", "usuario" to "TRK-C103", "nombre_usuario" to "Eva Ruiz", "ruta" to "Norte", "turno" to "Matutino",
            "unidad" to "U-03", "comentarios" to "La unidad llegó tarde", "correo" to "eva@empresa.example"), recibida)
        // The confirmation alert is waited for, since it follows the server's answer rather than
        // the tap.
        esperar { mensaje() == "Comentarios Enviados Correctamente" }
    }
}
