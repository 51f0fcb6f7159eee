/*
 * Carries a DsApiPostShareDisclosure through an Android Parcel as three strings. writeToParcel and
 * CREATOR each start a fresh IdentityCollection and delegate to the companion's write and read.
 * Both use one id scheme: an int id comes before each object, and a repeat within the pass is
 * written only as its id.
 */
package com.garlevio.dsapi.v1.type

import android.os.Parcel
import android.os.Parcelable
import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

class `DsApiPostShareDisclosure$$Parcelable`(private val parcel: DsApiPostShareDisclosure) : Parcelable, ParcelWrapper<DsApiPostShareDisclosure> {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        `DsApiPostShareDisclosure$$Parcelable`.write(parcel, dest, flags, IdentityCollection())
    }

    override fun getParcel() = parcel

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<`DsApiPostShareDisclosure$$Parcelable`> = object : Parcelable.Creator<`DsApiPostShareDisclosure$$Parcelable`> {
            override fun createFromParcel(source: Parcel): `DsApiPostShareDisclosure$$Parcelable` {
                return `DsApiPostShareDisclosure$$Parcelable`(read(source, IdentityCollection()))
            }

            override fun newArray(size: Int): Array<`DsApiPostShareDisclosure$$Parcelable`?> {
                return arrayOfNulls(size)
            }
        }

        @JvmStatic
        fun read(source: Parcel, identityMap: IdentityCollection): DsApiPostShareDisclosure {
            // This int is the id written by write; a known id means the object was already met in
            // this collection.
            val objectHash = source.readInt()
            if(identityMap.containsKey(objectHash)) {
                if(identityMap.isReserved(objectHash)) {
                    // A known id that is still reserved belongs to an object whose fields are not
                    // finished reading, so the read stops with this exception.
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                } else {
                    return identityMap.get<DsApiPostShareDisclosure>(objectHash)
                }
            }

            val newId = identityMap.reserve()
            val returnValue = DsApiPostShareDisclosure().apply {
                identityMap.put(newId, this)
                // The read order is shareDisclosureText, provider, providerDisplayName, matching
                // write below but not the constructor; both sides must change together.
                shareDisclosureText = source.readString()
                provider = source.readString()
                providerDisplayName = source.readString()
            }

            // Storing the finished object under the parcel's id lets later references to that id
            // resolve to it.
            identityMap.put(objectHash, returnValue)
            return returnValue
        }

        @JvmStatic
        fun write(obj: DsApiPostShareDisclosure, dest: Parcel, flags: Int, identityMap: IdentityCollection) {
            val instanceId = identityMap.getKey(obj)
            if(instanceId != -1) {
                dest.writeInt(instanceId)
                return
            }

            // put assigns this object's id, and that id is written before the fields because read
            // consumes it first.
            dest.writeInt(identityMap.put(obj))

            dest.writeString(obj.shareDisclosureText)
            dest.writeString(obj.provider)
            dest.writeString(obj.providerDisplayName)
        }
    }
}
