/*
 * Moves a DsApiPostAuthor through an Android Parcel. writeToParcel and CREATOR each start their
 * own IdentityCollection and hand off to the static write and read, which other wrappers can call
 * with a shared collection instead. write puts an int id and then five strings, and read takes the
 * same sequence back into a new instance.
 */
package com.garlevio.dsapi.v1.type

import android.os.Parcel
import android.os.Parcelable
import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

/**
 * Parcel form of DsApiPostAuthor, found by Parcels.wrap through its name. write and read keep the same field
 * order; an instance met again in the same parcel is written as its id alone.
 */
class `DsApiPostAuthor$$Parcelable`(private val value: DsApiPostAuthor?) : Parcelable, ParcelWrapper<DsApiPostAuthor?> {

    override fun getParcel(): DsApiPostAuthor? {
        return value
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A new collection here means ids de-duplicate only within this single parcel write.
        write(value, dest, flags, IdentityCollection())
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<`DsApiPostAuthor$$Parcelable`> = object : Parcelable.Creator<`DsApiPostAuthor$$Parcelable`> {
            override fun createFromParcel(source: Parcel): `DsApiPostAuthor$$Parcelable` {
                return `DsApiPostAuthor$$Parcelable`(read(source, IdentityCollection()))
            }

            override fun newArray(size: Int): Array<`DsApiPostAuthor$$Parcelable`?> {
                return arrayOfNulls(size)
            }
        }

        @JvmStatic
        fun write(value: DsApiPostAuthor?, dest: Parcel, flags: Int, identityMap: IdentityCollection) {
            // The code treats -1 as not yet written; any other key means this instance already
            // went out earlier.
            val refId = identityMap.getKey(value)
            if (refId != -1) {
                dest.writeInt(refId)
                return
            }
            dest.writeInt(identityMap.put(value))
            // Asserts non-null before the fields are read; a null that reaches this point throws.
            value!!
            // The order is author, provider user name, profile URL, image URL, then source name,
            // and read must mirror it.
            dest.writeString(value.author)
            dest.writeString(value.providerUserName)
            dest.writeString(value.profileUrl)
            dest.writeString(value.profileImageUrl)
            dest.writeString(value.postSourceName)
        }

        @JvmStatic
        fun read(source: Parcel, identityMap: IdentityCollection): DsApiPostAuthor? {
            val refId = source.readInt()
            if (identityMap.containsKey(refId)) {
                // An id that is still reserved but unfilled signals a loop, so reading aborts
                // rather than return a half-built author.
                if (identityMap.isReserved(refId)) {
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                }
                return identityMap.get(refId)
            }
            // The empty instance is registered before its fields are read.
            val id = identityMap.reserve()
            val value = DsApiPostAuthor()
            identityMap.put(id, value)
            value.author = source.readString()
            value.providerUserName = source.readString()
            value.profileUrl = source.readString()
            value.profileImageUrl = source.readString()
            value.postSourceName = source.readString()
            identityMap.put(refId, value)
            return value
        }
    }
}
