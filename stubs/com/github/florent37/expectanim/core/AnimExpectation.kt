// Stand-in for ExpectAnim 1.x's com.github.florent37.expectanim.core.AnimExpectation (not served): one
// expected end state of a view, as the view properties to animate to and, for visible()/invisible(),
// the visibility to take (VISIBLE at the start of the step, INVISIBLE at its end).
package com.github.florent37.expectanim.core

import android.util.Property
import android.view.View

abstract class AnimExpectation {
    open val visibilidad: Int? = null

    abstract fun destinos(view: View): List<Pair<Property<View, Float>, Float>>
}
