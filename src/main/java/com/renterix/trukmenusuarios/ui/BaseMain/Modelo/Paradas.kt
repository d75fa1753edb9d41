/*
 * Carries one route stop as thirteen nullable strings, coordinates included. Being Parcelable, a
 * list of stops can travel in an Intent or Bundle.
 */
package com.renterix.trukmenusuarios.ui.BaseMain.Modelo

import android.os.Parcel
import android.os.Parcelable

/*
* Parada de una ruta tal como llega del servidor; los mismos campos que ModeloBaseDeDatos.Paradas
* */
data class Paradas(
    var clave_parada: String?,
    var clave_ruta: String?,
    var dia_ruta: String?,
    var hora_fin_ruta: String?,
    var hora_inicio_ruta: String?,
    var hora_parada: String?,
    var latitud: String?,
    var longitud: String?,
    var nombre_parada: String?,
    var nombre_ruta: String?,
    var numero_parada: String?,
    var turno_ruta: String?,
    var url: String?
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
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    /**
     * The order of writes is the whole format. The Parcel constructor reads back positionally, so
     * a field added or moved must change both in the same order. writeString accepts null, and
     * null comes back as null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(clave_parada)
        parcel.writeString(clave_ruta)
        parcel.writeString(dia_ruta)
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
     * 0 says the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android looks up
     * to rebuild Paradas from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<Paradas> {
        override fun createFromParcel(parcel: Parcel): Paradas {
            return Paradas(parcel)
        }

        /**
         * The framework fills the returned slots, so they start as null.
         */
        override fun newArray(size: Int): Array<Paradas?> {
            return arrayOfNulls(size)
        }
    }
}
