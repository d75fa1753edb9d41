/*
 * Defines how a presenter loads devices and reports a device list or an error to its view.
 */
package com.renterix.trukmenusuarios.ui.Opciones.Device.Interfaz

import com.renterix.trukmenusuarios.ui.Opciones.Modelo.Item_device

interface InterfazDevice {
    interface Vista {
        fun successDevice(obj: List<Item_device>)
        fun error()

    }

    interface Presenter {
        fun loadDevice(autorizacion: String, idDevice: Int,webapi:String)


    }
}
