/*
 * Round-trips a DsApiPostCandidateImage through a Parcel by writing an int id, the URL string and
 * two ints for width and height, then reading them back in the same sequence. The wrapper's own
 * entry points open a fresh IdentityCollection. The static write and read take one from the caller
 * so nested objects can share it.
 */
package com.garlevio.dsapi.v1.type

import android.os.Parcel
import android.os.Parcelable
import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

/**
 * Parcel form of DsApiPostCandidateImage, found by Parcels.wrap through its name. write and read keep the same field
 * order; an instance met again in the same parcel is written as its id alone.
 */
class `DsApiPostCandidateImage$$Parcelable`(private val value: DsApiPostCandidateImage?) : Parcelable, ParcelWrapper<DsApiPostCandidateImage?> {

    override fun getParcel(): DsApiPostCandidateImage? {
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
        val CREATOR: Parcelable.Creator<`DsApiPostCandidateImage$$Parcelable`> = object : Parcelable.Creator<`DsApiPostCandidateImage$$Parcelable`> {
            override fun createFromParcel(source: Parcel): `DsApiPostCandidateImage$$Parcelable` {
                return `DsApiPostCandidateImage$$Parcelable`(read(source, IdentityCollection()))
            }

            override fun newArray(size: Int): Array<`DsApiPostCandidateImage$$Parcelable`?> {
                return arrayOfNulls(size)
            }
        }

        @JvmStatic
        fun write(value: DsApiPostCandidateImage?, dest: Parcel, flags: Int, identityMap: IdentityCollection) {
            // -1 marks an image not yet written; any other key is emitted alone as a
            // back-reference.
            val refId = identityMap.getKey(value)
            if (refId != -1) {
                dest.writeInt(refId)
                return
            }
            // put assigns and returns the id that read will find unseen, and the fields follow it.
            dest.writeInt(identityMap.put(value))
            // Fields are dereferenced only after this non-null assertion; a null here throws.
            value!!
            dest.writeString(value.url)
            // Width comes before height, so swapping these lines without changing read would
            // transpose the dimensions.
            dest.writeInt(value.width)
            dest.writeInt(value.height)
        }

        @JvmStatic
        fun read(source: Parcel, identityMap: IdentityCollection): DsApiPostCandidateImage? {
            val refId = source.readInt()
            if (identityMap.containsKey(refId)) {
                if (identityMap.isReserved(refId)) {
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                }
                // A repeated id returns the image already built, so shared references stay shared.
                return identityMap.get(refId)
            }
            val id = identityMap.reserve()
            val value = DsApiPostCandidateImage()
            identityMap.put(id, value)
            value.url = source.readString()
            value.width = source.readInt()
            value.height = source.readInt()
            // Stores the finished image under the parcel's id for later back-references.
            identityMap.put(refId, value)
            return value
        }
    }
}
