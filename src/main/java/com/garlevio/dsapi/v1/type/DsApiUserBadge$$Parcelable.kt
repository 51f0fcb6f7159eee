/*
 * Writes a DsApiUserBadge to an Android Parcel as an identity id followed by four nullable
 * strings, and rebuilds it through CREATOR. writeToParcel and createFromParcel each start a new
 * IdentityCollection and call the static write and read. These are public and take the collection
 * as a parameter, so an enclosing writer can share one collection across nested objects. A badge
 * already in the collection is written as its id only and read back as the stored instance.
 */
package com.garlevio.dsapi.v1.type

import android.os.Parcel
import android.os.Parcelable
import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

class `DsApiUserBadge$$Parcelable`(private val dsApiUserBadge: DsApiUserBadge?) : Parcelable,
    ParcelWrapper<DsApiUserBadge?> {
    override fun getParcel(): DsApiUserBadge? {
        return dsApiUserBadge
    }

    /**
     * 0 says the content holds no file descriptors or other special objects.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Each write uses a new IdentityCollection; the creator reads with its own new one.
        write(dsApiUserBadge, dest, flags, IdentityCollection())
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<`DsApiUserBadge$$Parcelable`?> =
            object : Parcelable.Creator<`DsApiUserBadge$$Parcelable`?> {
                override fun createFromParcel(source: Parcel): `DsApiUserBadge$$Parcelable` {
                    return `DsApiUserBadge$$Parcelable`(
                        read(
                            source,
                            IdentityCollection()
                        )
                    )
                }

                override fun newArray(size: Int): Array<`DsApiUserBadge$$Parcelable`?> {
                    return arrayOfNulls(size)
                }
            }

        @JvmStatic
        fun read(source: Parcel, parcelIdentityMap: IdentityCollection): DsApiUserBadge? {
            // The first int is what write emitted: the result of getKey, or the result of put followed by
            // four strings.
            val id = source.readInt()
            // A hit means this id was put earlier while reading the same parcel. A non-reserved id
            // yields the same badge instance, and a reserved one throws ParcelerRuntimeException.
            if (parcelIdentityMap.containsKey(id)) {
                return if (parcelIdentityMap.isReserved(id)) {
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                } else {
                    parcelIdentityMap.get(id) as DsApiUserBadge?
                }
            }
            // The empty instance goes to put under a new id before the strings are read, and under
            // the parcel id after.
            val assignedId = parcelIdentityMap.reserve()
            val dsApiUserBadge = DsApiUserBadge()
            parcelIdentityMap.put(assignedId, dsApiUserBadge)
            // Strings are read as name, description, value, url, the order write uses; readString
            // returns null where null was written.
            dsApiUserBadge.name = source.readString()
            dsApiUserBadge.description = source.readString()
            dsApiUserBadge.value = source.readString()
            dsApiUserBadge.url = source.readString()
            parcelIdentityMap.put(id, dsApiUserBadge)
            return dsApiUserBadge
        }

        @JvmStatic
        fun write(
            `object`: DsApiUserBadge?,
            dest: Parcel,
            flags: Int,
            parcelIdentityMap: IdentityCollection
        ) {
            val id = parcelIdentityMap.getKey(`object`)
            if (id != -1) {
                dest.writeInt(id)
            } else {
                // put registers the badge and returns its id, so a repeat of it later in this pass
                // takes the getKey branch above.
                dest.writeInt(parcelIdentityMap.put(`object`))
                dest.writeString(`object`!!.name)
                dest.writeString(`object`.description)
                dest.writeString(`object`.value)
                dest.writeString(`object`.url)
            }
        }
    }
}
