/*
 * Switches the login screen's language through the language dialog. It checks the saved choice,
 * the relabelled button, hints and language name, and that a newly built login shows the same
 * choice. The test switches back at the end, leaving idioma at 0.
 */
package com.renterix.trukmenusuarios

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.renterix.trukmenusuarios.ui.Alertas.Idioma.AlertaIdioma
import com.renterix.trukmenusuarios.ui.Authentication.views.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class IdiomaTest {
    @Test fun cambiaIdiomaDelLogin() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val prefs = login.getSharedPreferences("sesionUser", Context.MODE_PRIVATE)
        // Opens the dialog from btnIdioma, taps the given card, and requires the dialog to have
        // closed itself.
        fun elegir(tarjeta: Int) {
            login.findViewById<View>(R.id.btnIdioma).performClick()
            val dialogo = ShadowDialog.getLatestDialog() as AlertaIdioma
            dialogo.findViewById<View>(tarjeta).performClick()
            assertFalse(dialogo.isShowing)
        }
        elegir(R.id.checkEnglish)
        // English is saved as 1 in sesionUser and Spanish as 0, as the two checks show.
        assertEquals("1", prefs.getString("idioma", null))
        assertEquals("Access", login.findViewById<TextView>(R.id.btnlogin).text.toString())
        assertEquals("User", login.findViewById<EditText>(R.id.username).hint.toString())
        assertEquals("English", login.findViewById<TextView>(R.id.txtidioma).text.toString())
        // The next start shows the saved choice.
        val otra = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // otra is a separate login built after the choice, so its labels can only come from the
        // saved preference.
        assertEquals("Access", otra.findViewById<TextView>(R.id.btnlogin).text.toString())
        assertEquals("Password", otra.findViewById<EditText>(R.id.passwordTe).hint.toString())
        assertEquals("English", otra.findViewById<TextView>(R.id.txtidioma).text.toString())
        // The switch back happens on the first login screen, so it also checks that a screen
        // already on display is relabelled.
        elegir(R.id.checkEspañol)
        assertEquals("0", prefs.getString("idioma", null))
        assertEquals("Iniciar sesión", login.findViewById<TextView>(R.id.btnlogin).text.toString())
        assertEquals("Contraseña", login.findViewById<EditText>(R.id.passwordTe).hint.toString())
        assertEquals("Español", login.findViewById<TextView>(R.id.txtidioma).text.toString())
    }
}
