/*
 * Timer task that, on every run, posts the notification load to the UI thread so the presenter is
 * called from the main thread.
 */
package com.renterix.trukmenusuarios

import java.util.TimerTask

class InicializarTimerNotificacionesTask internal constructor(val activity: HomeActivity) : TimerTask() {
    override fun run() {
        activity.runOnUiThread(InicializarTimerNotificacionesRunnable(this))
    }
}
