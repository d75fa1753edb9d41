/*
 * Wraps a nullable list of Parada with a nullable respuesta string.
 */
package com.renterix.trukmenusuarios.ui.BaseMain.Modelo

data class Item_paradaactual(
    var datos: List<Parada>?,
    var respuesta: String?
)
