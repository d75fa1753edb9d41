/*
 * Data class pairing nullable idplataformagps and clave strings, so equality compares both values.
 */
package com.renterix.trukmenusuarios.ui.BaseMain.Modelo

data class Unidad(

    var idplataformagps : String?,
    var clave : String?
)
