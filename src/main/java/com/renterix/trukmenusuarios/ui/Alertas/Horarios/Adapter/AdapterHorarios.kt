/*
 * Shows route schedules as selectable cards and records the route the user picks.
 * onCreateViewHolder inflates each card and registers it with the spring animator.
 * onBindViewHolder fills in the title and time range and highlights the card whose check is "1",
 * remembering it in pold, posOld and selectId. A click moves the highlight, rewrites the check
 * flags in data and dataall, and saves the route through PresenterBDRutasFrecuentes and
 * SharedPreferences. After 100 ms it passes the route to vista and hides the dialog through
 * vistaDialog.
 */
package com.renterix.trukmenusuarios.ui.Alertas.Horarios.Adapter

import android.content.Context
import android.content.SharedPreferences
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.renterix.trukmenusuarios.Componentes.RecyclerViewAnimation.SpringyAdapterAnimator
import com.renterix.trukmenusuarios.R
import com.renterix.trukmenusuarios.Utils.Animaciones.InterfazAnim.InterfazAnim
import com.renterix.trukmenusuarios.Utils.Animaciones.PresenterAnim.PresenterAnim
import com.renterix.trukmenusuarios.ui.Alertas.Horarios.Interfaz.InterfazHorarios
import com.renterix.trukmenusuarios.ui.BaseMain.Interface.InterfazSelectRuta
import com.renterix.trukmenusuarios.ui.BaseMain.Modelo.Rutas
import com.renterix.trukmenusuarios.ui.BaseMain.PresenterBd.PresenterBDRutasFrecuentes

import java.util.ArrayList
import java.util.Timer

import kotlin.concurrent.schedule

import org.jetbrains.anko.runOnUiThread

/**
 * data drives getItemCount and binding. dataall is touched only on click, where every entry's
 * check flag is rewritten before the list goes to vista.selectRuta.
 */
