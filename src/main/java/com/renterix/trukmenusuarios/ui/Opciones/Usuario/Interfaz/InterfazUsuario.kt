/*
 * Declares the contract between a user screen and its presenter: the Presenter starts five server
 * requests, each tagged with a tipo code, and the Vista receives the outcome of each request
 * through its own error and success pair.
 */
package com.renterix.trukmenusuarios.ui.Opciones.Usuario.Interfaz

interface InterfazUsuario {
    interface Presenter{
        /**
         * tipo tells the implementation which Vista pair receives the reply, so each method must
         * be called with the code that the implementation matches to that request.
         */
        public fun recuperarPass(empresa:String,usuario:String,tipo:Int)
        public fun cambioPass(empresa:String,usuario:String,password:String,tipo:Int)
        public fun actualizaUsuario(empresa:String,id:String,nombre:String,email:String,coordenadas:String,usuario_modificacion:String,tipo:Int)
        public fun pasajeroAbordo(empresa:String,id_cliente:String,nombre:String,ruta1:String,clave_unidad:String,horario:String,estatus:String,usuario_alta:String,tipo:Int)
        public fun cancelaRecojo(id_cliente:String,empresa:String,dia:String,usuario_modificacion:String,tipo:Int)

    }
    interface Vista{
        //recuperar pass
        public fun errorRecuperar(respuesta:String)
        public fun succesRecuperar(respuesta:String)
        //cambiar pass
        public fun errorCambio(respuesta:String)
        public fun succesCambio(respuesta:String)
        //actualizar ubicacion usuario
        public fun errorActualiza(respuesta:String)
        public fun successActualizaUsuario(respuesta:String)
        //actualiza_estatus_reco
        public fun errorpasajeroAbordo(respuesta:String)
        public fun successpasajeroAbordo(respuesta:String)
        //cancela Recojo
        public fun errorRecojo(respuesta:String)
        public fun successRecojo(respuesta:String)
    }
}
