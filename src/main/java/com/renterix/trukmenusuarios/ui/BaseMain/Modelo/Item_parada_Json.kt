/*
 * Carries fourteen string fields describing one stop on a route and lets Android pass it between
 * components as a Parcelable. writeToParcel writes the fields in declaration order, and the Parcel
 * constructor reads them back in that same order.
 */
package com.renterix.trukmenusuarios.ui.BaseMain.Modelo

import android.os.Parcel
import android.os.Parcelable

data class Item_parada_Json(
    val clave_parada: String,
    val clave_ruta: String,
    val dia_ruta: String,
    val fecha_modificacion: String,
    val hora_fin_ruta: String,
    val hora_inicio_ruta: String,
    val hora_parada: String,
    val latitud: String,
    val longitud: String,
    val nombre_parada: String,
    val nombre_ruta: String,
    val numero_parada: String,
    val turno_ruta: String,
    val url: String
) : Parcelable {
    /**
     * Reads strings by position, so the order must match writeToParcel exactly; a null read throws
     * a NullPointerException through !!.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(clave_parada)
        parcel.writeString(clave_ruta)
        parcel.writeString(dia_ruta)
        parcel.writeString(fecha_modificacion)
        parcel.writeString(hora_fin_ruta)
        parcel.writeString(hora_inicio_ruta)
        parcel.writeString(hora_parada)
        parcel.writeString(latitud)
        parcel.writeString(longitud)
        parcel.writeString(nombre_parada)
        parcel.writeString(nombre_ruta)
        parcel.writeString(numero_parada)
        parcel.writeString(turno_ruta)
        parcel.writeString(url)
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that Android uses to
     * rebuild instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<Item_parada_Json> {
        override fun createFromParcel(parcel: Parcel): Item_parada_Json {
            return Item_parada_Json(parcel)
        }

        /**
         * Returns nulls, matching the nullable element type in the signature.
         */
        override fun newArray(size: Int): Array<Item_parada_Json?> {
            return arrayOfNulls(size)
        }
    }
}
