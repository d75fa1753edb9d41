/*
 * One notification record as received; every field is nullable and mutable.
 */
package com.renterix.trukmenusuarios.ui.Alertas.Notificaciones.Modelo

data class Dato(
    var id: String?,
    var notificacion: String?,
    var informacion: String?,
    var tipo: String?,
    var segmento: String?,
    var fecha_alta: String?,
    var urlno: String?
)
