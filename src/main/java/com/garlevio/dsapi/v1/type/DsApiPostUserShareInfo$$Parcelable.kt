/*
 * Wraps a DsApiPostUserShareInfo so it can be written to and rebuilt from an Android Parcel. The
 * wrapper's writeToParcel and CREATOR call the companion's write and read, each with a new
 * IdentityCollection. For each new instance the stream holds an identity id, shareCount,
 * pointsEarned and then the date as a Serializable. An instance already seen in the same operation
 * is written as its id alone and read back as the object rebuilt earlier.
 */
package com.garlevio.dsapi.v1.type

import android.os.Parcel
import android.os.Parcelable
import org.parceler.IdentityCollection
import org.parceler.ParcelerRuntimeException
import org.parceler.ParcelWrapper
import java.util.Date

class `DsApiPostUserShareInfo$$Parcelable`
/**
 * Public Constructor
 */
(dsApiPostUserShareInfo: DsApiPostUserShareInfo) : Parcelable, ParcelWrapper<DsApiPostUserShareInfo> {

    /**
     * Variables
     */
    private val dsApiPostUserShareInfo: DsApiPostUserShareInfo

    override fun getParcel(): DsApiPostUserShareInfo {
        return dsApiPostUserShareInfo
    }

    /**
     * Default Parcelable implementation
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        write(dsApiPostUserShareInfo, dest, flags, IdentityCollection())
    }

    init {
        this.dsApiPostUserShareInfo = dsApiPostUserShareInfo
    }

    /**
     * CREATOR
     */
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<`DsApiPostUserShareInfo$$Parcelable`> = object : Parcelable.Creator<`DsApiPostUserShareInfo$$Parcelable`> {

            override fun createFromParcel(source: Parcel): `DsApiPostUserShareInfo$$Parcelable` {
                // read is declared to return a nullable value, and the !! makes a null result
                // throw here rather than produce a wrapper around null.
                return `DsApiPostUserShareInfo$$Parcelable`(read(source, IdentityCollection())!!)
            }

            override fun newArray(size: Int): Array<`DsApiPostUserShareInfo$$Parcelable`?> {
                return arrayOfNulls(size)
            }
        }

        @JvmStatic
        fun read(source: Parcel, parcelIdentityMap: IdentityCollection): DsApiPostUserShareInfo? {
            val parcelId = source.readInt()
            // A known id returns the instance already rebuilt in this parcel, while a
            // still-reserved id means that instance is unfinished, so reading stops with an
            // exception.
            if (parcelIdentityMap.containsKey(parcelId)) {
                if (parcelIdentityMap.isReserved(parcelId)) {
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                }
                return parcelIdentityMap.get(parcelId) as DsApiPostUserShareInfo?
            }
            val instanceId = parcelIdentityMap.reserve()
            val dsApiPostUserShareInfo = DsApiPostUserShareInfo()
            parcelIdentityMap.put(instanceId, dsApiPostUserShareInfo)
            // The ints come back in write order, shareCount then pointsEarned, which is the
            // reverse of the constructor's order; reordering either side would silently swap the
            // two counts.
            dsApiPostUserShareInfo.shareCount = source.readInt()
            dsApiPostUserShareInfo.pointsEarned = source.readInt()
            // A date written as null reads back as null; otherwise the Serializable read is cast
            // back to Date.
            dsApiPostUserShareInfo.mostRecentShareDate = source.readSerializable() as Date?
            parcelIdentityMap.put(parcelId, dsApiPostUserShareInfo)
            return dsApiPostUserShareInfo
        }

        @JvmStatic
        fun write(dsApiPostUserShareInfo: DsApiPostUserShareInfo?,
                  dest: Parcel, flags: Int, parcelIdentityMap: IdentityCollection) {
            val existingId = parcelIdentityMap.getKey(dsApiPostUserShareInfo)
            // -1 means the instance has not been written yet
            if (existingId != -1) {
                dest.writeInt(existingId)
                return
            }
            // The new id precedes the fields, matching read, which consumes the id first and
            // registers the rebuilt object under it.
            val instanceId = parcelIdentityMap.put(dsApiPostUserShareInfo)
            dest.writeInt(instanceId)
            dest.writeInt(dsApiPostUserShareInfo!!.shareCount)
            dest.writeInt(dsApiPostUserShareInfo.pointsEarned)
            // Because writeSerializable accepts null, a missing most recent share date comes back
            // as null after a round trip.
            dest.writeSerializable(dsApiPostUserShareInfo.mostRecentShareDate)
        }
    }
}
