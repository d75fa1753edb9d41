/*
 * Socket login contract: loadService also takes a webapi value, and success delivers an
 * Item_UserSocket together with a session string.
 */
package com.renterix.trukmenusuarios.ui.Authentication.interfaz

import com.renterix.trukmenusuarios.ui.Authentication.modelo.Item_UserSocket

interface InterfazSocket {
    interface Presenter {
        fun loadService(usuario: String, clave: String, empresa: String, webapi: String)
    }

    interface Vista {
        fun successLoginSocket(obj: Item_UserSocket, sesion: String)
        fun errorSocket()
        fun error()
    }
}
