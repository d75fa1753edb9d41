/*
 * Declares the contract between a routes screen and its presenter. Each Presenter load call takes
 * a clave plus a route key or unit. For each kind of data loaded, Vista has a success method
 * carrying one model object and an error method. The errors for rutas (error) and for unidades
 * (errorInfoUnidades and errorInfoUnidadesReg) also take an Int tipo.
 */
package com.renterix.trukmenusuarios.ui.BaseMain.Interface

import android.app.Activity
import com.renterix.trukmenusuarios.ui.BaseMain.Modelo.Item_paradaactual
import com.renterix.trukmenusuarios.ui.BaseMain.Modelo.Item_paradas
import com.renterix.trukmenusuarios.ui.BaseMain.Modelo.Item_rutas
import com.renterix.trukmenusuarios.ui.BaseMain.Modelo.Item_ubicacion
import com.renterix.trukmenusuarios.ui.BaseMain.Modelo.Item_unidades

interface InterfazRutas {
    interface Vista {
        fun error(tipo: Int)
        fun errorInfoRutas()
        fun errorInfoUnidades(tipo: Int)
        fun errorInfoRutaReg()
        fun errorInfoUnidadesReg(tipo: Int)
        fun errorInfoRuta()
        fun errorParadaActual()
        fun errorParadasRutas()
        fun errorUbicacionActual()
        fun successInfoRutas(obj: Item_rutas)
        fun successInfoUnidades(obj: Item_unidades)
        fun successInfoRutaReg(obj: Item_rutas)
        fun successInfoUnidadesReg(obj: Item_unidades)
        fun successInfoRuta(obj: Item_rutas)
        fun successParadaActual(parada: Item_paradaactual)
        fun successParadasRutas(obj: Item_paradas)
        fun successUbicacionActual(obj: Item_ubicacion)
    }

    interface Presenter {

        /**
         * Only loadServiceInfoRutas takes a tipo_ruta string instead of a route key.
         */
        fun loadServiceInfoRutas(clave : String, tipo_ruta: String)

        fun loadServiceInfoUnidad(clave : String, claveRuta: String)
        fun loadServiceInfoRuta(clave : String, claveRuta: String)
        fun loadServiceInfoRutaReg(clave : String, claveRuta: String)
        fun loadServiceParadaActual(clave : String, claveRuta: String, unidad: String)
        fun loadServiceParadasRutas(clave : String, claveRuta: String)

        fun loadServiceInfoUnidadReg(clave : String, claveRuta: String)
        fun loadServiceUbicacionUnidad(clave : String, unidad: String)
        /**
         * showMensaje takes an Activity, so the caller must supply a live Activity rather than
         * relying on the Vista.
         */
        fun showMensaje(activity: Activity, msj:String)
    }
}
