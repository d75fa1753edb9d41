/*
 * Stores one route stop as a Realm record, keeping every value, including coordinates and times,
 * as a nullable string.
 */
package com.renterix.trukmenusuarios.ui.BaseMain.Modelo.ModeloBaseDeDatos

import io.realm.RealmObject

/**
 * Defaults on every parameter give Realm its no-argument constructor, and no field is a primary
 * key.
 */
open class Paradas(
        var clave_parada: String? = "",
        var clave_ruta: String? = "",
        var dia_ruta: String? = "",
        var hora_fin_ruta: String? = "",
        var hora_inicio_ruta: String? = "",
        var hora_parada: String? = "",
        var latitud: String? = "",
        var longitud: String? = "",
        var nombre_parada: String? = "",
        var nombre_ruta: String? = "",
        var numero_parada: String? = "",
        var turno_ruta: String? = "",
        var url: String? = ""
): RealmObject()
