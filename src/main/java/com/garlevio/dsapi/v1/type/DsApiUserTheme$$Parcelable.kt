/*
 * Writes and reads DsApiUserTheme through an Android Parcel using Parceler's IdentityCollection.
 * writeToParcel and CREATOR each start a fresh collection. The nested cover image goes through
 * DsApiCoverImage$$Parcelable with that same collection, so identity tracking spans the nested
 * object too. The companion write and read must agree on one field order: squareLogoUrl,
 * coverImage, primaryColor, primaryColorMobile. That order is not the order in which the data
 * class declares the fields.
 */
package com.garlevio.dsapi.v1.type

import android.os.Parcel
import android.os.Parcelable
import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

class `DsApiUserTheme$$Parcelable`(private val parcel: DsApiUserTheme?) : Parcelable, ParcelWrapper<DsApiUserTheme> {
    override fun getParcel(): DsApiUserTheme? {
        return parcel
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A fresh IdentityCollection per top-level write, so no state carries between separate parcels.
        `DsApiUserTheme$$Parcelable`.Companion.write(parcel, dest, flags, IdentityCollection())
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<`DsApiUserTheme$$Parcelable`> {
            override fun createFromParcel(parcel: Parcel): `DsApiUserTheme$$Parcelable` {
                return `DsApiUserTheme$$Parcelable`(`DsApiUserTheme$$Parcelable`.Companion.read(parcel, IdentityCollection()))
            }

            override fun newArray(size: Int): Array<`DsApiUserTheme$$Parcelable`?> {
                return arrayOfNulls(size)
            }
        }

        @JvmStatic
        fun read(parcel: Parcel, parcelIdentityMap: IdentityCollection): DsApiUserTheme? {
            // The leading int is either a back-reference to an instance already in the map or the
            // key this new instance will be stored under.
            val id: Int = parcel.readInt()
            if (parcelIdentityMap.containsKey(id)) {
                // Deserialization stops here with ParcelerRuntimeException, whose message reports an instance loop.
                if (parcelIdentityMap.isReserved(id)) {
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                }
                return parcelIdentityMap.get(id) as DsApiUserTheme?
            } else {
                // The theme is put into the map before the nested cover image is read, then put
                // again under the stream id for later back-references.
                val newId: Int = parcelIdentityMap.reserve()
                val obj: DsApiUserTheme = DsApiUserTheme()
                parcelIdentityMap.put(newId, obj)
                obj.squareLogoUrl = parcel.readString()
                // Reads the cover image from the current position and shares the identity map, so
                // it must come second, matching write.
                obj.coverImage = `DsApiCoverImage$$Parcelable`.read(parcel, parcelIdentityMap)
                obj.primaryColor = parcel.readString()
                obj.primaryColorMobile = parcel.readString()
                parcelIdentityMap.put(id, obj)
                return obj
            }
        }

        @JvmStatic
        fun write(obj: DsApiUserTheme?, parcel: Parcel, flags: Int, parcelIdentityMap: IdentityCollection) {
            // getKey gives -1 for a theme not yet in the collection; any other value sends just
            // that id instead of the fields.
            val id: Int = parcelIdentityMap.getKey(obj)
            if (id != -1) {
                parcel.writeInt(id)
                return
            }
            parcel.writeInt(parcelIdentityMap.put(obj))
            parcel.writeString(obj!!.squareLogoUrl)
            // Writing the cover image between the strings keeps the layout that read walks
            // through.
            `DsApiCoverImage$$Parcelable`.write(obj.coverImage, parcel, flags, parcelIdentityMap)
            parcel.writeString(obj.primaryColor)
            parcel.writeString(obj.primaryColorMobile)
        }
    }
}
