/*
 * Contract between presenter and view: the presenter loads positions for an id, and the view
 * receives the parsed list or an error.
 */
package com.renterix.trukmenusuarios.ui.Opciones.Posiciones.Interfaz

import com.renterix.trukmenusuarios.ui.Opciones.Modelo.Item_posicion

interface InterfazPosicion {

    interface Presenter {

        fun loadPosicion(autorizacion: String, idPosicion: Int, webapi: String)
    }

    interface Vista {

        fun successPosicion(lista_posiciones: List<Item_posicion>)

        fun errorPosicion()
    }
}
