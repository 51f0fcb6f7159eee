/*
 * Packs a DsApiPostStatistics into a Parcel as an int id followed by seven longs, and unpacks them
 * in the same order into a new instance. The static write and read use a caller-supplied
 * IdentityCollection, so a shared statistics object is written once. writeToParcel and CREATOR
 * begin with a new collection.
 */
package com.garlevio.dsapi.v1.type

import android.os.Parcel
import android.os.Parcelable
import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

/**
 * Parcel form of DsApiPostStatistics, found by Parcels.wrap through its name. write and read keep the same field
 * order; an instance met again in the same parcel is written as its id alone.
 */
class `DsApiPostStatistics$$Parcelable`(private val value: DsApiPostStatistics?) : Parcelable, ParcelWrapper<DsApiPostStatistics?> {

    override fun getParcel(): DsApiPostStatistics? {
        return value
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Ids stay unique only within the parcel written by this call.
        write(value, dest, flags, IdentityCollection())
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<`DsApiPostStatistics$$Parcelable`> = object : Parcelable.Creator<`DsApiPostStatistics$$Parcelable`> {
            override fun createFromParcel(source: Parcel): `DsApiPostStatistics$$Parcelable` {
                return `DsApiPostStatistics$$Parcelable`(read(source, IdentityCollection()))
            }

            override fun newArray(size: Int): Array<`DsApiPostStatistics$$Parcelable`?> {
                return arrayOfNulls(size)
            }
        }

        @JvmStatic
        fun write(value: DsApiPostStatistics?, dest: Parcel, flags: Int, identityMap: IdentityCollection) {
            // A key other than -1 means this object is already in the parcel, so only that id is
            // written.
            val refId = identityMap.getKey(value)
            if (refId != -1) {
                dest.writeInt(refId)
                return
            }
            dest.writeInt(identityMap.put(value))
            // Fields are reached only after this assertion; a null value here throws.
            value!!
            // The seven counters go in a fixed order of like, comment, reaction, impression,
            // click, share and viewed, and read relies on this exact sequence.
            dest.writeLong(value.likeCount)
            dest.writeLong(value.commentCount)
            dest.writeLong(value.reactionCount)
            dest.writeLong(value.impressionCount)
            dest.writeLong(value.clickCount)
            dest.writeLong(value.shareCount)
            dest.writeLong(value.viewedCount)
        }

        @JvmStatic
        fun read(source: Parcel, identityMap: IdentityCollection): DsApiPostStatistics? {
            val refId = source.readInt()
            if (identityMap.containsKey(refId)) {
                // A reserved id that is not yet filled aborts with ParcelerRuntimeException.
                if (identityMap.isReserved(refId)) {
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                }
                return identityMap.get(refId)
            }
            // Reserves a slot for the new statistics object before its counters are read.
            val id = identityMap.reserve()
            val value = DsApiPostStatistics()
            identityMap.put(id, value)
            value.likeCount = source.readLong()
            value.commentCount = source.readLong()
            value.reactionCount = source.readLong()
            value.impressionCount = source.readLong()
            value.clickCount = source.readLong()
            value.shareCount = source.readLong()
            value.viewedCount = source.readLong()
            // Records the object under the parcel's id so later repeats resolve to it.
            identityMap.put(refId, value)
            return value
        }
    }
}
