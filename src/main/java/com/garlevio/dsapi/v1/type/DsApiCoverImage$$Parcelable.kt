/*
 * Wraps a DsApiCoverImage so it can travel through an Android Parcel. writeToParcel and CREATOR
 * hand off to the static write and read methods. Each call creates a new IdentityCollection that
 * maps objects to integer indexes. write always emits the index, and adds the fields only the
 * first time an image appears. read mirrors this: it returns the instance already stored under a
 * known index, or else builds a new one.
 */
package com.garlevio.dsapi.v1.type

import android.os.Parcel
import android.os.Parcelable
import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

open class `DsApiCoverImage$$Parcelable`(
    private val parcel: DsApiCoverImage?
) : Parcelable, ParcelWrapper<DsApiCoverImage?> {
    override fun getParcel(): DsApiCoverImage? {
        return parcel
    }
    override fun describeContents(): Int {
        return 0
    }
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // this.parcel is the wrapped image; the parameter named parcel shadows it and is the
        // destination stream.
        write(this.parcel, parcel, flags, IdentityCollection())
    }
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<`DsApiCoverImage$$Parcelable`> =
            object : Parcelable.Creator<`DsApiCoverImage$$Parcelable`> {
                override fun createFromParcel(parcel: Parcel): `DsApiCoverImage$$Parcelable` {
                    return `DsApiCoverImage$$Parcelable`(read(parcel, IdentityCollection()))
                }

                override fun newArray(size: Int): Array<`DsApiCoverImage$$Parcelable`?> {
                    return arrayOfNulls(size)
                }
            }

        @JvmStatic
        fun write(value: DsApiCoverImage?, parcel: Parcel, flags: Int, repository: IdentityCollection) {
            // A key of -1 means this image has not yet been written during this write pass.
            val index = repository.getKey(value)
            if (index != -1) {
                // already written: only its identity index goes out
                parcel.writeInt(index)
                return
            }
            val newIndex = repository.put(value)
            parcel.writeInt(newIndex)
            // The fields go out as height, URL, width, and read must take them back in exactly
            // that order.
            parcel.writeInt(value!!.coverImageHeight)
            parcel.writeString(value.coverImageUrl)
            parcel.writeInt(value.coverImageWidth)
        }
        @JvmStatic
        fun read(parcel: Parcel, repository: IdentityCollection): DsApiCoverImage? {
            val index = parcel.readInt()
            if (repository.containsKey(index)) {
                // If the index is reserved, its instance is still being built, so the stream
                // refers back to itself.
                if (repository.isReserved(index)) {
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and " +
                            "deseralization cannot continue.  This error is most likely due to " +
                            "using @ParcelConstructor or @ParcelFactory.")
                }
                return repository.get(index) as DsApiCoverImage?
            }
            // Reserving a slot before the fields are read marks this image as in progress, so a
            // nested reference to it hits the reserved check.
            val reservedIndex = repository.reserve()
            val value: DsApiCoverImage = DsApiCoverImage()
            repository.put(reservedIndex, value)
            value.coverImageHeight = parcel.readInt()
            value.coverImageUrl = parcel.readString()
            value.coverImageWidth = parcel.readInt()
            // Storing the image under the stream's index makes later occurrences of that index
            // return this same instance.
            repository.put(index, value)
            return value
        }
    }
}
