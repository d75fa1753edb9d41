package com.renterix.trukmenusuarios.ui.Authentication.modelo

/**
 * Respuesta de validarempresa.
 */
data class Item_empresa(
    var datos: List<Dato2>?,
    var respuesta: String?
)
