/*
 * Hides the card2 card view by setting it to GONE, which also frees its layout space.
 */
package com.renterix.trukmenusuarios

import android.view.View
import androidx.cardview.widget.CardView

internal class DimissInfoRutaRunnable(private val task: DimissInfoRutaTask) : Runnable {
    override fun run() {
        val foot = task.activity.findViewById<CardView>(R.id.card2)
        foot.visibility = View.GONE
    }
}
