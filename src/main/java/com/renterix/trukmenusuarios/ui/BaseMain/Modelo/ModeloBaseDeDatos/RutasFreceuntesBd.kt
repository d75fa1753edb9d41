/*
 * Realm entity keyed by clave that stores an integer numvistas for each key, defaulting to 0.
 */
package com.renterix.trukmenusuarios.ui.BaseMain.Modelo.ModeloBaseDeDatos

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class RutasFreceuntesBd (

    @PrimaryKey
    var clave : String? = "",
    var numvistas : Int? = 0

) : RealmObject()
