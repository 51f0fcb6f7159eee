/*
 * Serialises a DsApiPostMedia into a Parcel and back. The sequence is an int id, eight fields as
 * strings and ints, the video flag as an int, then the cookie map as a count followed by key/value
 * pairs. writeToParcel and CREATOR open a new IdentityCollection. The static write and read take
 * one from a caller so repeated instances are written once.
 */
package com.garlevio.dsapi.v1.type

import android.os.Parcel
import android.os.Parcelable
import org.parceler.IdentityCollection
import org.parceler.MapsUtil
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

/**
 * Parcel form of DsApiPostMedia, found by Parcels.wrap through its name. write and read keep the same field
 * order; an instance met again in the same parcel is written as its id alone.
 */
class `DsApiPostMedia$$Parcelable`(private val value: DsApiPostMedia?) : Parcelable, ParcelWrapper<DsApiPostMedia?> {

    override fun getParcel(): DsApiPostMedia? {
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
        val CREATOR: Parcelable.Creator<`DsApiPostMedia$$Parcelable`> = object : Parcelable.Creator<`DsApiPostMedia$$Parcelable`> {
            override fun createFromParcel(source: Parcel): `DsApiPostMedia$$Parcelable` {
                return `DsApiPostMedia$$Parcelable`(read(source, IdentityCollection()))
            }

            override fun newArray(size: Int): Array<`DsApiPostMedia$$Parcelable`?> {
                return arrayOfNulls(size)
            }
        }

        @JvmStatic
        fun write(value: DsApiPostMedia?, dest: Parcel, flags: Int, identityMap: IdentityCollection) {
            // A known instance, whose key is other than -1, is written as its id alone.
            val refId = identityMap.getKey(value)
            if (refId != -1) {
                dest.writeInt(refId)
                return
            }
            dest.writeInt(identityMap.put(value))
            value!!
            dest.writeString(value.url)
            dest.writeString(value.mimeType)
            dest.writeInt(value.width)
            dest.writeInt(value.height)
            dest.writeString(value.provider)
            dest.writeString(value.html)
            dest.writeString(value.role)
            dest.writeString(value.origin)
            // The flag goes out as 1 or 0, and read treats only 1 as true.
            dest.writeInt(if (value.hasVideoUrl) 1 else 0)
            val cookies = value.cookies
            // -1 encodes a null map, so read can tell it apart from an empty one, which has a
            // count of 0.
            if (cookies == null) {
                dest.writeInt(-1)
            } else {
                dest.writeInt(cookies.size)
                // Each entry writes its key and then its value; e.g. {a=1, b=2} becomes 2, "a",
                // "1", "b", "2" in the map's iteration order.
                for (entry in cookies.entries) {
                    dest.writeString(entry.key)
                    dest.writeString(entry.value)
                }
            }
        }

        @JvmStatic
        fun read(source: Parcel, identityMap: IdentityCollection): DsApiPostMedia? {
            val refId = source.readInt()
            if (identityMap.containsKey(refId)) {
                if (identityMap.isReserved(refId)) {
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                }
                return identityMap.get(refId)
            }
            val id = identityMap.reserve()
            // The empty media object is registered in a reserved slot before any field is read.
            val value = DsApiPostMedia()
            identityMap.put(id, value)
            value.url = source.readString()
            value.mimeType = source.readString()
            value.width = source.readInt()
            value.height = source.readInt()
            value.provider = source.readString()
            value.html = source.readString()
            value.role = source.readString()
            value.origin = source.readString()
            value.hasVideoUrl = source.readInt() == 1
            // A negative count means the map was null, and 0 rebuilds an empty map.
            val cookiesSize = source.readInt()
            if (cookiesSize < 0) {
                value.cookies = null
            } else {
                // The capacity comes from MapsUtil for the known count; the result is a HashMap,
                // so the original entry order is not guaranteed.
                val cookies = HashMap<String, String>(MapsUtil.initialHashMapCapacity(cookiesSize))
                // The key is read before the value to match write, and a null string in either
                // position throws through !!.
                repeat(cookiesSize) { cookies[source.readString()!!] = source.readString()!! }
                value.cookies = cookies
            }
            identityMap.put(refId, value)
            return value
        }
    }
}