class AdapterHorarios(

    var dataall: ArrayList<Rutas>,
    var data: ArrayList<Rutas>,
    var vista: InterfazSelectRuta,
    var vistaDialog: InterfazHorarios,
    var mAnimator: SpringyAdapterAnimator


) : RecyclerView.Adapter<AdapterHorarios.ViewHolder>(), InterfazAnim.Vista {
    /**
     * pold is the card shown as selected. A click paints it back to colorPrimary before painting
     * the clicked card colorPrimaryDark.
     */
    var pold: CardView? = null
    var pnew: CardView? = null
    /**
     * posOld is the index in data of the last checked row. The next click clears that row only if
     * the index is still below data.size; for example, posOld 5 with three rows is skipped.
     */
    var posOld = 0
    /**
     * context is set only in onCreateViewHolder, so binding and clicks use it after the first
     * holder has been created.
     */
    var context: Context? = null
    var selectId = ""
    var presenter: PresenterAnim? = PresenterAnim()
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        var select: CardView
        var titulo: TextView
        var subtitulo: TextView
        override fun onClick(v: View?) {
            // layoutPosition is read at click time, so the route, the check flag and posOld all
            // refer to the same row.
            val rutas1 = data[layoutPosition]
            selectId = rutas1.clave.toString()
            var button: CardView = v!!.findViewById<CardView>(R.id.cardru)
            presenter!!.animateBounce(button)
            if(pold!=null) {
                pold!!.setCardBackgroundColor(context!!.resources.getColor(R.color.colorPrimary))
            }
                pnew = button
                pnew!!.setCardBackgroundColor(context!!.resources.getColor(R.color.colorPrimaryDark))
            pold =pnew
            if(data.size>posOld) {
                data[posOld].check = "0"
            }
                data[layoutPosition].check = "1"
            // Mark only the selected route as checked in the full list
            var i:Int= 0
            // Matching is by clave, so every entry in dataall that shares the clicked clave ends
            // up with check "1", and all the others get "0".
            for(select in dataall){
                if(select.clave == rutas1.clave){
                    select.check = "1"
                    dataall[i].check = "1"
                }else{
                    select.check = "0"
                    dataall[i].check = "0"
                }
                i++
            }
            posOld = layoutPosition
            println("RUTAF "+rutas1.clave.toString())

            // The frequent-route record is written first, then the current route is stored. Both
            // happen on the UI thread before the delayed hand-off.
            guardarRutaFrecuente(rutas1.clave.toString())
            guardaRutaBD(rutas1.clave.toString(),rutas1.dia.toString(),rutas1.hora_fin.toString(),rutas1.hora_inicio.toString(),rutas1.nombre.toString(),rutas1.turno.toString(),rutas1.check.toString())
             // The Timer callback runs on a background thread, so the route hand-off and dialog
             // hide are posted back to the UI thread after a 100 ms delay; the Timer then ends.
             val timer = Timer()
             timer.schedule(100){
                 timer.cancel()
                 context!!.runOnUiThread {
                     vista.selectRuta(rutas1, dataall)
                     vistaDialog.clickHide()
                 }
             }

        }



        init {
            itemView.setOnClickListener(this)
            select = itemView.findViewById(R.id.cardru)
            titulo = itemView.findViewById(R.id.titulo)
            subtitulo = itemView.findViewById(R.id.subtitulo)
        }

        // The existence result is passed back to the same presenter so it can choose between
        // inserting and updating.
        fun guardarRutaFrecuente(clave:String) {
            var presenterRutaFrecuentez = PresenterBDRutasFrecuentes()
            var existente= presenterRutaFrecuentez.verificarRutasFrecuentesBd(clave)
            presenterRutaFrecuentez.guardarOActualizarRutaFrecuenteBd(clave,existente)
        }

        fun guardaRutaBD(clave:String,dia:String,hora_fin:String,hora_inicio:String,nombre:String,turno:String,check:String){
            var presenterRutaFrecuentez = PresenterBDRutasFrecuentes()
            // The stored route is cleared before the new one is written.
            presenterRutaFrecuentez.clearRutaBD()
            presenterRutaFrecuentez.guardaRutaBD(clave,dia,hora_fin,hora_inicio,nombre,turno,check)
            var pref: SharedPreferences = context!!.getSharedPreferences("sesionUser", Context.MODE_PRIVATE)
            var editor: SharedPreferences.Editor = pref.edit()
            editor.putString("RutaHistorial",clave)
            editor.putString("RutaHistorialHora",turno)
            editor.putString("RutaHistorialInicio",hora_inicio)
            editor.putString("RutaHistorialFin",hora_fin)
            // commit writes synchronously, so the preferences are saved before the timer fires 100
            // ms later.
            editor.commit()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v: View = LayoutInflater.from(parent.context).inflate(R.layout.adapter_rutas, parent, false)
        // All holders share the parent's context, which is later used for colours, preferences and
        // runOnUiThread.
        context = parent.context
        mAnimator.onSpringItemCreate(v)
        return ViewHolder(v)

    }

    override fun getItemCount(): Int {
        return data.size
    }

    @JvmName("cambiaData")
    fun setData(d: ArrayList<Rutas>) { data = d }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val rutas = data[position]
        holder.titulo.text = rutas.nombre
        holder.subtitulo.text = rutas.hora_inicio+" - "+rutas.hora_fin
        println("datosView "+data[position])
        // A bound row with check "1" becomes the tracked selection, so a later click can
        // un-highlight it even though it was never clicked.
        if (rutas.check.equals("1")) {
            pold = holder.select
            posOld = position
            // clave!! throws if a checked route has no clave.
            selectId = rutas.clave!!
            holder.select.setCardBackgroundColor(context!!.resources.getColor(R.color.colorPrimaryDark))
        } else {
            // A recycled card that showed the checked row no longer does.
            if (pold == holder.select) pold = null
            holder.select.setCardBackgroundColor(context!!.resources.getColor(R.color.colorPrimary))
        }
        // The animator is called on every bind with the position, after the colours are set.
        mAnimator.onSpringItemBind(holder.itemView, position);

    }

}
