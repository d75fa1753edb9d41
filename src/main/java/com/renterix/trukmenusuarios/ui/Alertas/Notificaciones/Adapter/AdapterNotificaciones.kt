/*
 * Lists stored notifications as tinted cards: binding fills title and date and colors each card
 * from the company color, and tapping a card deletes that notification, reloads the list from the
 * database and posts an event. The animator gets each new row view and each bind position.
 */
package com.renterix.trukmenusuarios.ui.Alertas.Notificaciones.Adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.renterix.trukmenusuarios.Componentes.RecyclerViewAnimation.SpringyAdapterAnimator
import com.renterix.trukmenusuarios.R
import com.renterix.trukmenusuarios.Utils.SingletonGlobal.FuncionesGlobales
import com.renterix.trukmenusuarios.ui.BaseMain.EventosBus.MessageEvent
import com.renterix.trukmenusuarios.ui.BaseMain.PresenterBd.PresenterNotificacionesBd
import com.renterix.trukmenusuarios.ui.Opciones.Notificaciones.Modelo.ItemNotify

import org.greenrobot.eventbus.EventBus

class AdapterNotificaciones( var data: List<ItemNotify> ,  var mAnimator: SpringyAdapterAnimator) : RecyclerView.Adapter<AdapterNotificaciones.ViewHolder>() {

    /**
     * Set from the parent on each onCreateViewHolder call, so it is null until the first row
     * exists.
     */
    var context: Context? = null


    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        var subtitulo: TextView = itemView.findViewById(R.id.subtitulo)
        var titulo: TextView = itemView.findViewById(R.id.titulo)
        var icon : ImageView = itemView.findViewById(R.id.icon)
        var card : CardView = itemView.findViewById(R.id.card)

        init {
            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View?) {
            // layoutPosition picks both the item to delete and the row to remove.
            val position = layoutPosition
            var noti = data[position]
            var db = PresenterNotificacionesBd()

            // Delete the tapped item, then reload the list from the database
            db.eliminarNotificacionBd(noti.id)
            data = db.getAllNotificacionBd()

            // The removal animation matches the data only if the reloaded list is the old one
            // minus the item at position.
            notifyItemRemoved(position)
            // Posted on the default EventBus after each tap-deletion.
            EventBus.getDefault().post(MessageEvent("Hey event subscriber!","0"))
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val v = LayoutInflater.from(parent.context).inflate(R.layout.adapter_notificaciones  , parent, false)
        context = parent.context
        mAnimator.onSpringItemCreate(v)

        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        var noti = data[position]
        holder.titulo.text = noti.notificacion
        holder.subtitulo.text = noti.fecha_alta


        // Eight hex digits are read as #AARRGGBB, so e6 gives alpha 230 of 255; color1Empresa
        // "1A2B3C" yields "#e61A2B3C". Anything but six hex digits makes parseColor throw.
        holder.card.setCardBackgroundColor(
            Color.parseColor(
                "#"  + "e6" + FuncionesGlobales.getInstance().dataUser.color1Empresa))


        mAnimator.onSpringItemBind(holder.itemView, position)
    }

}
