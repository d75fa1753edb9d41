/*
 * Asks the route presenter to load route info for the user's company key and the current route
 * key; any null among them throws.
 */
package com.renterix.trukmenusuarios

import com.renterix.trukmenusuarios.Utils.SingletonGlobal.FuncionesGlobales

internal class ComprobarFueraDeRutaRunnable(private val task: InicializarTimerComprobarFueraDeRutaTask) : Runnable {
    override fun run() {
        task.activity.presenterRutaN!!.loadServiceInfoRutaN(FuncionesGlobales.getInstance()
                .dataUser.claveEmpresa!!, task.activity.ruta!!.clave!!)
    }
}
