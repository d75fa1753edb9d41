/*
 * Logs a user in, taps the off button on Home and accepts the confirmation dialog. It then checks
 * that logout ended the process with status 0, removed the push tags and subscription, emptied the
 * local notification store and preferences, and started Login. The exit call is caught by a
 * temporary SecurityManager, which the finally block restores before any assertion runs.
 */
package com.renterix.trukmenusuarios

import android.content.Context
import android.view.View
import com.onesignal.OneSignal
import com.renterix.trukmenusuarios.ui.Alertas.AlertasGenerales.AlertaInfoAction
import com.renterix.trukmenusuarios.ui.Authentication.views.LoginActivity
import com.renterix.trukmenusuarios.ui.BaseMain.PresenterBd.PresenterNotificacionesBd
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.security.Permission

@RunWith(RobolectricTestRunner::class)
class CerrarSesionTest {
    @Test fun cierraSesion() {
        val home = abrirHome("eva@empresa.example", Servidor.s.usuario("eva@empresa.example")!!["password"].asString).get()
        // Waiting until notifications are stored means the zero count at the end shows that logout
        // emptied the store, and not that the store was never filled.
        esperar { PresenterNotificacionesBd().getZiseNotificacionBd() > 0 }
        assertEquals("TRK", OneSignal.tags["empresaNombre"])
        home.findViewById<View>(R.id.btnOff).performClick()
        val dialogo = ShadowDialog.getLatestDialog() as AlertaInfoAction
        // success() ends the process with System.exit(0), which would end the test JVM too: here the exit is refused.
        val antes = System.getSecurityManager()
        System.setSecurityManager(object : SecurityManager() {
            // An empty check lets every other permission through, including the one
            // System.setSecurityManager needs to put the earlier manager back.
            override fun checkPermission(perm: Permission) {}
            override fun checkExit(status: Int) = throw SecurityException("System.exit($status)")
        })
        // salida is null if the tap returned without exiting, and otherwise holds the message of
        // the refused exit, so an exit with any other status fails the assertion below.
        val salida = try {
            dialogo.findViewById<View>(R.id.btnAlertAcept).performClick()
            null
        } catch (e: SecurityException) {
            e.message
        } finally {
            System.setSecurityManager(antes)
        }
        assertEquals("System.exit(0)", salida)
        assertFalse(OneSignal.tags.containsKey("empresaNombre"))
        assertFalse(OneSignal.tags.containsKey("empresaidusuario"))
        assertFalse(OneSignal.subscription)
        assertEquals(0, PresenterNotificacionesBd().getZiseNotificacionBd())
        // The preferences are cleared but for the flag that Splash reads: no saved session.
        assertEquals(mapOf("sesion" to "0"), home.getSharedPreferences("sesionUser", Context.MODE_PRIVATE).all)
        assertTrue(home.getSharedPreferences("SocketCreate", Context.MODE_PRIVATE).all.isEmpty())
        assertEquals(LoginActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }
}
