/*
 * Data holder pairing a nullable id with a nullable clave.
 */
package com.renterix.trukmenusuarios.ui.Authentication.modelo

data class Dato(
    var id: String?,
    var clave: String?

)
