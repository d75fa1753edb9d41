/*
 * Timer task that, while the activity has a route, posts a route-info load and then a no-op
 * runnable to the UI thread; without a route, the tick does nothing.
 */
package com.renterix.trukmenusuarios

import java.util.TimerTask

class InicializarTimerComprobarFueraDeRutaTask internal constructor(val activity: HomeActivity) : TimerTask() {
    override fun run() {
        if (activity.ruta != null) {
            activity.runOnUiThread(ComprobarFueraDeRutaRunnable(this))
            activity.runOnUiThread(ComprobarFueraDeRutaNoopRunnable)
        }
    }
}
