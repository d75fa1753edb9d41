/*
 * Data class wrapping a nullable list of Position, so wrappers compare equal when their lists do.
 */
package com.renterix.trukmenusuarios.ui.BaseMain.Modelo.ModeloBaseDeDatos

data class Item_Position(
    var positions: List<Position>?

)
