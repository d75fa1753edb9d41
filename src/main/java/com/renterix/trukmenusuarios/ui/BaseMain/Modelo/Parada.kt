/*
 * Holds a route key and stop number, both nullable strings.
 */
package com.renterix.trukmenusuarios.ui.BaseMain.Modelo

data class Parada(var clave_ruta: String?, var numero_parada: String?)
