package com.renterix.trukmenusuarios

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renterix.trukmenusuarios.ui.Authentication.views.LoginActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.server.ServidorTrukmen
import java.time.Duration

/** The stand-in server, started once for the test JVM; the app is pointed at it before its first call. */
object Servidor {
    val s: ServidorTrukmen by lazy {
        // As on a device, Retrofit answers on the main thread.
        System.setProperty("java.vm.name", "Dalvik")
        ServidorTrukmen().apply {
            start()
            System.setProperty("trukmen.servidor", url)
        }
    }
}

/** Idles the main looper while the server's answers arrive, until [listo] holds. */
fun esperar(maxMs: Long = 15000, listo: () -> Boolean) {
    val fin = System.currentTimeMillis() + maxMs
    while (!listo()) {
        check(System.currentTimeMillis() < fin) { "no llegó a tiempo" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(20)
    }
}

/** Logs in through LoginActivity as a user would; returns the intent that opens HomeActivity. */
fun iniciarSesion(correo: String, clave: String): Intent {
    Servidor.s
    val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
    login.findViewById<EditText>(R.id.username).setText(correo)
    login.findViewById<EditText>(R.id.passwordTe).setText(clave)
    login.findViewById<android.view.View>(R.id.btnlogin).performClick()
    var abierta: Intent? = null
    esperar { abierta = shadowOf(login).nextStartedActivity; abierta != null }
    return abierta!!
}

fun abrirHome(correo: String, clave: String): ActivityController<HomeActivity> {
    val c = Robolectric.buildActivity(HomeActivity::class.java, iniciarSesion(correo, clave)).setup()
    shadowOf(Looper.getMainLooper()).idle()
    return c
}

/** Every text shown under a view. */
fun textosDe(v: View): List<String> = when (v) {
    is TextView -> listOf(v.text.toString())
    is ViewGroup -> (0 until v.childCount).flatMap { textosDe(v.getChildAt(it)) }
    else -> emptyList()
}

/** Lays out a route list as a screen would and taps the row titled [nombre]. */
fun tocarRuta(rv: RecyclerView, nombre: String) {
    rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
    rv.layout(0, 0, 1080, 1920)
    (0 until rv.childCount).map { rv.getChildAt(it) }.first { it.findViewById<TextView>(R.id.titulo).text.toString() == nombre }.performClick()
}
