/*
 * Carries a server response's route list plus its response text, parcelled the same way:
 * writeToParcel writes list then string, and the Parcel constructor reads them back in that order.
 */
package com.renterix.trukmenusuarios.ui.BaseMain.Modelo

import android.os.Parcel
import android.os.Parcelable

/*
* Clase destinada a obtener la lista de rutas del response de la llamada al servidor
* */
data class Item_rutas(var datos: List<Rutas>? = null, var respuesta: String? = ""): Parcelable{
    /**
     * The list comes back as an ArrayList, whatever List type was written.
     */
    constructor(parcel: Parcel) : this(
        parcel.createTypedArrayList(Rutas.CREATOR),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(datos)
        parcel.writeString(respuesta)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Item_rutas> {
        override fun createFromParcel(parcel: Parcel): Item_rutas {
            return Item_rutas(parcel)
        }

        override fun newArray(size: Int): Array<Item_rutas?> {
            return arrayOfNulls(size)
        }
    }

}
