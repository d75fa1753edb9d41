package com.renterix.trukmenusuarios

import com.renterix.trukmenusuarios.ui.Alertas.Notificaciones.Interfaz.InterfazNotificaciones
import com.renterix.trukmenusuarios.ui.Alertas.Notificaciones.Modelo.Item_notificaciones
import com.renterix.trukmenusuarios.ui.Alertas.Notificaciones.Presenter.PresenterNotificaciones
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** An answer that comes without its data list reaches the waiting view as an error, never as silence. */
@RunWith(RobolectricTestRunner::class)
class RespuestasMalasTest {
    private val app = RuntimeEnvironment.getApplication()
    private val sinDatos = mapOf("respuesta" to "correcto")

    @Test fun notificaciones() {
        val oido = ArrayList<String>()
        PresenterNotificaciones(object : InterfazNotificaciones.Vista {
            override fun successNotificacion(item: Item_notificaciones) { oido.add("success") }
            override fun errorNotificacion() { oido.add("errorNotificacion") }
            override fun error() { oido.add("error") }
        }, app).Succes(sinDatos)
        assertEquals(listOf("error"), oido)
    }
}
