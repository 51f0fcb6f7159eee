/*
 * Moves a DsApiUserOverview through an Android Parcel as a flat sequence: the reference id, then
 * id, userId, displayName, the image map, isActive, createdDate and profileImage. Nested
 * DsApiImageInfo values go through that type's own static write and read with the same
 * IdentityCollection, so an image instance that appears twice is sent once. writeToParcel and
 * CREATOR each begin with a fresh collection, while a parent wrapper can call write and read with
 * its own.
 */
package com.garlevio.dsapi.v1.type

import android.os.Parcel
import android.os.Parcelable
import org.parceler.IdentityCollection
import org.parceler.MapsUtil
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException
import java.util.Date

/**
 * Parcel form of DsApiUserOverview, found by Parcels.wrap through its name. write and read keep the same field
 * order; an instance met again in the same parcel is written as its id alone.
 */
class `DsApiUserOverview$$Parcelable`(private val value: DsApiUserOverview?) : Parcelable, ParcelWrapper<DsApiUserOverview?> {

    override fun getParcel(): DsApiUserOverview? {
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
        val CREATOR: Parcelable.Creator<`DsApiUserOverview$$Parcelable`> = object : Parcelable.Creator<`DsApiUserOverview$$Parcelable`> {
            override fun createFromParcel(source: Parcel): `DsApiUserOverview$$Parcelable` {
                return `DsApiUserOverview$$Parcelable`(read(source, IdentityCollection()))
            }

            override fun newArray(size: Int): Array<`DsApiUserOverview$$Parcelable`?> {
                return arrayOfNulls(size)
            }
        }

        @JvmStatic
        fun write(value: DsApiUserOverview?, dest: Parcel, flags: Int, identityMap: IdentityCollection) {
            val refId = identityMap.getKey(value)
            // A result of -1 marks an instance not yet written to this parcel; any other value is
            // sent alone as a back-reference.
            if (refId != -1) {
                dest.writeInt(refId)
                return
            }
            // The newly assigned reference id goes first, so read can register the instance under
            // it.
            dest.writeInt(identityMap.put(value))
            // From here value must be non-null; the !! throws if it is null.
            value!!
            dest.writeLong(value.id)
            dest.writeLong(value.userId)
            dest.writeString(value.displayName)
            val profilePictureImages = value.profilePictureImages
            // A size of -1 stands for a null map. An empty map writes 0 and comes back as an empty
            // HashMap, not null.
            if (profilePictureImages == null) {
                dest.writeInt(-1)
            } else {
                dest.writeInt(profilePictureImages.size)
                // Each entry is written as its key string and then its image, passed through the
                // shared identity map.
                for (entry in profilePictureImages.entries) {
                    dest.writeString(entry.key)
                    `DsApiImageInfo$$Parcelable`.write(entry.value, dest, flags, identityMap)
                }
            }
            // The boolean travels as an int: 1 for true, 0 for false.
            dest.writeInt(if (value.isActive) 1 else 0)
            // Date is Serializable, so it is written with Java serialization, and null is
            // accepted.
            dest.writeSerializable(value.createdDate)
            dest.writeString(value.profileImage)
        }

        @JvmStatic
        fun read(source: Parcel, identityMap: IdentityCollection): DsApiUserOverview? {
            val refId = source.readInt()
            // A known id is a back-reference to an instance already built during this read.
            if (identityMap.containsKey(refId)) {
                if (identityMap.isReserved(refId)) {
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                }
                return identityMap.get(refId)
            }
            // A slot is reserved and filled with the empty instance before its fields and nested
            // images are read.
            val id = identityMap.reserve()
            val value = DsApiUserOverview()
            identityMap.put(id, value)
            value.id = source.readLong()
            value.userId = source.readLong()
            value.displayName = source.readString()
            val profilePictureImagesSize = source.readInt()
            // Any negative size, including the -1 written for null, restores a null map.
            if (profilePictureImagesSize < 0) {
                value.profilePictureImages = null
            } else {
                // The HashMap capacity is derived from the known entry count through MapsUtil.
                val profilePictureImages = HashMap<String, DsApiImageInfo>(MapsUtil.initialHashMapCapacity(profilePictureImagesSize))
                // Each key and image is read in the order write produced them. The !! turns a null
                // key or image into a NullPointerException.
                repeat(profilePictureImagesSize) { profilePictureImages[source.readString()!!] = `DsApiImageInfo$$Parcelable`.read(source, identityMap)!! }
                value.profilePictureImages = profilePictureImages
            }
            // Any int other than 1 reads as false.
            value.isActive = source.readInt() == 1
            // The nullable cast accepts the null that write allows.
            value.createdDate = source.readSerializable() as Date?
            value.profileImage = source.readString()
            // The instance is also stored under the writer's reference id, so later
            // back-references return it.
            identityMap.put(refId, value)
            return value
        }
    }
}
