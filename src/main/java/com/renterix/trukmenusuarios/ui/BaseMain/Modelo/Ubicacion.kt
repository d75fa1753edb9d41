package com.renterix.trukmenusuarios.ui.BaseMain.Modelo

/**
 * Elemento de Item_ubicacion (respuesta de ubicacionunidad). Nadie lee sus campos, así que no
 * declara ninguno.
 */
class Ubicacion
