/*
 * Calls the two local-database presenters directly, without an activity. Before each test, the
 * user preferences are loaded into the FuncionesGlobales singleton, from which the store's
 * configuration is built. Frequent routes are counted per key, and the route history keeps a
 * single entry. Notifications are stored with visible "0", found by id and switched to visible "1"
 * one at a time.
 */
package com.renterix.trukmenusuarios

import org.robolectric.RuntimeEnvironment
import com.renterix.trukmenusuarios.Utils.SingletonGlobal.FuncionesGlobales
import com.renterix.trukmenusuarios.ui.BaseMain.PresenterBd.PresenterBDRutasFrecuentes
import com.renterix.trukmenusuarios.ui.BaseMain.PresenterBd.PresenterNotificacionesBd
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The local store as the route list and the notification screens use it. */
@RunWith(RobolectricTestRunner::class)
class PresenterBdTest {

    @Before fun base() {
        // HomeActivity builds the store's configuration the same way when it starts.
        FuncionesGlobales.instance.dataUser.CargarPreferences(RuntimeEnvironment.getApplication())
    }

    @Test fun rutasFrecuentesYHistorial() {
        val bd = PresenterBDRutasFrecuentes()
        // Clearing first makes every count start from zero, whatever earlier runs left behind.
        bd.eliminarAllRutasFrecuentesBd()
        try {
            // Each choice of a route in the list, as AdapterHorarios records it.
            for (clave in listOf("R01", "R04", "R03", "R04", "R01", "R02", "R04", "R03", "R01", "R04")) {
                // Each save is handed the count that verificarRutasFrecuentesBd returns for the
                // key, which is 0 before the key's first choice.
                bd.guardarOActualizarRutaFrecuenteBd(clave, bd.verificarRutasFrecuentesBd(clave))
                bd.clearRutaBD()
                bd.guardaRutaBD(clave, "LUN-VIE", "09:00:00", "06:00:00", "Ruta $clave", "Matutino", "1")
            }
            // The ten choices give R04 4, R01 3, R03 2 and R02 1, so the expected list holds the
            // first three in falling order of count and R02 must be absent.
            assertEquals(listOf("R04" to 4, "R01" to 3, "R03" to 2), bd.getAllRutasFrecuenteBd().map { it.clave to it.numvistas })
            assertEquals(0, bd.verificarRutasFrecuentesBd("R09"))
            // The history keeps only the last route chosen.
            assertEquals(listOf("R04"), bd.getRutaBD().map { it.clave })
        } finally {
            bd.eliminarAllRutasFrecuentesBd()
            bd.clearRutaBD()
        }
    }

    @Test fun notificacionesLeidas() {
        val bd = PresenterNotificacionesBd()
        bd.eliminarNotificacionesBD()
        assertFalse(bd.verificarNotificacionBd())
        for (id in listOf("1", "2")) bd.guardarNotificacionBd(id, "Aviso $id", "Texto", "1", "2024-05-02 08:00:00", "todos", "", "", "")
        assertTrue(bd.getNotificacionBdBool("2"))
        assertFalse(bd.getNotificacionBdBool("3"))
        // Both new notifications are expected with visible "0", with 2 listed before 1.
        assertEquals(listOf("2" to "0", "1" to "0"), bd.getAllNotificacionBd().map { it.id to it.visible })

        // With one of the two marked, the check is expected to stay true; it turns false only once
        // neither is left at visible "0".
        bd.actualizaNotificacionBd("2")
        assertTrue(bd.verificarNotificacionBd())
        bd.actualizaNotificacionBd("1")
        assertFalse(bd.verificarNotificacionBd())
        assertEquals(listOf("2" to "1", "1" to "1"), bd.getAllNotificacionBd().map { it.id to it.visible })
        bd.eliminarNotificacionesBD()
    }
}
