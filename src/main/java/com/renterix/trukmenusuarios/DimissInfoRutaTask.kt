/*
 * Timer task that posts the card-hiding runnable to the UI thread, where views may be changed.
 */
package com.renterix.trukmenusuarios

import java.util.TimerTask

class DimissInfoRutaTask(val activity: HomeActivity) : TimerTask() {
    override fun run() {
        activity.runOnUiThread(DimissInfoRutaRunnable(this))
    }
}
