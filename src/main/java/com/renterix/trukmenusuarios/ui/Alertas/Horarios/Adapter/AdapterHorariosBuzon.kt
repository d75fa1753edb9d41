/*
 * Shows a list of Rutas as route cards with each row's name and its start and end hours. The card
 * whose check flag is "1" is colored colorPrimaryDark and the others colorPrimary.
 * onBindViewHolder stores the checked row's card, position and clave in pold, posOld and selectId.
 * A click reads pold and posOld to clear the old highlight, then marks only the tapped clave as
 * checked in both data and dataall. After a short delay it reports the route to vista and hides
 * the dialog.
 */
package com.renterix.trukmenusuarios.ui.Alertas.Horarios.Adapter

import android.content.Context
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
import com.renterix.trukmenusuarios.ui.Alertas.Horarios.Interfaz.InterfazHorariosBuzon
import com.renterix.trukmenusuarios.ui.BaseMain.Interface.InterfazSelectRutaBuzon
import com.renterix.trukmenusuarios.ui.BaseMain.Modelo.Rutas

import java.util.ArrayList
import java.util.Timer
import kotlin.concurrent.timerTask

import org.jetbrains.anko.runOnUiThread

/**
 * data drives the rows on screen, while dataall is searched by clave on each click so its check
 * flags follow the tapped row.
 */
class AdapterHorariosBuzon(var dataall:ArrayList<Rutas>,var data:ArrayList<Rutas>, var vista:InterfazSelectRutaBuzon,
var vistaDialog:InterfazHorariosBuzon, var mAnimator:SpringyAdapterAnimator): RecyclerView.Adapter<AdapterHorariosBuzon.ViewHolder>(),
    InterfazAnim.Vista  {

    var context:Context? = null
    var pnew:CardView? = null
    var pold: CardView? = null
    /**
     * Defaults to 0, so a first click before any checked row was bound resets data[0].check.
     */
    var posOld:Int=0
    var selectId:String=""
    var presenter:PresenterAnim? =
        PresenterAnim(
        )

    override fun onCreateViewHolder(p0: ViewGroup, p1: Int): ViewHolder {
        val view: View = LayoutInflater.from(p0.context).inflate(R.layout.adapter_rutas,p0,false)
        // The color lookups in bind and click use context!!, so they need at least one view to
        // have been created here.
        context=p0.context
        mAnimator.onSpringItemCreate(view)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * JvmName keeps this method's JVM signature from clashing with the setter generated for var
     * data. No notify call is made, so rows keep showing the old list until the adapter is
     * refreshed.
     */
    @JvmName("cambiaData")
    fun setData(d: ArrayList<Rutas>) { data = d }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val rutas=data[position]
        holder.titulo.text=rutas.nombre
        holder.subtitulo.text=rutas.hora_inicio+" - "+rutas.hora_fin
        println("datosView "+data[position])
        if (rutas.check=="1"){
            pold = holder.select
            posOld = position
            // clave!! throws if the checked route has a null clave.
            selectId = rutas.clave!!
            holder.select.setCardBackgroundColor(context!!.resources.getColor(R.color.colorPrimaryDark))
        }else{
            // A recycled card that showed the checked row no longer does.
            if (pold == holder.select) pold = null
            holder.select.setCardBackgroundColor(context!!.resources.getColor(R.color.colorPrimary))
        }
        mAnimator.onSpringItemBind(holder.itemView, position)
    }

    inner class ViewHolder(itemView:View) :RecyclerView.ViewHolder(itemView) , View.OnClickListener{
        var select: CardView
        var titulo:TextView
        var subtitulo:TextView
        init {
            itemView.setOnClickListener(this)
            select=itemView.findViewById(R.id.cardru)
            titulo=itemView.findViewById(R.id.titulo)
            subtitulo=itemView.findViewById(R.id.subtitulo)
        }

        override fun onClick(v: View?) {
            // layoutPosition is the row's position as laid out at the time of the tap, and it is
            // reused below.
            val rutas:Rutas=data.get(layoutPosition)
            selectId= rutas.clave.toString()
            val newCardView: CardView = v!!.findViewById<CardView>(R.id.cardru)
            presenter!!.animateBounce(newCardView)
            if (pold!=null){
                pold!!.setCardBackgroundColor(
                    context!!.resources.getColor(
                        R.color.colorPrimary
                    )
                )
            }
            pnew = newCardView
            newCardView.setCardBackgroundColor(context!!.resources.getColor(R.color.colorPrimaryDark))
            pold = pnew
            // The size check skips a stale posOld that is past the end of a list shortened by
            // setData. For example, with posOld 5 and 3 rows, no reset happens.
            if (data.size>posOld) {
                data[posOld].check = "0"
            }
            data[layoutPosition].check="1"
            // Every dataall entry is rewritten: each one whose clave equals the tapped one becomes
            // "1" and all others become "0", including the previously checked one.
            for ((i,rutas) in dataall.withIndex()){
                if (rutas.clave==data[layoutPosition].clave){
                    rutas.check="1"
                    dataall[i].check="1"
                }else{
                    rutas.check="0"
                    dataall[i].check="0"
                }
            }
            posOld=layoutPosition
            println("RUTAF "+rutas.clave)
            // The task runs on a Timer thread, so it posts back to the UI thread before calling
            // the view callbacks. The 100 ms delay lets the bounce animation start before the
            // dialog is hidden; the Timer then ends.
            val timer = Timer()
            timer.schedule(timerTask {
                timer.cancel()
                context!!.runOnUiThread {
                    vista.selectRuta(rutas,dataall)
                    vistaDialog.clickHide()
                }
            },100)
        }
    }

}
