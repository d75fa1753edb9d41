/*
 * Parcelable notification record holding nine nullable strings, including text, type, segment,
 * creation date, an image and two URL fields. ItemNotificacion carries a list of these in its
 * datos field.
 */
package com.renterix.trukmenusuarios.ui.Alertas.Notificacion.Modelo

import android.os.Parcel
import android.os.Parcelable

@Suppress("DEPRECATION")
data class Notas(val id: String?, val notificacion: String?,val informacion: String?,val tipo: String?,val segmento: String?,val fecha_alta: String?,val imagen : String?,val urli : String?,val urlno : String?  ) : Parcelable {
    /**
     * Reads nine strings in the same sequence writeToParcel writes them: id, notificacion,
     * informacion, tipo, segmento, fecha_alta, imagen, urli, urlno. Adding a field means adding it
     * at the same position in both places.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
    ) {
    }

    /**
     * Every field is written with writeString, so nulls survive the round trip through the parcel.
     */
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
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion must be named CREATOR so Android can recreate Notas objects and arrays from a
     * parcel.
     */
    companion object CREATOR : Parcelable.Creator<Notas> {
        override fun createFromParcel(parcel: Parcel): Notas {
            return Notas(parcel)
        }

        override fun newArray(size: Int): Array<Notas?> {
            return arrayOfNulls(size)
        }
    }
}
