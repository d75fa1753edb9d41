/*
 * Contract between a connectivity checker and the view it notifies of connection changes.
 */
package com.renterix.trukmenusuarios.Utils.ConnectionNetWork

interface InterfazCheckInternet {
    interface Vista {
        fun conexionInternetOff()
        fun conexionInternetOn()
    }

    interface Presenter {
        fun check2() : Boolean
        fun check()
    }
}
