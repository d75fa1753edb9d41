package com.renterix.trukmenusuarios.Componentes

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.location.Location
import android.view.animation.LinearInterpolator
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker

/**
 * Mueve juntos los tres marcadores de una unidad (vehículo, base y texto) de from a to en
 * duracion ms y al terminar llama a callback.onFinish().
 */
object CarMoveAnim {

    fun startcarAnimation(m1: Marker?, m2: Marker?, m3: Marker?, map: GoogleMap, from: LatLng, to: LatLng,
                          duracion: Int, callback: GoogleMap.CancelableCallback) {
        // El vehículo mira hacia donde va; los movimientos de 3 m o menos no lo giran.
        val medida = FloatArray(2)
        Location.distanceBetween(from.latitude, from.longitude, to.latitude, to.longitude, medida)
        if (medida[0] > 3) {
            m1?.rotation = (medida[1] + 360) % 360
        }
        val animador = ValueAnimator.ofFloat(0f, 1f)
        animador.duration = duracion.toLong()
        animador.interpolator = LinearInterpolator()
        animador.addUpdateListener {
            val f = it.animatedFraction.toDouble()
            val posicion = LatLng(from.latitude + (to.latitude - from.latitude) * f,
                    from.longitude + (to.longitude - from.longitude) * f)
            m1?.position = posicion
            m2?.position = posicion
            m3?.position = posicion
        }
        animador.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                callback.onFinish()
            }
        })
        animador.start()
    }
}
