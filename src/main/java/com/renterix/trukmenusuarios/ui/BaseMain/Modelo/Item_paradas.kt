/*
 * Carries a server response's stop-route list plus its response text, and is sent between Android
 * components as a Parcel that CREATOR rebuilds through the Parcel constructor.
 */
package com.renterix.trukmenusuarios.ui.BaseMain.Modelo

import android.os.Parcel
import android.os.Parcelable

/*
* Clase destinada a obtener la lista de paradas-rutas del response de la llamada al servidor
* */
data class Item_paradas(var datos: ArrayList<Paradas>? = null, var respuesta: String? = ""): Parcelable{
    /**
     * A null list round-trips as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.createTypedArrayList(Paradas.CREATOR),
        parcel.readString()
    ) {
    }

    /**
     * Field order here must match the Parcel constructor's reads: list first, then string.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(datos)
        parcel.writeString(respuesta)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Item_paradas> {
        override fun createFromParcel(parcel: Parcel): Item_paradas {
            return Item_paradas(parcel)
        }

        override fun newArray(size: Int): Array<Item_paradas?> {
            return arrayOfNulls(size)
        }
    }

}
