/*
 * Asks the notification presenter to load notifications for the activity's company key, with 1 as
 * the second argument; throws if the presenter is null.
 */
package com.renterix.trukmenusuarios

internal class InicializarTimerNotificacionesRunnable(private val task: InicializarTimerNotificacionesTask) : Runnable {
    override fun run() {
        task.activity.presenterNotificacion!!.cargaNotificaciones(task.activity.claveEmpresa, 1)
    }
}
