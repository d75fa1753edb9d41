package com.renterix.trukmenusuarios.ui.BaseMain.Modelo.ModeloBaseDeDatos

import io.realm.RealmObject

/**
 * Un punto del trazo guardado de una ruta. Open, with a default on every field, so Realm can build
 * it without arguments.
 */
open class Punto(
        var latitud: Double? = 0.0,
        var longitud: Double? = 0.0
): RealmObject()
