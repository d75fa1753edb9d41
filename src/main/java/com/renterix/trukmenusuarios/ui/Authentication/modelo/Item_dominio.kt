package com.renterix.trukmenusuarios.ui.Authentication.modelo

/**
 * Respuesta de validarDominio; respuesta "correcto" means the domain was found.
 */
data class Item_dominio(
    var datos: List<Dato>?,
    var respuesta: String?
)
