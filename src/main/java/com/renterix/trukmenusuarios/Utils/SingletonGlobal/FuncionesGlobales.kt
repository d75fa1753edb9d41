package com.renterix.trukmenusuarios.Utils.SingletonGlobal

import com.renterix.trukmenusuarios.Utils.Idioma.IdiomaComandos
import com.renterix.trukmenusuarios.Utils.Idioma.IdiomaSelect
import com.renterix.trukmenusuarios.Utils.SingletonGlobal.Modelo.UsuarioDatos

class FuncionesGlobales {

    companion object {
        private var mInstance: FuncionesGlobales? = null
        /**
         * Synchronized so that concurrent first calls cannot create two instances. Every caller
         * shares the same dataUser, idioma and idiomaCom.
         */
        @Synchronized
        fun getInstance(): FuncionesGlobales {
            if (mInstance == null){
                mInstance = FuncionesGlobales()
            }
            return mInstance!!
        }
        @get:JvmName("instancia") val instance get() = getInstance()
    }

    var dataUser = UsuarioDatos()
    var idioma = IdiomaSelect()
    var idiomaCom = IdiomaComandos()

}
