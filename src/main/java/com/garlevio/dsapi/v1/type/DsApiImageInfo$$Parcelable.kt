/*
 * Lets a DsApiImageInfo travel in an Android Parcel through Parceler's IdentityCollection, which
 * gives each instance an id. The first occurrence of an instance writes its fields, and later
 * occurrences write only its id. writeToParcel and CREATOR each start a fresh collection and hand
 * off to write and read. Those two must keep the same field order: size, altText, width, mimeType,
 * url, height.
 */
package com.garlevio.dsapi.v1.type

import android.os.Parcel
import android.os.Parcelable
import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

class `DsApiImageInfo$$Parcelable`(private val dsApiImageInfo: DsApiImageInfo?) : Parcelable, ParcelWrapper<DsApiImageInfo> {

    override fun getParcel(): DsApiImageInfo? {
        return dsApiImageInfo
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        write(this.dsApiImageInfo, dest, flags, IdentityCollection())
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<`DsApiImageInfo$$Parcelable`?> = object : Parcelable.Creator<`DsApiImageInfo$$Parcelable`?> {
            override fun createFromParcel(inParcel: Parcel): `DsApiImageInfo$$Parcelable`? {
                return `DsApiImageInfo$$Parcelable`(read(inParcel, IdentityCollection()))
            }

            override fun newArray(size: Int): Array<`DsApiImageInfo$$Parcelable`?> {
                return arrayOfNulls<`DsApiImageInfo$$Parcelable`?>(size)
            }
        }

        @JvmStatic
        fun read(inParcel: Parcel, identityMap: IdentityCollection): DsApiImageInfo? {
            val refId = inParcel.readInt()
            // A known refId means this instance was already read from this parcel, so the stored
            // object is returned. A reserved id whose object is still being built is reported as a
            // loop instead.
            if (identityMap.containsKey(refId)) {
                if (identityMap.isReserved(refId)) {
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                }
                return identityMap.get(refId) as DsApiImageInfo?
            }
            // Reserve an identity first so that references back to this instance are detected
            val id = identityMap.reserve()
            val dsApiImageInfo = DsApiImageInfo()
            // The new object is put under the reserved id before any field is read.
            identityMap.put(id, dsApiImageInfo)
            dsApiImageInfo.size = inParcel.readString()
            dsApiImageInfo.altText = inParcel.readString()
            dsApiImageInfo.width = inParcel.readInt()
            dsApiImageInfo.mimeType = inParcel.readString()
            dsApiImageInfo.url = inParcel.readString()
            dsApiImageInfo.height = inParcel.readInt()
            // Storing the object under refId, the number the writer gave it, lets later
            // back-references with that number return this same object.
            identityMap.put(refId, dsApiImageInfo)
            return dsApiImageInfo
        }

        @JvmStatic
        fun write(outValue: DsApiImageInfo?, dest: Parcel, flags: Int, identityMap: IdentityCollection) {
            // getKey gives -1 for an instance not yet written in this parcel. Any other id is
            // written alone, and read resolves it from its map.
            val refId = identityMap.getKey(outValue)
            if (refId != -1) {
                dest.writeInt(refId)
                return
            }
            // put assigns the new id. The id is written first so that read takes it as refId, and
            // the fields follow in the order read expects.
            dest.writeInt(identityMap.put(outValue))
            dest.writeString(outValue!!.size)
            dest.writeString(outValue.altText)
            dest.writeInt(outValue.width)
            dest.writeString(outValue.mimeType)
            dest.writeString(outValue.url)
            dest.writeInt(outValue.height)
        }
    }
}
