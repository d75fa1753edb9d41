/*
 * Links a schedules view to its presenter: LoadHorarios starts a fetch, and the view receives
 * success, empty or error callbacks.
 */
package com.renterix.trukmenusuarios.ui.Opciones.Horarios.Interfaz

import com.renterix.trukmenusuarios.ui.BaseMain.Modelo.Item_paradas

interface InterfazHorarios {
    interface Vista{
        fun SuccesHorarios(obj: Item_paradas)
        fun errorHorarios()
        fun error()
    }
    interface Presenter{
        fun LoadHorarios(empresa : String , claveruta : String)
    }
}
