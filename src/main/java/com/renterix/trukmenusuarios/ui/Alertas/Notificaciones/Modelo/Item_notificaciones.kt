/*
 * Holds a nullable Dato list together with a respuesta string.
 */
package com.renterix.trukmenusuarios.ui.Alertas.Notificaciones.Modelo

data class Item_notificaciones(
    var datos: List<Dato>?,
    var respuesta: String?
)
