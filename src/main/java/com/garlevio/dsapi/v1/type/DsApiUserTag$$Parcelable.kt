/*
 * Writes and reads DsApiUserTag through an Android Parcel using Parceler's IdentityCollection.
 * writeToParcel and CREATOR each start a fresh collection and hand off to the companion write and
 * read. Those two must keep the same layout: an id int, then name, then value. The collection ties
 * ids to instances, so an object already handled in the same pass travels as its id alone.
 */
package com.garlevio.dsapi.v1.type

import android.os.Parcel
import android.os.Parcelable
import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

class `DsApiUserTag$$Parcelable`(private val parcel: DsApiUserTag?) : Parcelable, ParcelWrapper<DsApiUserTag> {
    override fun getParcel(): DsApiUserTag? {
        return parcel
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Each top-level write and read starts with a fresh IdentityCollection, so no state carries between
        // separate parcels.
        `DsApiUserTag$$Parcelable`.Companion.write(parcel, dest, flags, IdentityCollection())
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<`DsApiUserTag$$Parcelable`> {
            override fun createFromParcel(parcel: Parcel): `DsApiUserTag$$Parcelable` {
                return `DsApiUserTag$$Parcelable`(`DsApiUserTag$$Parcelable`.Companion.read(parcel, IdentityCollection()))
            }

            override fun newArray(size: Int): Array<`DsApiUserTag$$Parcelable`?> {
                return arrayOfNulls(size)
            }
        }

        @JvmStatic
        fun read(parcel: Parcel, parcelIdentityMap: IdentityCollection): DsApiUserTag? {
            // The leading int is either a back-reference to an instance already in the map or the
            // key this new instance will be stored under.
            val id: Int = parcel.readInt()
            if (parcelIdentityMap.containsKey(id)) {
                // Deserialization stops here with ParcelerRuntimeException, whose message reports an instance loop.
                if (parcelIdentityMap.isReserved(id)) {
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                }
                return parcelIdentityMap.get(id) as DsApiUserTag?
            } else {
                // The object is put into the map before its fields are read, then put again under
                // the id from the stream, which is the key that later back-references use.
                val newId: Int = parcelIdentityMap.reserve()
                val obj: DsApiUserTag = DsApiUserTag()
                parcelIdentityMap.put(newId, obj)
                obj.name = parcel.readString()
                obj.value = parcel.readString()
                parcelIdentityMap.put(id, obj)
                return obj
            }
        }

        @JvmStatic
        fun write(obj: DsApiUserTag?, parcel: Parcel, flags: Int, parcelIdentityMap: IdentityCollection) {
            // getKey gives -1 for an object not yet in the collection; any other value means it
            // was already written, so only its id is sent.
            val id: Int = parcelIdentityMap.getKey(obj)
            if (id != -1) {
                parcel.writeInt(id)
                return
            }
            parcel.writeInt(parcelIdentityMap.put(obj))
            // Fields go out in the order read expects them: name, then value.
            parcel.writeString(obj!!.name)
            parcel.writeString(obj.value)
        }
    }
}
