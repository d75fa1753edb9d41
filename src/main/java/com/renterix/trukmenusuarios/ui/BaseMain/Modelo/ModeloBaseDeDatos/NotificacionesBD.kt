/*
 * Realm-persisted notification record keyed by id, with every field a non-null string that
 * defaults to empty.
 */
package com.renterix.trukmenusuarios.ui.BaseMain.Modelo.ModeloBaseDeDatos

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class NotificacionesBD (
    @PrimaryKey
    var id: String= "",

    var notificacion: String= "",

    var informacion: String= "",

    var tipo: String= "",

    var segmento: String= "",

    var fecha_alta: String= "",

    var imagen: String= "",

    var urli: String= "",

    var urlno: String= "",

    var visible: String= ""): RealmObject(){

    /**
     * Realm instantiates model classes through a no-argument constructor, and the class is open so
     * Realm can subclass it.
     */
    constructor():this(id = "",notificacion ="",informacion ="",tipo ="",segmento ="",fecha_alta ="",imagen ="",urli ="",urlno ="",visible =""){


    }
}
