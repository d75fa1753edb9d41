// Stand-in for Flashbar 1.0's com.andrognito.flashbar.anim.FlashAnim (not served): the enter and exit
// animation of a bar, built as FlashAnim.with(activity).animateBar().duration(ms).alpha().overshoot().
// The bar slides in from (and out to) its own edge of the screen, fading as well with alpha(), through
// Android's ViewPropertyAnimator.
package com.andrognito.flashbar.anim

import android.content.Context
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import android.view.animation.OvershootInterpolator

object FlashAnim {
    @JvmStatic
    fun with(context: Context): FlashAnimBarBuilder = FlashAnimBarBuilder()
}

class FlashAnimBarBuilder internal constructor() {
    private var duracion = 500L
    private var conAlpha = false
    private var interpolador: Interpolator = LinearInterpolator()

    fun animateBar(): FlashAnimBarBuilder = this

    fun duration(millis: Long): FlashAnimBarBuilder {
        duracion = millis
        return this
    }

    fun alpha(): FlashAnimBarBuilder {
        conAlpha = true
        return this
    }

    fun overshoot(): FlashAnimBarBuilder {
        interpolador = OvershootInterpolator()
        return this
    }

    fun accelerateDecelerate(): FlashAnimBarBuilder {
        interpolador = AccelerateDecelerateInterpolator()
        return this
    }

    // arriba: la barra está en el borde superior, así que entra y sale por arriba.
    internal fun entra(barra: View, arriba: Boolean) {
        barra.translationY = fuera(barra, arriba)
        if (conAlpha) barra.alpha = 0f
        barra.animate().translationY(0f).alpha(1f).setDuration(duracion).setInterpolator(interpolador)
    }

    internal fun sale(barra: View, arriba: Boolean, alTerminar: () -> Unit) {
        val animacion = barra.animate().translationY(fuera(barra, arriba)).setDuration(duracion)
            .setInterpolator(interpolador).withEndAction(alTerminar)
        if (conAlpha) animacion.alpha(0f)
    }

    // Antes de medirse la barra, la altura de la pantalla basta para dejarla fuera.
    private fun fuera(barra: View, arriba: Boolean): Float {
        val alto = barra.resources.displayMetrics.heightPixels.toFloat()
        return if (arriba) -alto else alto
    }
}
