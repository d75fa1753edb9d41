/*
 * Stores one Realm record per route, keyed uniquely by clave_ruta, linking a company name, an
 * Item_paradasbd and a list of Punto.
 */
package com.renterix.trukmenusuarios.ui.BaseMain.Modelo.ModeloBaseDeDatos

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class ParadasBd(
        @PrimaryKey
        var clave_ruta:String="",
        var empresa:String="",
        var paradas:Item_paradasbd?=null,
        var puntos: RealmList<Punto> = RealmList()

): RealmObject()
