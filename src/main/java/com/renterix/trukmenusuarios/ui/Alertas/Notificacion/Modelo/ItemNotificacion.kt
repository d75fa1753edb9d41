/*
 * Response wrapper pairing a list of Notas with a respuesta string.
 */
package com.renterix.trukmenusuarios.ui.Alertas.Notificacion.Modelo

data class ItemNotificacion(val datos: List<Notas>, val respuesta: String)
