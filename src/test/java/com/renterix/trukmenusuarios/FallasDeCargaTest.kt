/*
 * Feeds presenters either a failed request or an answer that lacks its data list, and records
 * which callback each presenter then calls on its view. The views are dynamic proxies that append
 * the called method's name to oido and answer every call with null, which suits callbacks that
 * return nothing. JUnit makes a fresh instance for each test, so each recorded list starts empty.
 */
package com.renterix.trukmenusuarios

import com.renterix.trukmenusuarios.ui.Alertas.Notificaciones.Interfaz.InterfazNotificaciones
import com.renterix.trukmenusuarios.ui.Alertas.Notificaciones.Presenter.PresenterNotificaciones
import com.renterix.trukmenusuarios.ui.Opciones.Device.Interfaz.InterfazDevice
import com.renterix.trukmenusuarios.ui.Opciones.Device.Presenter.PresenterDevice
import com.renterix.trukmenusuarios.ui.Opciones.Horarios.Interfaz.InterfazHorarios
import com.renterix.trukmenusuarios.ui.Opciones.Horarios.Presenter.PresenterHorarios
import com.renterix.trukmenusuarios.ui.Opciones.Usuario.Interfaz.InterfazUsuario
import com.renterix.trukmenusuarios.ui.Opciones.Usuario.Presenter.PresenterUsuario
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.lang.reflect.Proxy

/** A failed request, or an answer without its data list, reaches the waiting view's own error callback, never silence. */
@RunWith(RobolectricTestRunner::class)
class FallasDeCargaTest {
    private val app = RuntimeEnvironment.getApplication()
    private val sinDatos = mapOf("respuesta" to "correcto")
    private val oido = ArrayList<String>()

    /** A view of [T] that notes the name of each callback it gets. */
    private inline fun <reified T> vista(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, metodo, _ -> oido.add(metodo.name); null } as T

    @Test fun respuestasSinDatos() {
        PresenterNotificaciones(vista<InterfazNotificaciones.Vista>(), app).Succes(sinDatos)
        PresenterHorarios(vista<InterfazHorarios.Vista>(), app).Succes(sinDatos)
        assertEquals(listOf("error", "error"), oido)
    }

    @Test fun peticionesFallidas() {
        PresenterDevice(vista<InterfazDevice.Vista>(), app).Error()
        val usuario = PresenterUsuario(vista<InterfazUsuario.Vista>(), app)
        // Each tipod value selects a different error callback. In the order listed, tipod 1, 2, 3,
        // 4 and 6 give errorRecuperar, errorCambio, errorActualiza, errorpasajeroAbordo and
        // errorRecojo, all recorded after the device presenter's error.
        for (tipo in listOf(1, 2, 3, 4, 6)) {
            usuario.tipod = tipo
            usuario.Error()
        }
        assertEquals(listOf("error", "errorRecuperar", "errorCambio", "errorActualiza", "errorpasajeroAbordo", "errorRecojo"), oido)
    }
}
