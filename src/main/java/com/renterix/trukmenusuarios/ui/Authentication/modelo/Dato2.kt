/*
 * Twelve nullable string fields, such as colors, contacts, coordinates, geocerca, webapi and
 * proyecto; equality compares all twelve.
 */
package com.renterix.trukmenusuarios.ui.Authentication.modelo

data class Dato2(
    var clave: String?,
    var color1: String?,
    var color2: String?,
    var correos: String?,
    var estatus: String?,
    var latitud_longitud: String?,
    var nombre: String?,
    var telefonos: String?,
    var url: String?,
    var geocerca: String?,
    var webapi: String?,
    var proyecto: String?
)
