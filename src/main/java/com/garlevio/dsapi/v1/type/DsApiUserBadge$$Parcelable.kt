package com.garlevio.dsapi.v1.type

import android.os.Parcel
import android.os.Parcelable

/**
 * Wraps a possibly null badge for Parcel transport.
 */
class `DsApiUserBadge$$Parcelable`(private val dsApiUserBadge: DsApiUserBadge?) : Parcelable,
    un.d<DsApiUserBadge?> {
    override fun getParcel(): DsApiUserBadge? {
        return dsApiUserBadge
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Each write uses a new un.a_2; the creator reads with its own new one.
        write(dsApiUserBadge, dest, flags, un.a_2())
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<`DsApiUserBadge$$Parcelable`?> =
            object : Parcelable.Creator<`DsApiUserBadge$$Parcelable`?> {
                override fun createFromParcel(source: Parcel): `DsApiUserBadge$$Parcelable` {
                    return `DsApiUserBadge$$Parcelable`(
                        read(
                            source,
                            un.a_2()
                        )
                    )
                }

                override fun newArray(size: Int): Array<`DsApiUserBadge$$Parcelable`?> {
                    return arrayOfNulls(size)
                }
            }

        @JvmStatic
        fun read(source: Parcel, parcelIdentityMap: un.a_2): DsApiUserBadge? {
            // The first int is what write emitted: the result of c, or the result of e followed by
            // four strings.
            val id = source.readInt()
            if (parcelIdentityMap.a(id)) {
                return if (parcelIdentityMap.d(id)) {
                    throw un.e_2("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                } else {
                    parcelIdentityMap.b(id) as DsApiUserBadge
                }
            }
            // The empty instance goes to f under a new id before the strings are read, and under
            // the parcel id after.
            val assignedId = parcelIdentityMap.g()
            val dsApiUserBadge = DsApiUserBadge()
            parcelIdentityMap.f(assignedId, dsApiUserBadge)
            // Read order must match write order: name, description, value, url.
            dsApiUserBadge.name = source.readString()
            dsApiUserBadge.description = source.readString()
            dsApiUserBadge.value = source.readString()
            dsApiUserBadge.url = source.readString()
            parcelIdentityMap.f(id, dsApiUserBadge)
            return dsApiUserBadge
        }

        @JvmStatic
        fun write(
            `object`: DsApiUserBadge?,
            dest: Parcel,
            flags: Int,
            parcelIdentityMap: un.a_2
        ) {
            val id = parcelIdentityMap.c(`object`)
            // A result other than -1 from c means only the int is written, with no strings after
            // it.
            if (id != -1) {
                dest.writeInt(id)
            } else {
                dest.writeInt(parcelIdentityMap.e(`object`))
                dest.writeString(`object`!!.name)
                dest.writeString(`object`.description)
                dest.writeString(`object`.value)
                dest.writeString(`object`.url)
            }
        }
    }
}
