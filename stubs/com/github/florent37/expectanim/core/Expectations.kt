// Stand-in for ExpectAnim 1.x's com.github.florent37.expectanim.core.Expectations (not served), with the
// expectations the app uses. The callers write both `Expectations.alpha(0f)` and, after
// `import ...Expectations.*`, plain `alpha(0f)`; Kotlin imports no functions with `.*` from a Kotlin class
// or object, so each expectation is a nested class named as the call and built by it.
// Positions are reached with translationX/Y from the view's place in its parent; atItsOriginalPosition
// takes the translation back to 0.
@file:Suppress("ClassName")

package com.github.florent37.expectanim.core

import android.util.Property
import android.view.View

class Expectations private constructor() {

    class visible : AnimExpectation() {
        override val visibilidad: Int = View.VISIBLE
        override fun destinos(view: View) = emptyList<Pair<Property<View, Float>, Float>>()
    }

    class invisible : AnimExpectation() {
        override val visibilidad: Int = View.INVISIBLE
        override fun destinos(view: View) = emptyList<Pair<Property<View, Float>, Float>>()
    }

    class alpha(private val alpha: Float) : AnimExpectation() {
        override fun destinos(view: View) = listOf(View.ALPHA to alpha)
    }

    class scale(private val scaleX: Float, private val scaleY: Float) : AnimExpectation() {
        override fun destinos(view: View) = listOf(View.SCALE_X to scaleX, View.SCALE_Y to scaleY)
    }

    class atItsOriginalPosition : AnimExpectation() {
        override fun destinos(view: View) = listOf(View.TRANSLATION_X to 0f, View.TRANSLATION_Y to 0f)
    }

    abstract class ConMargen : AnimExpectation() {
        protected var margenDp = 0f

        fun withMarginDp(marginDp: Float): AnimExpectation {
            margenDp = marginDp
            return this
        }

        protected fun margen(view: View) = margenDp * view.resources.displayMetrics.density

        protected fun padre(view: View) = view.parent as View
    }

    class leftOfParent : ConMargen() {
        override fun destinos(view: View) = listOf(View.TRANSLATION_X to margen(view) - view.left)
    }

    class rightOfParent : ConMargen() {
        override fun destinos(view: View) =
            listOf(View.TRANSLATION_X to padre(view).width - margen(view) - view.right)
    }

    class bottomOfParent : ConMargen() {
        override fun destinos(view: View) =
            listOf(View.TRANSLATION_Y to padre(view).height - margen(view) - view.bottom)
    }
}
