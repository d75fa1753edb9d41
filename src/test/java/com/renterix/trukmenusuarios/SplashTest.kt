/*
 * Builds Splash and advances the main looper to see which activity it starts. Without a saved
 * session, four seconds of idle time must lead to LoginActivity. After iniciarSesion has saved a
 * session, nothing may start within 2.9 s. After that, Home must start with a sesion extra that
 * begins with JSESSIONID=, and Splash must be finishing.
 */
package com.renterix.trukmenusuarios

import android.content.Intent
import android.os.Looper
import com.renterix.trukmenusuarios.ui.Authentication.views.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SplashTest {
    @Test fun sinSesionAbreLogin() {
        val splash = Robolectric.buildActivity(Splash::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertEquals(LoginActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    /** A login with "Recordar sesión" ticked leaves the session saved; the next start logs into the socket and opens Home. */
    @Test fun conSesionGuardadaAbreHome() {
        iniciarSesion("eva@empresa.example", Servidor.s.usuario("eva@empresa.example")!!["password"].asString)
        val splash = Robolectric.buildActivity(Splash::class.java).setup().get()
        // This time is short of the switch, so any activity started by this point fails the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900))
        assertNull(shadowOf(splash).nextStartedActivity)
        var abierta: Intent? = null
        esperar { abierta = shadowOf(splash).nextStartedActivity; abierta != null }
        assertEquals(HomeActivity::class.java.name, abierta!!.component!!.className)
        assertTrue(abierta!!.getStringExtra("sesion")!!.startsWith("JSESSIONID="))
        assertTrue(splash.isFinishing)
    }
}
