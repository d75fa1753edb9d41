/*
 * Parcelable promotion record, with five nullable strings, that ItemPromociones holds in its datos
 * list.
 */
package com.renterix.trukmenusuarios.ui.Alertas.Notificacion.Modelo

import android.os.Parcel
import android.os.Parcelable

@Suppress("DEPRECATION")
data class Datox(val id: String?, val imagen: String?,val texto_notificacion: String?,val texto_promocion: String?,val url: String?) : Parcelable {
    /**
     * Reads the five strings in exactly the order writeToParcel writes them; changing the order on
     * either side silently swaps fields.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(imagen)
        parcel.writeString(texto_notificacion)
        parcel.writeString(texto_promocion)
        parcel.writeString(url)

    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion must be named CREATOR so Android's Parcelable machinery can rebuild single
     * instances and arrays.
     */
    companion object CREATOR : Parcelable.Creator<Datox> {
        override fun createFromParcel(parcel: Parcel): Datox {
            return Datox(parcel)
        }

        override fun newArray(size: Int): Array<Datox?> {
            return arrayOfNulls(size)
        }
    }
}
