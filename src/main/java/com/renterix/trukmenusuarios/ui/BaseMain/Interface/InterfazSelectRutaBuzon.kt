/*
 * Same callback shape as InterfazSelectRuta, kept as a separate type.
 */
package com.renterix.trukmenusuarios.ui.BaseMain.Interface

import com.renterix.trukmenusuarios.ui.BaseMain.Modelo.Rutas

interface InterfazSelectRutaBuzon {
    fun selectRuta(objRuta : Rutas, data: ArrayList<Rutas>)
}
