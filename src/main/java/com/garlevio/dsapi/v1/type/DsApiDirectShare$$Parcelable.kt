/*
 * Wraps a DsApiDirectShare so it can pass through an Android Parcel. The write and read methods
 * share an IdentityCollection, so an instance already seen in the same pass is encoded as its int
 * id alone. Each record is an int id followed, for first occurrences only, by provider and then
 * postId, and read must consume them in that order.
 */
package com.garlevio.dsapi.v1.type

import android.os.Parcelable
import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

class `DsApiDirectShare$$Parcelable`(private val dsApiDirectShare: DsApiDirectShare) : Parcelable, ParcelWrapper<DsApiDirectShare> {

    companion object {

        @JvmField val CREATOR = object : Parcelable.Creator<`DsApiDirectShare$$Parcelable`> {
            override fun createFromParcel(parcel: android.os.Parcel): `DsApiDirectShare$$Parcelable` {
                // Decoding starts from an empty registry, mirroring writeToParcel.
                return `DsApiDirectShare$$Parcelable`(read(parcel, IdentityCollection()))
            }

            override fun newArray(size: Int): Array<`DsApiDirectShare$$Parcelable`?> {
                return arrayOfNulls(size)
            }
        }

        @JvmStatic
        fun write(`object`: DsApiDirectShare, parcel: android.os.Parcel, flags: Int, identityRegistry: IdentityCollection) {
            // getKey gives -1 for an unregistered object, so only a first occurrence writes its
            // strings.
            val id = identityRegistry.getKey(`object`);
            if (id != -1) {
                parcel.writeInt(id)
            } else {
                parcel.writeInt(identityRegistry.put(`object`))
                parcel.writeString(`object`.provider)
                parcel.writeString(`object`.postId)
            }
        }

        @JvmStatic
        fun read(parcel: android.os.Parcel, identityRegistry: IdentityCollection): DsApiDirectShare {
            val objectId = parcel.readInt()

            if (identityRegistry.containsKey(objectId)) {
                // A reserved id points back at an instance whose construction has not finished, so
                // deserialization stops.
                if (identityRegistry.isReserved(objectId)) {
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                } else {
                    return identityRegistry.get(objectId) as DsApiDirectShare
                }
            } else {
                // The instance is registered under a reserved id before its fields are read, so
                // lookups made during reading find it.
                val id2 = identityRegistry.reserve()
                val `object` = DsApiDirectShare()
                identityRegistry.put(id2, `object`)

                `object`.provider = parcel.readString()
                `object`.postId = parcel.readString()

                // Registering under the id read from the parcel lets later records carrying only
                // that id resolve to this same instance.
                identityRegistry.put(objectId, `object`)

                return `object`
            }
        }
    }

    override fun getParcel(): DsApiDirectShare {
        return dsApiDirectShare
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: android.os.Parcel?, flags: Int) {
        // Each call uses a fresh IdentityCollection, so deduplication spans one write only. A null
        // parcel throws at the !! check.
        write(dsApiDirectShare, parcel!!, flags, IdentityCollection())
    }
}
