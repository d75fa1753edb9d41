package com.renterix.trukmenusuarios.Componentes

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.graphics.Color
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions

/**
 * Dibuja la ruta en el mapa animada: la línea del color primario crece punto a punto a lo largo de
 * la ruta y después la del color secundario la recorre encima. Guarda las líneas para que
 * eliminarLineas las quite del mapa.
 */
class MapAnimator private constructor() {
    private var primaryLineColor = Color.GRAY
    private var secondaryLineColor = Color.BLUE
    private val lineas = ArrayList<Polyline>()
    private var animacion: AnimatorSet? = null

    fun setPrimaryLineColor(color: Int) {
        primaryLineColor = color
    }

    fun setSecondaryLineColor(color: Int) {
        secondaryLineColor = color
    }

    /**
     * Anima los puntos de options, que es la ruta que se eligió dibujar; sin options, los de puntos.
     * Quita antes la ruta animada anterior.
     */
    fun animateRoute(map: GoogleMap, puntos: ArrayList<LatLng>?, options: PolylineOptions?) {
        eliminarLineas()
        val ruta = ArrayList(options?.points ?: puntos ?: return)
        if (ruta.isEmpty()) return
        val fondo = map.addPolyline(PolylineOptions().color(primaryLineColor).width(7f))
        val frente = map.addPolyline(PolylineOptions().color(secondaryLineColor).width(7f))
        lineas.add(fondo)
        lineas.add(frente)
        animacion = AnimatorSet().apply {
            playSequentially(crecer(fondo, ruta), crecer(frente, ruta))
            start()
        }
    }

    /**
     * Va pasando a la línea los puntos de la ruta hasta el índice animado, en 2 s.
     */
    private fun crecer(linea: Polyline, ruta: ArrayList<LatLng>): ValueAnimator {
        val animador = ValueAnimator.ofInt(1, ruta.size)
        animador.duration = 2000
        animador.addUpdateListener { linea.points = ArrayList(ruta.subList(0, it.animatedValue as Int)) }
        return animador
    }

    fun eliminarLineas() {
        animacion?.cancel()
        animacion = null
        lineas.forEach { it.remove() }
        lineas.clear()
    }

    companion object {
        private val ourInstance = MapAnimator()

        fun getInstance(): MapAnimator {
            return ourInstance
        }
    }
}
