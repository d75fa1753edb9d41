/*
 * Supplies the rows of a list of stops on a route. Each row shows the stop name and its arrival
 * time after "Llegada: ". The row background takes the company color kept in the global user data.
 */
package com.renterix.trukmenusuarios.ui.Opciones.Horarios.Adapter

import android.content.Context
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
import com.renterix.trukmenusuarios.ui.BaseMain.Modelo.Item_parada_Json

class AdapterItemHorarios(var context: Context, var horarios: List<Item_parada_Json>) : BaseAdapter() {
    override fun getCount(): Int {
        return horarios.size
    }

    /**
     * Returns the Item_parada_Json at that position, so an index outside the list throws from the
     * list lookup.
     */
    override fun getItem(position: Int): Any {
        return horarios[position]
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getView(pos: Int, view: View?, viewGroup: ViewGroup?): View {
        var view = view
        view = LayoutInflater.from(context).inflate(R.layout.item_horario, null)
        val imgHorario = view.findViewById<ImageView>(R.id.imgHorario)
        val textViewTitulo = view.findViewById<TextView>(R.id.tituloItemHorario)
        val textViewContenido = view.findViewById<TextView>(R.id.contenidoHorario)
        val layoutacEmp = view.findViewById<LinearLayout>(R.id.principaLayout)
        // The stored company color is kept without a leading "#", so one is added here.
        // Color.parseColor throws IllegalArgumentException if the result is not a valid color
        // string such as "#1A2B3C".
        layoutacEmp.setBackgroundColor(Color.parseColor("#" + FuncionesGlobales.instance.dataUser.color2Empresa))
        println("horariosDatos f " + horarios[pos].nombre_parada)
        println("posicion $pos")

        textViewTitulo.text = horarios[pos].nombre_parada
        // Only hora_parada is shown as the content, after the fixed label.
        textViewContenido.text = "Llegada: " + horarios[pos].hora_parada
        if (pos == 0) {
        } else {
            if (pos == horarios.size - 1) {
            } else {
            }
        }
        return view
    }


}
