package com.renterix.trukmenusuarios

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The host: runs the app as Android would, against the stand-in server on this machine. Splash is started as the
 * launcher, then each Activity the app starts is started in turn; each screen reached is printed with its visible
 * texts and saved as a PNG in target/pantallas. With -Dcorreo and -Dclave the login form is filled and sent as a
 * person would, and the app is then started again, resuming the saved session.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Arranque {
    private var n = 0

    @Test fun iniciar() {
        println("Servidor: " + Servidor.s.url)
        seguir(Intent(Intent.ACTION_MAIN).setClassName("com.renterix.trukmenusuarios", Splash::class.java.name))
        if (System.getProperty("correo") != null) {
            println("== La app se abre de nuevo")
            seguir(Intent(Intent.ACTION_MAIN).setClassName("com.renterix.trukmenusuarios", Splash::class.java.name))
        }
    }

    private fun seguir(primera: Intent) {
        var intent: Intent? = primera
        while (intent != null) {
            val clase = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
            val activity = Robolectric.buildActivity(clase, intent).setup().get()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            mostrar(activity)
            val correo = System.getProperty("correo")
            if (activity is com.renterix.trukmenusuarios.ui.Authentication.views.LoginActivity && correo != null) {
                activity.findViewById<EditText>(R.id.username).setText(correo)
                activity.findViewById<EditText>(R.id.passwordTe).setText(System.getProperty("clave", ""))
                activity.findViewById<View>(R.id.btnlogin).performClick()
            }
            if (activity is HomeActivity) return
            intent = null
            val fin = System.currentTimeMillis() + 20000
            while (intent == null && System.currentTimeMillis() < fin) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                Thread.sleep(20)
                intent = shadowOf(activity).nextStartedActivity
            }
        }
        println("(ninguna pantalla más)")
    }

    private fun mostrar(activity: Activity) {
        val raiz = activity.window.decorView
        println("\n== Pantalla ${++n}: ${activity.javaClass.simpleName}")
        textos(raiz).forEach { println("   $it") }
        val bmp = Bitmap.createBitmap(maxOf(raiz.width, 1), maxOf(raiz.height, 1), Bitmap.Config.ARGB_8888)
        raiz.draw(Canvas(bmp))
        val png = File("target/pantallas/$n-${activity.javaClass.simpleName}.png")
        png.parentFile.mkdirs()
        png.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("   (imagen: ${png.path})")
    }

    private fun textos(v: View): List<String> = when {
        !v.isShown -> emptyList()
        v is TextView -> listOf(v.text.toString()).filter { it.isNotBlank() }
        v is ViewGroup -> (0 until v.childCount).flatMap { textos(v.getChildAt(it)) }
        else -> emptyList()
    }
}
