package com.renterix.trukmenusuarios.ui.BaseMain.Modelo.ModeloBaseDeDatos

/**
 * Posición de un dispositivo en el servidor de rastreo (/api/positions y el socket).
 * Opciones.Modelo.Item_posicion es este mismo tipo.
 */
data class Position(
    var deviceId: Int?,
    var speed: Double?,
    var attributes: Attributes?,
    var latitude: Double?,
    var longitude: Double?
)
