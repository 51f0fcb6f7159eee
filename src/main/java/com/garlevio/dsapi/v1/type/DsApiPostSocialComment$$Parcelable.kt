/*
 * Moves a DsApiPostSocialComment through a Parcel in a fixed order. The sequence is the id, two
 * longs, the comment text, the creation date as a Serializable, the creator via the
 * DsApiUserOverview wrapper, then channels and user channel ids, each as a count followed by
 * items. Nested writes and reads pass along the same IdentityCollection, so an object shared
 * across the comment, its creator and its channels is written once and read back as one instance.
 */
package com.garlevio.dsapi.v1.type

import android.os.Parcel
import android.os.Parcelable
import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException
import java.util.Date

/**
 * Parcel form of DsApiPostSocialComment, found by Parcels.wrap through its name. write and read keep the same field
 * order; an instance met again in the same parcel is written as its id alone.
 */
class `DsApiPostSocialComment$$Parcelable`(private val value: DsApiPostSocialComment?) : Parcelable, ParcelWrapper<DsApiPostSocialComment?> {

    override fun getParcel(): DsApiPostSocialComment? {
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
        val CREATOR: Parcelable.Creator<`DsApiPostSocialComment$$Parcelable`> = object : Parcelable.Creator<`DsApiPostSocialComment$$Parcelable`> {
            override fun createFromParcel(source: Parcel): `DsApiPostSocialComment$$Parcelable` {
                return `DsApiPostSocialComment$$Parcelable`(read(source, IdentityCollection()))
            }

            override fun newArray(size: Int): Array<`DsApiPostSocialComment$$Parcelable`?> {
                return arrayOfNulls(size)
            }
        }

        @JvmStatic
        fun write(value: DsApiPostSocialComment?, dest: Parcel, flags: Int, identityMap: IdentityCollection) {
            val refId = identityMap.getKey(value)
            if (refId != -1) {
                dest.writeInt(refId)
                return
            }
            // Registers the comment before nested objects are written, so any of them that point
            // back to it are sent as this id.
            dest.writeInt(identityMap.put(value))
            value!!
            dest.writeLong(value.postUserId)
            dest.writeLong(value.userId)
            dest.writeString(value.comment)
            // The date goes through Java serialization, and read casts it back to Date.
            dest.writeSerializable(value.createdDate)
            // The creator sits between the date and the channel count, and read follows the same
            // order.
            `DsApiUserOverview$$Parcelable`.write(value.creator, dest, flags, identityMap)
            val channels = value.channels
            // -1 stands for a null list and 0 for an empty one.
            if (channels == null) {
                dest.writeInt(-1)
            } else {
                dest.writeInt(channels.size)
                for (item in channels) {
                    // Each channel goes through the shared collection, so a channel repeated in
                    // the list is written in full only once.
                    `DsApiPostCommentChannel$$Parcelable`.write(item, dest, flags, identityMap)
                }
            }
            val userChannelIds = value.userChannelIds
            if (userChannelIds == null) {
                dest.writeInt(-1)
            } else {
                // For example, ids [7, 9] become 2, 7L, 9L.
                dest.writeInt(userChannelIds.size)
                for (item in userChannelIds) {
                    dest.writeLong(item)
                }
            }
        }

        @JvmStatic
        fun read(source: Parcel, identityMap: IdentityCollection): DsApiPostSocialComment? {
            val refId = source.readInt()
            if (identityMap.containsKey(refId)) {
                if (identityMap.isReserved(refId)) {
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                }
                return identityMap.get(refId)
            }
            val id = identityMap.reserve()
            val value = DsApiPostSocialComment()
            // The comment is placed in a reserved slot before any nested read begins.
            identityMap.put(id, value)
            value.postUserId = source.readLong()
            value.userId = source.readLong()
            value.comment = source.readString()
            // readSerializable returns null when null was written, so a missing date stays null;
            // the creator is read next through its wrapper with the same collection.
            value.createdDate = source.readSerializable() as Date?
            value.creator = `DsApiUserOverview$$Parcelable`.read(source, identityMap)
            val channelsSize = source.readInt()
            if (channelsSize < 0) {
                value.channels = null
            } else {
                val channels = ArrayList<DsApiPostCommentChannel>(channelsSize)
                // !! rejects a null channel, and channels always come back as an ArrayList.
                repeat(channelsSize) { channels.add(`DsApiPostCommentChannel$$Parcelable`.read(source, identityMap)!!) }
                value.channels = channels
            }
            val userChannelIdsSize = source.readInt()
            if (userChannelIdsSize < 0) {
                value.userChannelIds = null
            } else {
                val userChannelIds = ArrayList<Long>(userChannelIdsSize)
                repeat(userChannelIdsSize) { userChannelIds.add(source.readLong()) }
                value.userChannelIds = userChannelIds
            }
            identityMap.put(refId, value)
            return value
        }
    }
}
