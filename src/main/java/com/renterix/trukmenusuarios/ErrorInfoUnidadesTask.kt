/*
 * Timer task that retries the unit-info load on the UI thread while the activity has no unit list.
 * Once the list exists, it cancels timerInfoUnidad and resets banderaInfoUnidad to 0.
 */
package com.renterix.trukmenusuarios

import java.util.TimerTask

class ErrorInfoUnidadesTask internal constructor(val activity: HomeActivity) : TimerTask() {
    override fun run() {
        println("infounidadRun ")
        if (activity.listaUnidades == null) {
            activity.runOnUiThread(ErrorInfoUnidadesRunnable(this))
        } else {
            activity.timerInfoUnidad.cancel()
            activity.banderaInfoUnidad = 0
        }
    }
}
