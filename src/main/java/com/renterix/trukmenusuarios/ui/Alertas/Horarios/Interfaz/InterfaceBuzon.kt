/*
 * Contract for sending a suggestion: the presenter receives the sender and trip fields plus
 * comments and email, then reports the outcome back through the view's success or error callback.
 */
package com.renterix.trukmenusuarios.ui.Alertas.Horarios.Interfaz

interface InterfaceBuzon {

    interface Vista {
        fun successSugerencia(respuesta:String)
        fun errorSugerencia(respuesta:String)
    }

    interface Presenter {

        fun enviaSugerencia(empresa:String,
                            usuario:String,
                            nombre_usuario:String,
                            ruta:String,
                            turno:String,
                            unidad:String,
                            comentarios:String,
                            correo:String)
    }
}
