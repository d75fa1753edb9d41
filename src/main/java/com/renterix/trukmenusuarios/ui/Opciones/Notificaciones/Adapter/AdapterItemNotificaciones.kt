/*
 * Supplies a list view with notification rows. Each row shows an item's notificacion as the title
 * and its informacion as the body, over the company's second color from the global user data. The
 * item's visible flag picks the icon and text colors. getCount, getItem and getView all index the
 * same notificaciones list, so a position is valid only while it is below that list's size.
 */
package com.renterix.trukmenusuarios.ui.Opciones.Notificaciones.Adapter

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.renterix.trukmenusuarios.R
import com.renterix.trukmenusuarios.Utils.SingletonGlobal.FuncionesGlobales
import com.renterix.trukmenusuarios.ui.Opciones.Notificaciones.Modelo.ItemNotify

class AdapterItemNotificaciones(
    var context: Context,
    var notificaciones: java.util.ArrayList<ItemNotify>
) : BaseAdapter() {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val v = LayoutInflater.from(context).inflate(R.layout.item_notificacion, null)
        val imgNotify = v.findViewById<ImageView>(R.id.imgNotificacion)
        val titulo = v.findViewById<TextView>(R.id.tituloItemNotificacion)
        val contenidoNotificacion = v.findViewById<TextView>(R.id.contenidoNotificacion)
        val principalLayout = v.findViewById<LinearLayout>(R.id.principaLayout)
        // The stored color is hex digits with no leading '#', so the code adds one before parsing.
        // For example, "1A2B3C" becomes "#1A2B3C". Color.parseColor throws
        // IllegalArgumentException if the result is not a color it recognizes.
        principalLayout.setBackgroundColor(Color.parseColor("#" + FuncionesGlobales.getInstance().dataUser.color2Empresa))
        titulo.text = notificaciones[position].notificacion
        contenidoNotificacion.text = notificaciones[position].informacion
        // visible is compared as a string. "1" gets the text-message icon and white text. Any
        // value other than "1" or "0", such as "2" or an empty string, falls into the branch
        // below.
        if (notificaciones[position].visible == "1") {

            imgNotify.setImageResource(R.drawable.mensaje_de_texto)
            titulo.setTextColor(ColorStateList.valueOf(Color.parseColor("#FFFFFF")))
            contenidoNotificacion.setTextColor(ColorStateList.valueOf(Color.parseColor("#FFFFFF")))

        } else if (notificaciones[position].visible != "0") {
            // "0" keeps the layout's default icon and text colors
            imgNotify.setImageResource(R.drawable.caja_vacia)
            titulo.setTextColor(ColorStateList.valueOf(Color.parseColor("#FFFFFF")))
            contenidoNotificacion.setTextColor(ColorStateList.valueOf(Color.parseColor("#FFFFFF")))
        }
        return v
    }

    override fun getItem(position: Int): Any {
        return notificaciones[position]
    }

    override fun getItemId(position: Int): Long {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0
    }

    override fun getCount(): Int {
        return notificaciones.size
    }
}
