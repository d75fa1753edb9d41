/*
 * Carries one company route as seven nullable strings, check included. Every field defaults to
 * null, and the class is Parcelable so it can pass between screens.
 */
package com.renterix.trukmenusuarios.ui.BaseMain.Modelo

import android.os.Parcel
import android.os.Parcelable

/*
* Ruta de la empresa tal como llega del servidor; los mismos campos que RutasBd y RutasHistorialBd
* */
data class Rutas(
    var clave: String? = null,
    var nombre: String? = null,
    var turno: String? = null,
    var hora_inicio: String? = null,
    var hora_fin: String? = null,
    var dia: String? = null,
    var check: String? = null
) : Parcelable {
    /**
     * Reads in the order writeToParcel writes.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    /**
     * The seven fields are written in a fixed order that the Parcel constructor reads back by
     * position. Reordering either side silently swaps values, since all are strings.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(clave)
        parcel.writeString(nombre)
        parcel.writeString(turno)
        parcel.writeString(hora_inicio)
        parcel.writeString(hora_fin)
        parcel.writeString(dia)
        parcel.writeString(check)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion's name gives the class the static CREATOR field Android needs to unparcel
     * Rutas.
     */
    companion object CREATOR : Parcelable.Creator<Rutas> {
        override fun createFromParcel(parcel: Parcel): Rutas {
            return Rutas(parcel)
        }

        override fun newArray(size: Int): Array<Rutas?> {
            return arrayOfNulls(size)
        }
    }
}
