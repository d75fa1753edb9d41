// Stand-in for custombottomsheetbehavior's googlemaps-like bottom sheet
// (com.mahc.custombottomsheetbehavior.BottomSheetBehaviorGoogleMapsLike), which is not served. Written from
// the callers (AlertaHorarios, AlertaHorariosBuzon, AlertaHorariosAdmin): a CoordinatorLayout.Behavior named
// in the layout with app:layout_behavior, found again with from(view). The sheet starts at its anchor
// point, the place the layout gives it; expanded it rises to the top of the parent, collapsed or hidden it
// goes below the parent's bottom. Setting another state moves the sheet and tells the callbacks
// (onStateChanged, then onSlide with the share of the parent it covers).
// The callers both assign `state` and call `setState(...)`; a Kotlin property cannot be called that way,
// so setState is a function beside the property, whose setter takes another JVM name.
package com.mahc.custombottomsheetbehavior

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout

class BottomSheetBehaviorGoogleMapsLike<V : View>(context: Context, attrs: AttributeSet?) :
    CoordinatorLayout.Behavior<V>(context, attrs) {

    abstract class BottomSheetCallback {
        abstract fun onStateChanged(bottomSheet: View, newState: Int)

        abstract fun onSlide(bottomSheet: View, slideOffset: Float)
    }

    private val callbacks = ArrayList<BottomSheetCallback>()
    private var hoja: V? = null
    private var altoPadre = 0
    private var arribaAncla = 0

    var state: Int = STATE_ANCHOR_POINT
        @JvmName("asignaState") set(value) {
            if (value == field) return
            field = value
            val vista = hoja ?: return
            vista.offsetTopAndBottom(arriba() - vista.top)
            callbacks.forEach { it.onStateChanged(vista, value) }
            val desplazamiento = (altoPadre - vista.top).toFloat() / altoPadre
            callbacks.forEach { it.onSlide(vista, desplazamiento) }
        }

    fun setState(state: Int) {
        this.state = state
    }

    fun addBottomSheetCallback(callback: BottomSheetCallback) {
        callbacks.add(callback)
    }

    override fun onLayoutChild(parent: CoordinatorLayout, child: V, layoutDirection: Int): Boolean {
        parent.onLayoutChild(child, layoutDirection)
        hoja = child
        altoPadre = parent.height
        arribaAncla = child.top
        child.offsetTopAndBottom(arriba() - child.top)
        return true
    }

    private fun arriba() = when (state) {
        STATE_EXPANDED -> 0
        STATE_COLLAPSED, STATE_HIDDEN -> altoPadre
        else -> arribaAncla
    }

    companion object {
        const val STATE_DRAGGING = 1
        const val STATE_SETTLING = 2
        const val STATE_EXPANDED = 3
        const val STATE_COLLAPSED = 4
        const val STATE_HIDDEN = 5
        const val STATE_ANCHOR_POINT = 6

        @JvmStatic
        fun <V : View> from(view: V): BottomSheetBehaviorGoogleMapsLike<V> {
            val params = view.layoutParams as? CoordinatorLayout.LayoutParams
                ?: throw IllegalArgumentException("The view is not a child of CoordinatorLayout")
            val behavior = params.behavior as? BottomSheetBehaviorGoogleMapsLike<*>
                ?: throw IllegalArgumentException("The view is not associated with BottomSheetBehaviorGoogleMapsLike")
            @Suppress("UNCHECKED_CAST")
            return behavior as BottomSheetBehaviorGoogleMapsLike<V>
        }
    }
}
