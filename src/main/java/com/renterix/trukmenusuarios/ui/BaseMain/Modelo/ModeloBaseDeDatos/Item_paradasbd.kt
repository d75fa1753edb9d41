/*
 * Realm-persisted record holding a list of Paradas and a response string, both defaulting to
 * empty.
 */
package com.renterix.trukmenusuarios.ui.BaseMain.Modelo.ModeloBaseDeDatos

import io.realm.RealmList
import io.realm.RealmObject

open class Item_paradasbd (
    var datos: RealmList<Paradas>? = RealmList(),

    var respuesta: String? ="" )


    : RealmObject()

{


    /**
     * Realm needs this no-argument constructor to create instances.
     */
    constructor(): this( datos = RealmList(), respuesta = ""){}
}
