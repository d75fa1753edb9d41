/*
 * Single callback passing the chosen Rutas together with its full list.
 */
package com.renterix.trukmenusuarios.ui.BaseMain.Interface

import com.renterix.trukmenusuarios.ui.BaseMain.Modelo.Rutas

interface InterfazSelectRuta {
    fun selectRuta(objRuta : Rutas, data: ArrayList<Rutas>)
}
