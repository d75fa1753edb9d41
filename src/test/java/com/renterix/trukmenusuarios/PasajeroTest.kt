/*
 * Drives the boarding flow through the Home screen. Once the route list has loaded, the route card
 * is clicked, the third tab is selected and the route Norte is tapped. Then two stop markers are
 * clicked in turn, and their alerts are answered with the yes button and then the no button. Each
 * answer must add one record to Servidor.s.abordos with the stop, route, schedule, status 1 or 0
 * and the logged-in user, close the alert and show the success toast.
 */
package com.renterix.trukmenusuarios

import android.view.View
import com.renterix.trukmenusuarios.ui.Alertas.Pasajero.AlertaPasajero
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** An operator taps a stop of the chosen route and records whether the passenger boarded. */
@RunWith(RobolectricTestRunner::class)
class PasajeroTest {


    @Test fun registraAbordo() {
        val home = abrirHome("oscar@empresa.example", "oscar123").get()
        esperar { home.rutas != null }
        home.findViewById<View>(R.id.card).performClick()
        home.dialogMensaje!!.ntbHorizontal!!.getTabAt(2)!!.select()
        tocarRuta(home.dialogMensaje!!.rv!!, "Norte")
        esperar { home.mMap.markers.any { it.snippet == "R02-2" } }

        for ((parada, boton, estatus) in listOf(Triple("R02-2", R.id.btnAlertSi, "1"), Triple("R02-3", R.id.btnAlertNo, "0"))) {
            // The size before the click is what the wait below compares against, and the new
            // record is then taken as the last in the list.
            val antes = Servidor.s.abordos.size
            home.mMap.markerClickListener!!.onMarkerClick(home.mMap.markers.first { it.snippet == parada })
            val alerta = ShadowDialog.getLatestDialog() as AlertaPasajero
            alerta.findViewById<View>(boton)!!.performClick()
            esperar { Servidor.s.abordos.size > antes }
            val abordo = Servidor.s.abordos.last()
            assertEquals(listOf("TRK", parada, "R02", "Matutino", estatus, "oscar@empresa.example"),
                listOf("empresa", "id_cliente", "ruta1", "horario", "estatus", "usuario_alta").map { abordo[it] })
            esperar { !alerta.isShowing }
            assertEquals("Pasajero Registrado y Notificado Correctamente", ShadowToast.getTextOfLatestToast())
        }
    }
}
