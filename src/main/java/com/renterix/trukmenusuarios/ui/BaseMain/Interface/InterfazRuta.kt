/*
 * Pairs a view that gets one Item_rutas or an error with a presenter that loads it by two keys.
 */
package com.renterix.trukmenusuarios.ui.BaseMain.Interface

import com.renterix.trukmenusuarios.ui.BaseMain.Modelo.Item_rutas

interface InterfazRuta {
    interface Vista {
        fun error()
        fun errorInfoRutaN()
        fun successInfoRutaN(obj: Item_rutas)

    }

    interface Presenter {
        fun loadServiceInfoRutaN(clave : String, claveRuta: String)

    }
}
