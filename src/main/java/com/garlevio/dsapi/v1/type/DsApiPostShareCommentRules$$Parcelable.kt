/*
 * Carries a DsApiPostShareCommentRules through an Android Parcel as its provider string followed
 * by its shareMaxCharacterLimit int. writeToParcel and CREATOR each start a fresh
 * IdentityCollection and delegate to the companion's write and read. Every object is led by an int
 * id, so an instance met again in the same pass is written only as that id.
 */
package com.garlevio.dsapi.v1.type

import android.os.Parcel
import android.os.Parcelable
import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

class `DsApiPostShareCommentRules$$Parcelable`(private val parcel: DsApiPostShareCommentRules) : Parcelable, ParcelWrapper<DsApiPostShareCommentRules> {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        `DsApiPostShareCommentRules$$Parcelable`.write(parcel, dest, flags, IdentityCollection())
    }

    override fun getParcel() = parcel

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<`DsApiPostShareCommentRules$$Parcelable`> = object : Parcelable.Creator<`DsApiPostShareCommentRules$$Parcelable`> {
            override fun createFromParcel(source: Parcel): `DsApiPostShareCommentRules$$Parcelable` {
                return `DsApiPostShareCommentRules$$Parcelable`(read(source, IdentityCollection()))
            }

            override fun newArray(size: Int): Array<`DsApiPostShareCommentRules$$Parcelable`?> {
                return arrayOfNulls(size)
            }
        }

        @JvmStatic
        fun read(source: Parcel, identityMap: IdentityCollection): DsApiPostShareCommentRules {
            // Reading the id first lets a repeated reference return the object already built for
            // it.
            val objectHash = source.readInt()
            if(identityMap.containsKey(objectHash)) {
                if(identityMap.isReserved(objectHash)) {
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                } else {
                    return identityMap.get<DsApiPostShareCommentRules>(objectHash)
                }
            }

            val newId = identityMap.reserve()
            val returnValue = DsApiPostShareCommentRules().apply {
                // The instance is stored under the reserved id before its fields are read, and
                // under the parcel's id once they are done.
                identityMap.put(newId, this)
                // provider stays a raw string, so a name that matches no ChannelTypeEnum still
                // survives the round trip; only getProvider turns it into null.
                provider = source.readString()
                shareMaxCharacterLimit = source.readInt()
            }

            identityMap.put(objectHash, returnValue)
            return returnValue
        }

        @JvmStatic
        fun write(obj: DsApiPostShareCommentRules, dest: Parcel, flags: Int, identityMap: IdentityCollection) {
            val instanceId = identityMap.getKey(obj)
            if(instanceId != -1) {
                dest.writeInt(instanceId)
                return
            }

            dest.writeInt(identityMap.put(obj))

            dest.writeString(obj.provider)
            // The string then int order must match read exactly; if read took a string here, the
            // limit would be misread and later data shifted.
            dest.writeInt(obj.shareMaxCharacterLimit)
        }
    }
}
