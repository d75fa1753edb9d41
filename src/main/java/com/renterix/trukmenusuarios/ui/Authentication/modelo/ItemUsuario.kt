/*
 * Holds a nullable list of Usuario entries and a nullable respuesta string.
 */
package com.renterix.trukmenusuarios.ui.Authentication.modelo

data class ItemUsuario(
    var datos: List<Usuario>?,
    var respuesta: String?
)
