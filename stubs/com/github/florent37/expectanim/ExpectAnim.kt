// Stand-in for ExpectAnim 1.x (com.github.florent37.expectanim.ExpectAnim), which is not served. Written
// from the callers (Splash, PresenterAnim, Animations): expect(view).toBe(expectations...) for one or more
// views, toAnimation().setDuration(ms), and concat(...).start() to run steps one after the other. A step
// animates every view to its expectations at once with one Android ValueAnimator, once the views are laid
// out, so positions relative to the parent are known.
package com.github.florent37.expectanim

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.View
import com.github.florent37.expectanim.core.AnimExpectation

class ExpectAnim {
    private val esperas = ArrayList<Pair<View, List<AnimExpectation>>>()
    private var vista: View? = null
    private var duracion = 300L
    private var siguientes: List<ExpectAnim> = emptyList()

    fun expect(view: View): ExpectAnim {
        vista = view
        return this
    }

    fun toBe(vararg expectations: AnimExpectation): ExpectAnim {
        esperas.add(vista!! to expectations.toList())
        return this
    }

    fun toAnimation(): ExpectAnim = this

    fun setDuration(duration: Long): ExpectAnim {
        duracion = duration
        return this
    }

    fun start() {
        if (siguientes.isNotEmpty()) {
            encadena(siguientes, 0)
        } else {
            anima {}
        }
    }

    private fun encadena(pasos: List<ExpectAnim>, i: Int) {
        if (i < pasos.size) pasos[i].anima { encadena(pasos, i + 1) }
    }

    // View.post espera a que la vista esté en la ventana y medida antes de calcular los destinos.
    private fun anima(alTerminar: () -> Unit) {
        val primera = esperas.firstOrNull()?.first ?: return alTerminar()
        primera.post {
            val cambios = esperas.flatMap { (v, lista) ->
                lista.flatMap { e -> e.destinos(v).map { (propiedad, fin) -> Triple(v, propiedad, propiedad.get(v) to fin) } }
            }
            val animador = ValueAnimator.ofFloat(0f, 1f)
            animador.duration = duracion
            animador.addUpdateListener { a ->
                val f = a.animatedFraction
                cambios.forEach { (v, propiedad, tramo) -> propiedad.set(v, tramo.first + (tramo.second - tramo.first) * f) }
            }
            animador.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) = visibilidades(View.VISIBLE)

                override fun onAnimationEnd(animation: Animator) {
                    visibilidades(View.INVISIBLE)
                    alTerminar()
                }
            })
            animador.start()
        }
    }

    private fun visibilidades(cual: Int) {
        esperas.forEach { (v, lista) -> lista.filter { it.visibilidad == cual }.forEach { v.visibility = cual } }
    }

    companion object {
        @JvmStatic
        fun concat(vararg expectAnims: ExpectAnim): ExpectAnim {
            val cadena = ExpectAnim()
            cadena.siguientes = expectAnims.toList()
            return cadena
        }
    }
}
