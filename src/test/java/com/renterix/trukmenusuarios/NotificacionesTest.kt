/*
 * Follows notifications from the server into the local store and onto the screen. The first Home
 * start stores two notices, and a notice added on the server later arrives through the timer
 * without duplicating the stored ones. The list opens each item in a dialog, shows its image or
 * link, and marks it read. Once all are read, a new Home shows the clear bell, and the notices
 * panel removes a tapped row from both the store and the list. campana reads which drawable the
 * bell was built from, and guardadas lists the stored ids in sorted order.
 */
package com.renterix.trukmenusuarios

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.gson.JsonParser
import com.onesignal.OneSignal
import com.renterix.trukmenusuarios.Utils.SingletonGlobal.FuncionesGlobales
import com.renterix.trukmenusuarios.ui.Alertas.Notificacion.AlertaNotificacion
import com.renterix.trukmenusuarios.ui.Alertas.Notificaciones.AlertaNotificaciones
import com.renterix.trukmenusuarios.ui.BaseMain.PresenterBd.PresenterNotificacionesBd
import com.renterix.trukmenusuarios.ui.Opciones.Notificaciones.ImagenVistaZoom
import com.renterix.trukmenusuarios.ui.Opciones.Notificaciones.Modelo.ItemNotify
import com.renterix.trukmenusuarios.ui.Opciones.Notificaciones.NotificacionesActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Notifications fetched at Home start and by the 6 s timer, listed, opened and marked read. */
@RunWith(RobolectricTestRunner::class)
class NotificacionesTest {

    private fun campana(home: HomeActivity) =
        shadowOf(home.findViewById<FloatingActionButton>(R.id.btnnotificacion).drawable).createdFromResId

    private fun guardadas(bd: PresenterNotificacionesBd) = bd.getAllNotificacionBd().map { it.id }.sorted()

    @Test fun notificaciones() {
        val s = Servidor.s
        val entrar = iniciarSesion("eva@empresa.example", "eva123")
        // A clean local store, cleared by the app's own method.
        FuncionesGlobales.instance.dataUser.CargarPreferences(RuntimeEnvironment.getApplication())
        val bd = PresenterNotificacionesBd()
        // The store is emptied before Home starts, so the ids awaited below come only from this
        // Home's fetch.
        bd.eliminarNotificacionesBD()
        val home = Robolectric.buildActivity(HomeActivity::class.java, entrar).setup().get()
        esperar { guardadas(bd) == listOf("1", "2") }
        // While unread notices are stored, the bell uses the green drawable.
        assertEquals(R.drawable.notificaciongreen, campana(home))

        // The company then publishes a notice with an image and a link: the 6 s timer brings it, and
        // the ones already stored stay once each.
        synchronized(s) {
            val lista = s.datos.getAsJsonArray("notificaciones")
            // The id check keeps a second run on the same shared server from adding the notice
            // twice.
            if (lista.none { it.asJsonObject["id"].asString == "9" }) lista.add(JsonParser.parseString(
                """{"empresa": "TRK", "id": "9", "notificacion": "Comedor", "informacion": "Menú de la semana", "tipo": "1",
                "segmento": "todos", "fecha_alta": "2024-05-04 10:00:00", "imagen": "menu.png",
                "urli": "${s.url}/menu.png", "urlno": "https://empresa.example/menu"}"""))
        }
        // The longer wait given here leaves room for the timer named above to fire.
        esperar(9000) { "9" in guardadas(bd) }
        // Ids 1 and 2 still appear once each after the timed fetch, so notices already stored are
        // not added again.
        assertEquals(listOf("1", "2", "9"), guardadas(bd))

        // A tap on a push opens the list, as the bell does.
        OneSignal.notificationOpenedHandler!!.notificationOpened(null)
        assertEquals(NotificacionesActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        home.findViewById<View>(R.id.btnnotificacion).performClick()
        val abrir = shadowOf(home).nextStartedActivity
        assertEquals(NotificacionesActivity::class.java.name, abrir.component!!.className)

        val lista = Robolectric.buildActivity(NotificacionesActivity::class.java, abrir).setup().get()
        val vista = lista.findViewById<ListView>(R.id.recipe_list_view_notificaciones)
        // Items are read from the adapter as ItemNotify, and the new notice comes first.
        assertEquals(listOf("Comedor", "Aviso", "Cambio de horario"), (0 until vista.adapter.count).map { (vista.adapter.getItem(it) as ItemNotify).notificacion })
        vista.performItemClick(null, 0, 0)
        val alerta = ShadowDialog.getLatestDialog() as AlertaNotificacion
        assertEquals("Menú de la semana", alerta.findViewById<TextView>(R.id.texto_promocion)!!.text.toString())
        alerta.findViewById<Button>(R.id.btnVerImagen)!!.performClick()
        assertEquals("${s.url}/menu.png", (ShadowDialog.getLatestDialog() as ImagenVistaZoom).imagen)
        // Sorted by id, the stored flags are 0, 0, 1: only notice 9, the row opened above, is
        // marked read.
        assertEquals(listOf("0", "0", "1"), bd.getAllNotificacionBd().sortedBy { it.id }.map { it.visible })

        vista.performItemClick(null, 0, 0)
        (ShadowDialog.getLatestDialog() as AlertaNotificacion).findViewById<Button>(R.id.btnVerUrl)!!.performClick()
        val web = shadowOf(lista).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, web.action)
        assertEquals("https://empresa.example/menu", web.dataString)
        // A link that no installed app opens is told to the user instead of ending the app.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        vista.performItemClick(null, 0, 0)
        (ShadowDialog.getLatestDialog() as AlertaNotificacion).findViewById<Button>(R.id.btnVerUrl)!!.performClick()
        assertEquals("No hay una aplicación para abrir https://empresa.example/menu", ShadowToast.getTextOfLatestToast())
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false)

        // Once every notice is read, the bell on Home goes clear.
        (1 until vista.adapter.count).forEach { vista.performItemClick(null, it, 0) }
        // Row 0 was opened earlier and rows 1 onward were just tapped, so every notice is read
        // before the home button is pressed.
        lista.findViewById<View>(R.id.home).performClick()
        // The home button's intent builds a new Home, which must pick up the read flags from the
        // store.
        val home2 = Robolectric.buildActivity(HomeActivity::class.java, shadowOf(lista).nextStartedActivity).setup().get()
        assertEquals(R.drawable.notificaciongreenclear, campana(home2))

        // The notices panel: a tapped row leaves the store and the list.
        val panel = AlertaNotificaciones(lista, "Alerta", "", lista.windowManager).apply { show() }
        // The panel was shown over the list activity using that activity's window manager.
        val filas = panel.findViewById<RecyclerView>(R.id.rv)!!
        tocarRuta(filas, "Comedor")
        // Tapping the Comedor row removes id 9 from the store and leaves two rows in the panel.
        assertEquals(listOf("1", "2"), guardadas(bd))
        assertEquals(2, filas.adapter!!.itemCount)
    }
}
