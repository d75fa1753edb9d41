/*
 * Drives the password part of the profile screen. A change with a wrong old password is refused,
 * while the right one updates the server record and then works both for a new login and for the
 * next change. The recovery button sends exactly one request to the server. abrirEdicion logs in
 * and builds EdicionUsuario with the session extra that Home would pass, and the finally block
 * restores the server record so later logins still work.
 */
package com.renterix.trukmenusuarios

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import com.renterix.trukmenusuarios.ui.Opciones.Usuario.EdicionUsuario
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** EdicionUsuario checkU + btnChange changes the password; checkR + btnRecover asks for a new one. */
@RunWith(RobolectricTestRunner::class)
class ContrasenaTest {

    @Test fun cambiaLaContrasena() {
        val edicion = abrirEdicion("ana@empresa.example", "ana123")
        val registro = Servidor.s.usuario("ana@empresa.example")!!
        // registro is read again after each step, so the assertions rely on it being the server's
        // own record object, which the change request updates.
        try {
            edicion.findViewById<View>(R.id.checkU).performClick()
            assertEquals(View.VISIBLE, edicion.findViewById<View>(R.id.btnChange).visibility)
            edicion.findViewById<EditText>(R.id.passwordN1).setText("ana000")
            edicion.findViewById<EditText>(R.id.passwordN2).setText("ana456")
            edicion.findViewById<View>(R.id.btnChange).performClick()
            // The refused attempt must leave the server's password as it was.
            esperar { "Contraseña anterior erronea" in textosDe(edicion.window.decorView) }
            assertEquals("ana123", registro["password"].asString)

            edicion.findViewById<EditText>(R.id.passwordN1).setText("ana123")
            edicion.findViewById<View>(R.id.btnChange).performClick()
            esperar { "Nueva Contraseña establecida" in textosDe(edicion.window.decorView) }
            assertEquals("ana456", registro["password"].asString)
            // The old-password check of the next change takes the new one, which is not kept as text.
            assertNotEquals("ana456", edicion.getSharedPreferences("sesionUser", Context.MODE_PRIVATE).getString("datoC", null))
            assertEquals(HomeActivity::class.java.name, iniciarSesion("ana@empresa.example", "ana456").component!!.className)
            // This second change passes the new password as the old one, so it reaches the server
            // only if the first change also updated the saved check value.
            edicion.findViewById<EditText>(R.id.passwordN1).setText("ana456")
            edicion.findViewById<EditText>(R.id.passwordN2).setText("ana789")
            edicion.findViewById<View>(R.id.btnChange).performClick()
            esperar { registro["password"].asString == "ana789" }
        } finally {
            // Other tests log in as Ana with her first password.
            registro.addProperty("password", "ana123")
        }
    }

    @Test fun pideRecuperarLaContrasena() {
        val edicion = abrirEdicion("ana@empresa.example", "ana123")
        // Counting the requests first lets drop(antes) look only at the one this tap adds,
        // whatever earlier tests left on the shared server.
        val antes = Servidor.s.recuperaciones.size
        edicion.findViewById<View>(R.id.checkR).performClick()
        edicion.findViewById<View>(R.id.btnRecover).performClick()
        esperar { "Se envió un correo con su nueva contraseña" in textosDe(edicion.window.decorView) }
        assertEquals(listOf(mapOf("empresa" to "TRK", "usuario" to "ana@empresa.example")),
            Servidor.s.recuperaciones.drop(antes))
    }
}

/** Logs in and opens EdicionUsuario with the extras Home's cardcolorP writes. */
private fun abrirEdicion(correo: String, clave: String): EdicionUsuario {
    val home = iniciarSesion(correo, clave)
    // posiciona and posicionb are sent empty, and the session extra is copied from the login
    // result.
    val intent = Intent(Intent.ACTION_MAIN).setClassName(home.component!!.packageName, EdicionUsuario::class.java.name)
        .putExtra("sesion", home.getStringExtra("sesion")).putExtra("posiciona", "").putExtra("posicionb", "")
    return Robolectric.buildActivity(EdicionUsuario::class.java, intent).setup().get()
}
