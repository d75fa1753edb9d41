/*
 * Splash screen that animates the logo, then after a fixed delay either logs in to the socket
 * service or opens LoginActivity. It reads the stored session from the sesionUser preferences;
 * when the sesion flag is "1", it asks PresenterSocket to log in using the stored webapi.
 * PresenterSocket reports back through the InterfazSocket.Vista callbacks. On success, the
 * activity sets sesionBandera to "1", which SocketEventConsumer requires, and passes the user id,
 * authorization and session to HomeActivity.
 */
package com.renterix.trukmenusuarios

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.edit
import com.renterix.trukmenusuarios.ui.Authentication.interfaz.InterfazSocket
import com.renterix.trukmenusuarios.ui.Authentication.modelo.Item_UserSocket
import com.renterix.trukmenusuarios.ui.Authentication.presenter.PresenterSocket
import com.renterix.trukmenusuarios.ui.Authentication.views.LoginActivity
import com.github.florent37.expectanim.ExpectAnim
import com.github.florent37.expectanim.core.Expectations

class Splash :  AppCompatActivity(), InterfazSocket.Vista {

    /**
     * This is the delay in milliseconds before either branch below runs; it is longer than the 500
     * + 1000 = 1500 ms logo animation, so the animation finishes first.
     */
    private val SPLASH_SCREEN_DELAY: Long = 3000
    var usuario: Int = 0
    var autorizacion: String = ""
    var sesionID: String = ""
    var webapi: String = ""

    var presenterSocket: PresenterSocket? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.splash_activity)


        presenterSocket =
            PresenterSocket(this, this)

        // These flags hide the status and navigation bars and lay content out behind them, so the
        // splash fills the screen.
        window.decorView.systemUiVisibility =
            (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LOW_PROFILE)

        val img = findViewById<ImageView>(R.id.img)
        // The image starts hidden so the first animation step only shrinks it to 10% scale; the
        // second step then shows it and grows it back to full size.
        img.visibility = View.INVISIBLE

        ExpectAnim.concat(
            ExpectAnim()
                .expect(findViewById<ImageView>(R.id.img))
                .toBe(Expectations.invisible(), Expectations.scale(0.1f, 0.1f))
                .toAnimation().setDuration(500),

            ExpectAnim()
                .expect(findViewById<ImageView>(R.id.img))
                .toBe(Expectations.visible(), Expectations.scale(1f, 1f))
                .toAnimation()
                .setDuration(1000)
        ).start()


        val sesionUsuario = getSharedPreferences("sesionUser", Context.MODE_PRIVATE)
        // A missing flag defaults to "2", which routes the user to LoginActivity.
        val id = sesionUsuario.getString("sesion", "2")
        usuario = sesionUsuario.getInt("id", 0)
        autorizacion = sesionUsuario.getString("BasicAuthorization", "")!!
        sesionID = sesionUsuario.getString("SesionID", "")!!
        webapi = sesionUsuario.getString("webapi", "")!!

        val SocketSharedStatus = getSharedPreferences("SocketCreate", Context.MODE_PRIVATE)

        // BanderaSocket is reset to "0" on each start, before any socket login is attempted.
        SocketSharedStatus.edit {
            putString("BanderaSocket", "0")
        }

        if (id == "1") {
            // Handler() created in onCreate binds to the main looper, so loadService is called on
            // the UI thread once the delay ends.
            Handler().postDelayed( {
                presenterSocket!!.loadService(
                    "usuariosapp",
                    "YOUR_SOCKET_PASSWORD",
                    "",
                    webapi
                )
            }, SPLASH_SCREEN_DELAY)
        } else {
            Handler().postDelayed( {
                val mainIntent = Intent(
                    this@Splash,
                    LoginActivity::class.java
                )

                startActivity(mainIntent)
                // Calling finish removes the splash from the back stack, so pressing Back does not
                // return to it.
                finish()
            }, SPLASH_SCREEN_DELAY)
        }
    }

    /**
     * Setting sesionBandera to "1" before starting HomeActivity is what enables message handling
     * in SocketEventConsumer.
     */
    override fun successLoginSocket(obj: Item_UserSocket, sesion: String) {

        /**Shared preferences para guardar una sesion**/
        val sesionUsuario = getSharedPreferences("sesionUser", Context.MODE_PRIVATE)
        sesionUsuario.edit {
            putString("sesionBandera", "1")
        }


        val intent = Intent(this@Splash, HomeActivity::class.java)
        intent.putExtra("usuario", usuario)
        intent.putExtra("BasicAuthorization", autorizacion)
        intent.putExtra("sesion", sesion)
        startActivity(intent)
        finish()
    }

    /**
     * This callback only prints a message and navigates nowhere, so the splash stays on screen.
     */
    override fun errorSocket() {
        println("Servicio no Disponible")
    }

    override fun error() {
        println("Error General")
    }
}
