/*
 * Models a device record with identity, contact, status and grouping fields, and makes it
 * Parcelable. writeToParcel writes twelve fields in a fixed order and leaves out attributes and
 * geofenceIds. The Parcel constructor reads the fields in that same order. CREATOR builds
 * instances through that constructor.
 */
package com.renterix.trukmenusuarios.ui.Opciones.Modelo

import android.os.Parcel
import android.os.Parcelable

data class Item_device(
    val attributes: Attributes,
    val category: String,
    val contact: String,
    val disabled: Boolean,
    val geofenceIds: List<Any>,
    val groupId: Int,
    val id: Int,
    val lastUpdate: String,
    val model: String,
    val name: String,
    val phone: String,
    val positionId: Int,
    val status: String,
    val uniqueId: String
) : Parcelable {
    // Reading attributes back from a Parcel is not implemented, so this always throws
    constructor(parcel: Parcel) : this(
        TODO("attributes"),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readByte() != 0.toByte(),
        TODO("geofenceIds"),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!
    )

    /**
     * The write order must match the read order in the Parcel constructor. For example, disabled
     * goes between contact and groupId, and positionId goes between phone and status.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(category)
        parcel.writeString(contact)
        // A Boolean has no direct write, so it is stored as one byte, 1 or 0. The reader treats
        // any nonzero byte as true.
        parcel.writeByte(if (disabled) 1 else 0)
        parcel.writeInt(groupId)
        parcel.writeInt(id)
        parcel.writeString(lastUpdate)
        parcel.writeString(model)
        parcel.writeString(name)
        parcel.writeString(phone)
        parcel.writeInt(positionId)
        parcel.writeString(status)
        parcel.writeString(uniqueId)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up a static CREATOR field to rebuild parcelled objects, so the companion takes
     * that name.
     */
    companion object CREATOR : Parcelable.Creator<Item_device> {
        override fun createFromParcel(parcel: Parcel): Item_device {
            return Item_device(parcel)
        }

        /**
         * The returned array has the requested size, holds only nulls, and is filled by the
         * caller.
         */
        override fun newArray(size: Int): Array<Item_device?> {
            return arrayOfNulls(size)
        }
    }

}
