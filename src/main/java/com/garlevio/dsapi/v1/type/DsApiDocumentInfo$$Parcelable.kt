/*
 * Moves a DsApiDocumentInfo through an Android Parcel. Each record is a key followed by five
 * strings, and unlike the category form the id here is a string. writeToParcel and
 * createFromParcel start a fresh IdentityCollection, so keys only link instances within one
 * parcel.
 */
package com.garlevio.dsapi.v1.type

import android.os.Parcel
import android.os.Parcelable
import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

/**
 * Parcel form of DsApiDocumentInfo, found by Parcels.wrap through its name. write and read keep the same field
 * order; an instance met again in the same parcel is written as its id alone.
 */
class `DsApiDocumentInfo$$Parcelable`(private val value: DsApiDocumentInfo?) : Parcelable, ParcelWrapper<DsApiDocumentInfo?> {

    override fun getParcel(): DsApiDocumentInfo? {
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
        val CREATOR: Parcelable.Creator<`DsApiDocumentInfo$$Parcelable`> = object : Parcelable.Creator<`DsApiDocumentInfo$$Parcelable`> {
            override fun createFromParcel(source: Parcel): `DsApiDocumentInfo$$Parcelable` {
                return `DsApiDocumentInfo$$Parcelable`(read(source, IdentityCollection()))
            }

            override fun newArray(size: Int): Array<`DsApiDocumentInfo$$Parcelable`?> {
                return arrayOfNulls(size)
            }
        }

        @JvmStatic
        fun write(value: DsApiDocumentInfo?, dest: Parcel, flags: Int, identityMap: IdentityCollection) {
            // A key other than -1 means this instance was already written, so only its key goes
            // out. Example: one document referenced twice costs five strings once and a bare key
            // the second time.
            val refId = identityMap.getKey(value)
            if (refId != -1) {
                dest.writeInt(refId)
                return
            }
            // The key returned by put leads the record, and read stores the instance under it.
            dest.writeInt(identityMap.put(value))
            value!!
            // All five fields go out as strings, so a null field survives the trip. Their order
            // must match the reads below; swapping two writes would put one field's text into
            // another without any error.
            dest.writeString(value.id)
            dest.writeString(value.fileName)
            dest.writeString(value.extension)
            dest.writeString(value.mimeType)
            dest.writeString(value.url)
        }

        @JvmStatic
        fun read(source: Parcel, identityMap: IdentityCollection): DsApiDocumentInfo? {
            val refId = source.readInt()
            if (identityMap.containsKey(refId)) {
                if (identityMap.isReserved(refId)) {
                    // A key that is known but still reserved belongs to an instance whose fields
                    // are still being read, so reading stops instead of returning it half built.
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                }
                // A filled key hands back the instance built earlier, keeping shared references
                // shared.
                return identityMap.get(refId)
            }
            // The new instance takes a reserved slot before its fields are read. When done, it is
            // stored under the parcel's key so later references to that key find it.
            val id = identityMap.reserve()
            val value = DsApiDocumentInfo()
            identityMap.put(id, value)
            value.id = source.readString()
            value.fileName = source.readString()
            value.extension = source.readString()
            value.mimeType = source.readString()
            value.url = source.readString()
            identityMap.put(refId, value)
            return value
        }
    }
}
