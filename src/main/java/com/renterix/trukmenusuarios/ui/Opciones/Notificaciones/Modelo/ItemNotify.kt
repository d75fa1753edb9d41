/*
 * Holds one notification as ten strings and lets it be passed through a Parcel. writeToParcel
 * writes the fields in declaration order, and the Parcel constructor reads them back in that same
 * order. The two sequences must stay aligned, or values land in the wrong fields. The CREATOR
 * companion rebuilds instances and arrays from a parcel.
 */
package com.renterix.trukmenusuarios.ui.Opciones.Notificaciones.Modelo

import android.os.Parcel
import android.os.Parcelable

data class ItemNotify(
    val id: String,
    val notificacion: String,
    val informacion: String,
    val tipo: String,
    val segmento: String,
    val fecha_alta: String,
    val imagen: String,
    val urli: String,
    val urlno: String,
    val visible: String
) : Parcelable {
    /**
     * Each read is asserted non-null, so a parcel with a null or missing string throws
     * NullPointerException here.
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
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(notificacion)
        parcel.writeString(informacion)
        parcel.writeString(tipo)
        parcel.writeString(segmento)
        parcel.writeString(fecha_alta)
        parcel.writeString(imagen)
        parcel.writeString(urli)
        parcel.writeString(urlno)
        parcel.writeString(visible)
    }

    /**
     * Returning 0 says the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ItemNotify> {
        override fun createFromParcel(parcel: Parcel): ItemNotify {
            return ItemNotify(parcel)
        }

        /**
         * The array starts filled with nulls, which is why its element type is nullable.
         */
        override fun newArray(size: Int): Array<ItemNotify?> {
            return arrayOfNulls(size)
        }
    }
}
