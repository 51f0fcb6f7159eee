/*
 * Lets a DsApiPostCommentChannel travel through an Android Parcel. writeToParcel and CREATOR each
 * start a fresh IdentityCollection and pass it to the static write and read. The nested image and
 * statistics wrappers share that collection, so an object seen again is sent as its integer id
 * only. A Parcel carries no field names, so write and read must visit the fields in exactly the
 * same order.
 */
package com.garlevio.dsapi.v1.type

import android.os.Parcel
import android.os.Parcelable
import org.parceler.IdentityCollection
import org.parceler.MapsUtil
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException
import java.util.Date
import java.util.HashMap

class `DsApiPostCommentChannel$$Parcelable`(private val channel: DsApiPostCommentChannel?) : Parcelable, ParcelWrapper<DsApiPostCommentChannel> {
    override fun getParcel(): DsApiPostCommentChannel? {
        return channel
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        write(channel, dest, flags, IdentityCollection())
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<`DsApiPostCommentChannel$$Parcelable`> {
            override fun createFromParcel(source: Parcel): `DsApiPostCommentChannel$$Parcelable` {
                // A new IdentityCollection for each parcel means the ids resolve only within this
                // one parcel.
                return `DsApiPostCommentChannel$$Parcelable`(read(source, IdentityCollection()))
            }

            override fun newArray(size: Int): Array<`DsApiPostCommentChannel$$Parcelable`?> {
                return arrayOfNulls(size)
            }
        }

        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun read(source: Parcel, context: IdentityCollection): DsApiPostCommentChannel? {
            // Every record starts with an id. An id already in the context means the writer sent
            // only a back-reference here and no fields follow.
            val instanceId = source.readInt()
            return if (context.containsKey(instanceId)) {
                if (context.isReserved(instanceId)) {
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                }
                context.get(instanceId) as DsApiPostCommentChannel?
            } else {
                // Reserve an id first so nested references back to this instance can be resolved
                val reservation = context.reserve()
                val _instance = DsApiPostCommentChannel()
                context.put(reservation, _instance)
                // The fields come back in the order write emits them: two longs, a date, the name,
                // the image map, two ints, a date, a string, a date, two strings, the statistics,
                // then the succeeded flag.
                _instance.feedCommentShareId = source.readLong()
                _instance.userChannelId = source.readLong()
                _instance.shareAfterDate = source.readSerializable() as Date?
                _instance.displayName = source.readString()
                // The size prefix decides the map: -1 restores null, 0 gives an empty map, and 2
                // means two key/value pairs follow.
                val pcls = source.readInt()
                _instance.profilePictureImages = if (pcls < 0) null else {
                    val ret = HashMap<String?, DsApiImageInfo?>(MapsUtil.initialHashMapCapacity(pcls))
                    for (i in 0..pcls - 1) {
                        val key = source.readString()
                        val value = `DsApiImageInfo$$Parcelable`.read(source, context)
                        ret[key] = value
                    }
                    ret as Map<String, DsApiImageInfo>
                }
                // Booleans travel as ints, and only 1 reads as true.
                _instance.pointsAwarded = source.readInt() == 1
                _instance.rewardPointValue = source.readInt()
                _instance.lastVerifiedDate = source.readSerializable() as Date?
                _instance.providerPostId = source.readString()
                _instance.createdDate = source.readSerializable() as Date?
                _instance.provider = source.readString()
                _instance.permalink = source.readString()
                _instance.statistics = `DsApiPostShareStatistics$$Parcelable`.read(source, context)
                _instance.succeeded = source.readInt() == 1
                // Registers the object under the writer's id so that later back-references in this
                // parcel resolve to this same instance.
                context.put(instanceId, _instance)
                _instance
            }
        }

        @JvmStatic
        fun write(field: DsApiPostCommentChannel?, dest: Parcel, flags: Int, context: IdentityCollection) {
            // -1 means this object has not yet been written to this parcel. Any other value is
            // sent alone so that read returns the earlier instance.
            val instanceId = context.getKey(field)
            if (instanceId != -1) {
                dest.writeInt(instanceId)
                return
            }
            // put assigns the new id, which is written first so that read can register the
            // instance under it.
            dest.writeInt(context.put(field))
            dest.writeLong(field!!.feedCommentShareId)
            dest.writeLong(field.userChannelId)
            dest.writeSerializable(field.shareAfterDate)
            dest.writeString(field.displayName)
            val v = field.profilePictureImages
            if (v == null) {
                dest.writeInt(-1)
            } else {
                // The size goes before the entries so that read knows how many key/value pairs to
                // consume.
                dest.writeInt(v.size)
                for ((key, value) in v) {
                    dest.writeString(key)
                    `DsApiImageInfo$$Parcelable`.write(value, dest, flags, context)
                }
            }
            dest.writeInt(if (field.pointsAwarded) 1 else 0)
            dest.writeInt(field.rewardPointValue)
            dest.writeSerializable(field.lastVerifiedDate)
            dest.writeString(field.providerPostId)
            dest.writeSerializable(field.createdDate)
            dest.writeString(field.provider)
            dest.writeString(field.permalink)
            // The nested writers get the same context, so statistics or images that are already
            // written become just an id.
            `DsApiPostShareStatistics$$Parcelable`.write(field.statistics, dest, flags, context)
            dest.writeInt(if (field.succeeded) 1 else 0)
        }
    }
}
