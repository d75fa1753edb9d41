/*
 * Response wrapper pairing a list of Datox with a respuesta string.
 */
package com.renterix.trukmenusuarios.ui.Alertas.Notificacion.Modelo

data class ItemPromociones (val datos: List<Datox>, val respuesta: String)
