package com.renterix.trukmenusuarios.ui.Opciones.Modelo

/**
 * Respuesta de las llamadas que solo contestan "correcto" o un mensaje de error.
 */
data class Item_respuesta(val respuesta: String)
