/*
 * Asks the routes presenter to reload unit info for the user's company key and current route key;
 * any null among them throws.
 */
package com.renterix.trukmenusuarios

import com.renterix.trukmenusuarios.Utils.SingletonGlobal.FuncionesGlobales

internal class ErrorInfoUnidadesRunnable(private val task: ErrorInfoUnidadesTask) : Runnable {
    override fun run() {
        task.activity.presenterRutas!!.loadServiceInfoUnidad(FuncionesGlobales.getInstance()
                .dataUser.claveEmpresa!!, task.activity.ruta!!.clave!!)
    }
}
