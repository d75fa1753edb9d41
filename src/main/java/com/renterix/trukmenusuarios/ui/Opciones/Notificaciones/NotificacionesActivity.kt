/*
 * Lists stored notifications, asks the server for new ones and opens any of them in an alert.
 * onCreate fills the list from the local store through PresenterNotificacionesBd, or shows a
 * single placeholder row when the store is empty. It also starts a remote load through
 * PresenterNotificacion, which reports back through successNotificaciones. That callback stores
 * only the notifications whose id is not yet saved and then rebuilds the list. Tapping a row shows
 * it in AlertaNotificacion, marks it through actualizaNotificacionBd and reloads the list through
 * actualizaFetch.
 */
package com.renterix.trukmenusuarios.ui.Opciones.Notificaciones

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ListView

import androidx.appcompat.app.AppCompatActivity

import com.renterix.trukmenusuarios.HomeActivity
import com.renterix.trukmenusuarios.R
import com.renterix.trukmenusuarios.ui.Alertas.AlertasGenerales.Interfaz.InterfazGral
import com.renterix.trukmenusuarios.ui.Alertas.Notificacion.AlertaNotificacion
import com.renterix.trukmenusuarios.ui.Alertas.Notificacion.Interfaz.InterfazNotificacion
import com.renterix.trukmenusuarios.ui.Alertas.Notificacion.Modelo.ItemNotificacion
import com.renterix.trukmenusuarios.ui.Alertas.Notificacion.Modelo.ItemPromociones
import com.renterix.trukmenusuarios.ui.Alertas.Notificacion.Presenter.PresenterNotificacion
import com.renterix.trukmenusuarios.ui.BaseMain.PresenterBd.PresenterNotificacionesBd
import com.renterix.trukmenusuarios.ui.Opciones.Notificaciones.Adapter.AdapterItemNotificaciones
import com.renterix.trukmenusuarios.ui.Opciones.Notificaciones.Modelo.ItemNotify
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.gson.Gson

class NotificacionesActivity : AppCompatActivity(), InterfazNotificacion.Vista, InterfazGral.Vista {
    private lateinit var listView: ListView
    var adaptador: AdapterItemNotificaciones? = null
    var presenterNotificacion: PresenterNotificacion? = null
    var presenterNotificacionesBd: PresenterNotificacionesBd? = null
    var sesionSo = ""
    /**
     * Holds the single placeholder row, which is added in onCreate only when the store starts
     * empty and is reused by actualizaFetch.
     */
    var bdvacia: ArrayList<ItemNotify> = ArrayList<ItemNotify>()
    open override
    fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notificaciones)
        supportActionBar!!.hide()

        if (intent.extras != null) {
            // If the intent carries any extras, it must include "sesion", or the !! throws.
            sesionSo = getIntent().getStringExtra("sesion")!!
        }

        listView = findViewById(R.id.recipe_list_view_notificaciones)
        val prefs = getSharedPreferences("sesionUser", Context.MODE_PRIVATE)
        prefs.getString("nombre", "Nombre de usuario Carga")
        val claveEmpresa = prefs.getString("claveEmpresa", "")!!

        presenterNotificacion = PresenterNotificacion(this, this)
        // successNotificaciones dereferences presenterNotificacionesBd, so this callback has to
        // arrive after the next line assigns it.
        presenterNotificacion!!.cargaNotificaciones(claveEmpresa, 1)
        presenterNotificacionesBd = PresenterNotificacionesBd()

        val prueba = presenterNotificacionesBd!!.getAllNotificacionBd()
        adaptador = AdapterItemNotificaciones(this, prueba)
        listView.setAdapter(adaptador)
        // Example: the store returns 0 items, so the list is replaced by one row with id "0" and
        // the "no information" message.
        if (prueba.size < 1) {
            bdvacia.add(ItemNotify("0", "", "Por el momento sin información ", "", "", "", "", "", "", ""))
            adaptador = AdapterItemNotificaciones(this, bdvacia)
            listView.setAdapter(adaptador)
            println("base vacia " + bdvacia.size)
        }
        listView.setOnItemClickListener(object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, l: Long) {
                val gson = Gson()
                // The item is serialised to JSON and parsed back, so the row becomes an ItemNotify
                // whatever type getItem returns.
                val noti = gson.fromJson(gson.toJson(adaptador!!.getItem(position)), ItemNotify::class.java)
                println("NotificacionesActivity " + noti.notificacion + " - " + noti.informacion)
                AlertaNotificacion(this@NotificacionesActivity, noti.notificacion, noti.informacion, noti.urli, noti.urlno
                ).show()
                // The placeholder row also reaches this line, with id "0", after its alert has
                // been shown.
                presenterNotificacionesBd!!.actualizaNotificacionBd(noti.id!!)
                // Rebuilding the adapter makes the list reflect the update just written.
                actualizaFetch()
            }
        })

        findViewById<FloatingActionButton>(R.id.home).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {

                // Sets sesionBandera to "1", passes the session and socketN 0 to HomeActivity, and
                // finishes so this screen leaves the back stack.
                val intent = Intent(this@NotificacionesActivity, HomeActivity::class.java)
                intent.putExtra("sesion", sesionSo)
                intent.putExtra("socketN", 0)
                val prefs = getSharedPreferences("sesionUser", Context.MODE_PRIVATE)
                val editor = prefs.edit()
                editor.putString("sesionBandera", "1")
                editor.apply()
                startActivity(intent)
                finish()
            }
        })
    }

    /**
     * Deduplicates by id. For example, if the response holds A and B and A is already stored, only
     * B is saved. Every field is dereferenced with !!, so a null in any field throws. Afterwards
     * the list shows the store directly, without the placeholder fallback that actualizaFetch
     * uses.
     */
    override fun successNotificaciones(notificaciones: ItemNotificacion, tipo: Int) {
        var bandera = false
        for (Nota in notificaciones.datos) {
            println("successNotificaciones Activity")

            bandera = presenterNotificacionesBd!!.getNotificacionBdBool(Nota.id!!)
            println("successNotificaciones data Activity $bandera")

            if (!bandera) {
                presenterNotificacionesBd!!.guardarNotificacionBd(
                    Nota.id!!,
                    Nota.notificacion!!,
                    Nota.informacion!!,
                    Nota.tipo!!,
                    Nota.fecha_alta!!,
                    Nota.segmento!!,
                    Nota.imagen!!,
                    Nota.urli!!,
                    Nota.urlno!!
                )
            }
        }

        val mensajes = presenterNotificacionesBd!!.getAllNotificacionBd()
        adaptador = AdapterItemNotificaciones(this, mensajes)
        listView.setAdapter(adaptador)
    }

    /**
     * Reloads the list from the store after a row has been tapped.
     */
    fun actualizaFetch() {
        println("Actualiza Fetch ")
        val items = presenterNotificacionesBd!!.getAllNotificacionBd()
        println("Actualiza Fetch $items")
        // An empty store keeps the placeholder row.
        adaptador = AdapterItemNotificaciones(this, if (items.isEmpty()) bdvacia else items)
        listView.setAdapter(adaptador)
    }

    /**
     * The promotion, error and generic success callbacks do nothing on this screen.
     */
    override fun successPromociones(promociones: ItemPromociones) {
    }

    override fun errorNotifica(tipo: Int) {
    }

    override fun success() {
    }
}
