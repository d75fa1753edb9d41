package com.renterix.trukmenusuarios.ui.Opciones.Modelo

import com.renterix.trukmenusuarios.ui.BaseMain.Modelo.ModeloBaseDeDatos.Position

/**
 * Un elemento de GET /api/positions: the same shape as Position, so it is Position.
 */
typealias Item_posicion = Position
