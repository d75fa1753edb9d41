package com.renterix.trukmenusuarios.ui.BaseMain.Modelo.ModeloBaseDeDatos

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * Rutas de la empresa guardadas para usarlas sin internet; los mismos campos que RutasHistorialBd.
 */
open class RutasBd (

    @PrimaryKey
    var clave : String? = "",
    var dia : String? = "",
    var hora_fin : String? = "",
    var hora_inicio : String? = "",
    var nombre : String? = "",
    var turno : String? = "",
    var check : String = "0"

) : RealmObject()
