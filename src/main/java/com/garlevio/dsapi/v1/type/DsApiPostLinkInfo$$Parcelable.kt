/*
 * Writes a DsApiPostLinkInfo into a Parcel as an int id followed by title, caption, description
 * and URL strings, and rebuilds it from the same sequence. The static write and read accept a
 * caller's IdentityCollection, so a link already written in that parcel is referenced rather than
 * repeated. The wrapper's own writeToParcel and CREATOR start with an empty collection.
 */
package com.garlevio.dsapi.v1.type

import android.os.Parcel
import android.os.Parcelable
import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

/**
 * Parcel form of DsApiPostLinkInfo, found by Parcels.wrap through its name. write and read keep the same field
 * order; an instance met again in the same parcel is written as its id alone.
 */
class `DsApiPostLinkInfo$$Parcelable`(private val value: DsApiPostLinkInfo?) : Parcelable, ParcelWrapper<DsApiPostLinkInfo?> {

    override fun getParcel(): DsApiPostLinkInfo? {
        return value
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        write(value, dest, flags, IdentityCollection())
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<`DsApiPostLinkInfo$$Parcelable`> = object : Parcelable.Creator<`DsApiPostLinkInfo$$Parcelable`> {
            override fun createFromParcel(source: Parcel): `DsApiPostLinkInfo$$Parcelable` {
                return `DsApiPostLinkInfo$$Parcelable`(read(source, IdentityCollection()))
            }

            override fun newArray(size: Int): Array<`DsApiPostLinkInfo$$Parcelable`?> {
                return arrayOfNulls(size)
            }
        }

        @JvmStatic
        fun write(value: DsApiPostLinkInfo?, dest: Parcel, flags: Int, identityMap: IdentityCollection) {
            // A getKey result other than -1 means this link is already in the parcel.
            val refId = identityMap.getKey(value)
            if (refId != -1) {
                dest.writeInt(refId)
                return
            }
            dest.writeInt(identityMap.put(value))
            // The !! assertion guards field access; a null value that reaches it throws.
            value!!
            // These four strings go in a fixed order, so a new field has to be appended here and
            // in read at the same position.
            dest.writeString(value.title)
            dest.writeString(value.caption)
            dest.writeString(value.description)
            dest.writeString(value.url)
        }

        @JvmStatic
        fun read(source: Parcel, identityMap: IdentityCollection): DsApiPostLinkInfo? {
            val refId = source.readInt()
            if (identityMap.containsKey(refId)) {
                // Reading aborts with ParcelerRuntimeException if the id is reserved but not yet
                // filled.
                if (identityMap.isReserved(refId)) {
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                }
                return identityMap.get(refId)
            }
            // Reserves a slot for the new link before its strings are consumed.
            val id = identityMap.reserve()
            val value = DsApiPostLinkInfo()
            identityMap.put(id, value)
            value.title = source.readString()
            value.caption = source.readString()
            value.description = source.readString()
            value.url = source.readString()
            identityMap.put(refId, value)
            return value
        }
    }
}
