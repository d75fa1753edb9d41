package com.renterix.trukmenusuarios

import com.renterix.trukmenusuarios.ui.Authentication.interfaz.InterfazSocket
import com.renterix.trukmenusuarios.ui.Authentication.modelo.Item_UserSocket
import com.renterix.trukmenusuarios.ui.Authentication.presenter.PresenterSocket
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The tracking server's session answer counts as a login only with a user id other than null or 0. */
@RunWith(RobolectricTestRunner::class)
class PresenterSocketTest {
    @Test fun sinIdDeUsuarioEsErrorSocket() {
        val oido = ArrayList<String>()
        val presenter = PresenterSocket(object : InterfazSocket.Vista {
            override fun successLoginSocket(obj: Item_UserSocket, sesion: String) { oido.add("success ${obj.id} $sesion") }
            override fun errorSocket() { oido.add("errorSocket") }
            override fun error() { oido.add("error") }
        }, RuntimeEnvironment.getApplication())
        // Bodies as Retrofit's Gson converter hands them over for Call<Any>.
        presenter.Succes(mapOf("id" to 0.0, "name" to "Usuarios app"), "JSESSIONID=1")
        presenter.Succes(mapOf("name" to "Usuarios app"), "JSESSIONID=2")
        presenter.Succes(mapOf("id" to 7.0, "name" to "Usuarios app"), "JSESSIONID=3")
        assertEquals(listOf("errorSocket", "errorSocket", "success 7 JSESSIONID=3"), oido)
    }
}
