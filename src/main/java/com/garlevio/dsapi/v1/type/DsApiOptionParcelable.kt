/*
 * Lets a DsApiOption travel through an Android Parcel using Parceler's IdentityCollection.
 * writeToParcel and CREATOR each start a fresh registry and hand off to write and read. Those two
 * must handle fields in the same order: images, displayOrder, description, optionId, isFreeForm,
 * text. Each object is preceded by an int id. An id met again stands alone, so a repeated instance
 * is written once and read back as the same object. Image values go through
 * DsApiImageInfo$$Parcelable with the same registry.
 */
package com.garlevio.dsapi.v1.type

import android.os.Parcel
import android.os.Parcelable
import java.util.HashMap
import org.parceler.IdentityCollection
import org.parceler.MapsUtil
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

class `DsApiOption$$Parcelable`(private val dsApiOption: DsApiOption) : Parcelable, ParcelWrapper<DsApiOption> {
    override fun getParcel(): DsApiOption { return dsApiOption }

    override fun describeContents(): Int {
        // Zero means the parcel carries no special objects such as file descriptors.
        return 0
    }

    /**
     * Each call passes a new IdentityCollection instance to write.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        write(dsApiOption, dest, flags, IdentityCollection())
    }

    companion object {
        /**
         * Android looks up a static field named CREATOR to rebuild the object, so it must be
         * exposed as a Java field.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<`DsApiOption$$Parcelable`> {
            override fun createFromParcel(source: Parcel): `DsApiOption$$Parcelable` {
                // Starts an empty registry, matching the one writeToParcel starts.
                return `DsApiOption$$Parcelable`(read(source, IdentityCollection()))
            }

            override fun newArray(size: Int): Array<out `DsApiOption$$Parcelable`?>? {
                return arrayOfNulls(size)
            }
        }

        @JvmStatic
        fun read(src: Parcel, instanceRegistry: IdentityCollection): DsApiOption {
            // Either the id of an instance already read, or the id of the instance whose fields
            // follow.
            val id = src.readInt()

            // An id already known to the registry refers to an instance read earlier
            if (instanceRegistry.containsKey(id)) {
                // An id reported as reserved is not returned; reading fails with an exception
                // instead.
                if (instanceRegistry.isReserved(id)) {
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                }
                return instanceRegistry.get(id) as DsApiOption
            } else {
                // The empty result is registered under a temporary id before any field is read,
                // and under the parcel's id only once all fields are filled.
                val tmpId = instanceRegistry.reserve()
                val result = DsApiOption()
                instanceRegistry.put(tmpId, result)

                // A count of -1 gives a null map, and 0 gives an empty map. For example, 2 reads
                // two key/value pairs.
                val qty0 = src.readInt()
                if (qty0 < 0) {
                    result.images = null
                } else {
                    val tmp0 = HashMap<String?, DsApiImageInfo?>(MapsUtil.initialHashMapCapacity(qty0))
                    for (i0 in 0 until qty0) {
                        // Each key is read before its value, matching write.
                        tmp0[src.readString()] = `DsApiImageInfo$$Parcelable`.read(src, instanceRegistry)
                    }
                    @Suppress("UNCHECKED_CAST")
                    result.images = tmp0 as Map<String, DsApiImageInfo>
                }

                var tmp1: Long
                tmp1 = src.readLong()
                result.displayOrder = tmp1

                result.description = src.readString()

                tmp1 = src.readLong()
                result.optionId = tmp1

                // Any int other than 1 reads as false.
                val tmp2 = src.readInt() == 1
                result.isFreeForm = tmp2

                result.text = src.readString()

                // Later occurrences of this id now return this same object.
                instanceRegistry.put(id, result)

                return result
            }
        }

        @JvmStatic
        fun write(src: DsApiOption, dest: Parcel, flags: Int, instanceRegistry: IdentityCollection) {
            // getKey returns -1 for an object not yet registered.
            val id = instanceRegistry.getKey(src)
            if (id != -1) {
                // Only the id is written; the fields went out with the first occurrence.
                dest.writeInt(id)
            } else {
                // Registers src and writes its new id ahead of the fields.
                dest.writeInt(instanceRegistry.put(src))

                val tmp0 = src.images
                if (tmp0 == null) {
                    // -1 keeps a null map distinct from an empty one, which writes 0.
                    dest.writeInt(-1)
                } else {
                    dest.writeInt(tmp0.size)
                    for ((k0, v0) in tmp0.entries) {
                        dest.writeString(k0)
                        // Passing the shared registry lets repeated image instances be written as
                        // ids.
                        `DsApiImageInfo$$Parcelable`.write(v0, dest, flags, instanceRegistry)
                    }
                }

                dest.writeLong(src.displayOrder)

                dest.writeString(src.description)

                dest.writeLong(src.optionId)

                // Booleans are written as 1 or 0.
                dest.writeInt(if (src.isFreeForm) 1 else 0)

                dest.writeString(src.text)
            }
        }
    }
}
