/*
 * Groups the login contracts. The presenter takes usuario, clave and empresa, or just an empresa
 * id. It answers the view with an ItemUsuario or Item_empresa on success, or through an error
 * callback.
 */
package com.renterix.trukmenusuarios.ui.Authentication.interfaz

import android.app.Activity

import com.renterix.trukmenusuarios.ui.Authentication.modelo.ItemUsuario
import com.renterix.trukmenusuarios.ui.Authentication.modelo.Item_empresa

class InterfazLogin {
    interface Presenter {
        fun showMensaje(activity: Activity, mensaje: String)
        fun loadService(usuario: String, clave: String, empresa: String)
        fun loadServiceEmpresa(idempresa: String)
    }

    interface Vista {
        fun successLogin(obj: ItemUsuario)
        fun errorLogin()
        fun successEmpresa(obj: Item_empresa)
        fun errorEmpresa()
        fun error()
    }
}
