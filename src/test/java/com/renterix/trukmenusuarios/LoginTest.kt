/*
 * Checks login against the server. A valid user reaches Home with a session extra, and the company
 * and user data are saved in sesionUser. Each kind of bad input ends with its own message and no
 * session. Passwords are read from the server record through clave. After the refused login, a
 * fresh Splash is run to show that it goes to Login.
 */
package com.renterix.trukmenusuarios

import android.app.Dialog
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.renterix.trukmenusuarios.ui.Alertas.AlertasGenerales.AlertaInfo
import com.renterix.trukmenusuarios.ui.Authentication.views.LoginActivity
import androidx.core.view.ViewCompat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    /**
     * Reads the current password from the server record, so these tests still pass after another
     * test changes it and restores it.
     */
    private fun clave(correo: String) = Servidor.s.usuario(correo)!!["password"].asString

    @Test fun entraAlHome() {
        val correo = "oscar@empresa.example"
        val intent = iniciarSesion(correo, clave(correo))
        assertEquals(HomeActivity::class.java.name, intent.component!!.className)
        // Home receives the session as a cookie string in this extra.
        assertTrue(intent.getStringExtra("sesion")!!.startsWith("JSESSIONID="))
        val p = RuntimeEnvironment.getApplication().getSharedPreferences("sesionUser", Context.MODE_PRIVATE)
        assertEquals("Transportes Ejemplo", p.getString("nombreEmpresa", null))
        assertEquals("#1565c0", p.getString("color1Empresa", null))
        assertEquals("5", p.getString("webapi", null))
        assertEquals(Servidor.s.usuario(correo)!!["nombre"].asString, p.getString("nombre", null))
        assertEquals("ope", p.getString("tipo_usuario", null))
        assertEquals("1", p.getString("sesion", null))
        // The password is kept for the old-password check, but not as its text.
        assertNotEquals(clave(correo), p.getString("datoC", null))
    }

    /** Each mistake the form checks: empty e-mail, empty password, unknown user, inactive user (whose session is not kept). */
    @Test fun errores() {
        // Evaluated only for the effect of reading it; the value is discarded.
        Servidor.s
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        fun enviar(correo: String, clave: String) {
            login.findViewById<EditText>(R.id.username).setText(correo)
            login.findViewById<EditText>(R.id.passwordTe).setText(clave)
            login.findViewById<View>(R.id.btnlogin).performClick()
        }
        // The message bar is read as the last child of the content view.
        fun barra() = (login.findViewById<View>(android.R.id.content) as android.view.ViewGroup).let { c ->
            textosDe(c.getChildAt(c.childCount - 1)) }
        fun alerta(): String {
            var d: Dialog? = null
            // The condition also requires isShowing, because the dialog from an earlier call was
            // dismissed below and would otherwise match again.
            esperar { d = ShadowDialog.getLatestDialog(); d is AlertaInfo && d!!.isShowing }
            // The button shows the coloured background it is given, untinted by the theme.
            assertNull(ViewCompat.getBackgroundTintList(d!!.findViewById(R.id.btnAlert)))
            return d!!.findViewById<TextView>(R.id.mensaje).text.toString().also { d!!.dismiss() }
        }
        enviar("", "x")
        assertTrue(barra().contains("Campo email requerido"))
        enviar("ana@empresa.example", "")
        assertTrue(barra().contains("Campo contraseña requerido"))
        enviar("nadie@empresa.example", "x")
        assertEquals("Verifique su usuario o contraseña sean correctas", alerta())
        enviar("ines@empresa.example", clave("ines@empresa.example"))
        assertEquals("Usuario No Activo", alerta())
        // Neither refusal, including the inactive user's, starts another activity.
        assertEquals(null, shadowOf(login).nextStartedActivity)
        // The refused login leaves no session to resume: the next start opens Login again.
        val splash = Robolectric.buildActivity(Splash::class.java).setup().get()
        // Advancing the main looper by 4 s runs any work Splash posted with a delay up to then,
        // before its next activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertEquals(LoginActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }
}
