/*
 * Edits the profile of the logged-in user starting from the Home screen, and checks both places
 * the edit is stored. Clicking the hidden cardcolorP card starts EdicionUsuario, and that intent,
 * read from the Home's shadow, is built into a running activity that must already show the stored
 * name. A save with an empty email must show the validation message. A save with a new name, email
 * and location must show the success message and change both the server's record and the
 * sesionUser preferences.
 */
package com.renterix.trukmenusuarios

import android.content.Context
import android.view.View
import android.widget.EditText
import com.renterix.trukmenusuarios.ui.Opciones.Usuario.EdicionUsuario
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Home card cardcolorP → EdicionUsuario btnSave → profile stored by the server and in prefs. */
@RunWith(RobolectricTestRunner::class)
class PerfilTest {

    @Test fun guardaNombreCorreoYUbicacion() {
        val home = abrirHome("ana@empresa.example", "ana123").get()
        // The card is hidden by usuarios(); its listener is the way in.
        home.findViewById<View>(R.id.cardcolorP).performClick()
        val edicion = Robolectric.buildActivity(EdicionUsuario::class.java, shadowOf(home).nextStartedActivity).setup().get()
        assertEquals("Ana Lopez", edicion.findViewById<EditText>(R.id.username).text.toString())
        val registro = Servidor.s.usuario("ana@empresa.example")!!
        // The snapshot is taken before any save, so the finally block can restore the three fields
        // even when an assertion fails partway through.
        val antes = registro.deepCopy()
        try {
            edicion.findViewById<EditText>(R.id.emailtext).setText("")
            edicion.findViewById<View>(R.id.btnSave).performClick()
            esperar { "Campo email no debe estar vacio" in textosDe(edicion.window.decorView) }

            edicion.findViewById<EditText>(R.id.username).setText("Ana Lopez Diaz")
            edicion.findViewById<EditText>(R.id.emailtext).setText("ana.lopez@empresa.example")
            edicion.findViewById<EditText>(R.id.ubicacionText).setText("20.671,-103.352")
            edicion.findViewById<View>(R.id.btnSave).performClick()
            esperar { "Datos de usuario actualizados Correctamente" in textosDe(edicion.window.decorView) }

            // The test relies on registro being the record the server itself holds: reading it
            // again here shows the save, and writing it back in finally restores the server's
            // copy.
            assertEquals(listOf("Ana Lopez Diaz", "ana.lopez@empresa.example", "20.671,-103.352"),
                listOf("nombre", "email", "parada_ascenso").map { registro[it].asString })
            val prefs = edicion.getSharedPreferences("sesionUser", Context.MODE_PRIVATE)
            assertEquals(listOf("Ana Lopez Diaz", "ana.lopez@empresa.example", "20.671,-103.352"),
                listOf("nombre", "email", "parada_ascenso").map { prefs.getString(it, null) })
        } finally {
            // Other tests log in as Ana: her stored profile goes back as it was.
            for (campo in listOf("nombre", "email", "parada_ascenso")) registro.add(campo, antes[campo])
        }
    }
}
