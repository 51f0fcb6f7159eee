/*
 * Gives the fieldless DsApiPostShareStatistics a Parcel form that consists of just an int id.
 * Writing a known instance emits its previous id, and writing a new one emits the id returned by
 * put. Reading an unseen id creates a new empty instance and records it, so identity between
 * references is the only information that survives the trip.
 */
package com.garlevio.dsapi.v1.type

import android.os.Parcel
import android.os.Parcelable
import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

/**
 * Parcel form of DsApiPostShareStatistics, found by Parcels.wrap through its name. write and read keep the same field
 * order; an instance met again in the same parcel is written as its id alone.
 */
class `DsApiPostShareStatistics$$Parcelable`(private val value: DsApiPostShareStatistics?) : Parcelable, ParcelWrapper<DsApiPostShareStatistics?> {

    override fun getParcel(): DsApiPostShareStatistics? {
        return value
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Starts a fresh IdentityCollection, so ids are local to this one write.
        write(value, dest, flags, IdentityCollection())
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<`DsApiPostShareStatistics$$Parcelable`> = object : Parcelable.Creator<`DsApiPostShareStatistics$$Parcelable`> {
            override fun createFromParcel(source: Parcel): `DsApiPostShareStatistics$$Parcelable` {
                return `DsApiPostShareStatistics$$Parcelable`(read(source, IdentityCollection()))
            }

            override fun newArray(size: Int): Array<`DsApiPostShareStatistics$$Parcelable`?> {
                return arrayOfNulls(size)
            }
        }

        @JvmStatic
        fun write(value: DsApiPostShareStatistics?, dest: Parcel, flags: Int, identityMap: IdentityCollection) {
            val refId = identityMap.getKey(value)
            if (refId != -1) {
                dest.writeInt(refId)
                return
            }
            // The id is the whole encoding; nothing follows it for read to consume.
            dest.writeInt(identityMap.put(value))
            // No fields.
        }

        @JvmStatic
        fun read(source: Parcel, identityMap: IdentityCollection): DsApiPostShareStatistics? {
            val refId = source.readInt()
            if (identityMap.containsKey(refId)) {
                // A reserved but unfilled id is rejected with ParcelerRuntimeException.
                if (identityMap.isReserved(refId)) {
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                }
                return identityMap.get(refId)
            }
            val id = identityMap.reserve()
            val value = DsApiPostShareStatistics()
            // The instance is stored first under the reserved slot and then under the parcel's id
            // below, as the wrappers with fields do.
            identityMap.put(id, value)
            // No fields.
            identityMap.put(refId, value)
            // Each unseen id yields a distinct instance, and a repeated id yields the same one.
            return value
        }
    }
}
