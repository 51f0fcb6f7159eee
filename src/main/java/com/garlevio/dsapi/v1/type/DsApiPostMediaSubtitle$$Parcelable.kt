/*
 * Carries a DsApiPostMediaSubtitle through an Android Parcel as three strings. writeToParcel and
 * CREATOR each start a fresh IdentityCollection and hand off to the companion's write and read,
 * which other wrappers can also call with a shared collection. Every object is preceded by an int
 * id, so an instance written twice in one pass is sent in full once and afterwards only as its id.
 */
package com.garlevio.dsapi.v1.type

import android.os.Parcel
import android.os.Parcelable
import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

class `DsApiPostMediaSubtitle$$Parcelable`(private val parcel: DsApiPostMediaSubtitle) : Parcelable, ParcelWrapper<DsApiPostMediaSubtitle> {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        `DsApiPostMediaSubtitle$$Parcelable`.write(parcel, dest, flags, IdentityCollection())
    }

    override fun getParcel() = parcel

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<`DsApiPostMediaSubtitle$$Parcelable`> = object : Parcelable.Creator<`DsApiPostMediaSubtitle$$Parcelable`> {
            override fun createFromParcel(source: Parcel): `DsApiPostMediaSubtitle$$Parcelable` {
                return `DsApiPostMediaSubtitle$$Parcelable`(read(source, IdentityCollection()))
            }

            override fun newArray(size: Int): Array<`DsApiPostMediaSubtitle$$Parcelable`?> {
                return arrayOfNulls(size)
            }
        }

        @JvmStatic
        fun read(source: Parcel, identityMap: IdentityCollection): DsApiPostMediaSubtitle {
            // The leading int is the id that write recorded; if the map already holds it, this
            // instance was read earlier in the same pass and is returned instead of a copy.
            val objectHash = source.readInt()
            if(identityMap.containsKey(objectHash)) {
                if(identityMap.isReserved(objectHash)) {
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                } else {
                    return identityMap.get<DsApiPostMediaSubtitle>(objectHash)
                }
            }

            // The id is reserved before the fields are read, so a reference back to this id while
            // it is still reserved hits the loop error above.
            val newId = identityMap.reserve()
            val returnValue = DsApiPostMediaSubtitle().apply {
                identityMap.put(newId, this)
                // The strings are read as language, label, url, which is the order write emits
                // them and not the constructor order; changing one side alone shifts every later
                // field.
                language = source.readString()
                label = source.readString()
                url = source.readString()
            }

            identityMap.put(objectHash, returnValue)
            return returnValue
        }

        @JvmStatic
        fun write(obj: DsApiPostMediaSubtitle, dest: Parcel, flags: Int, identityMap: IdentityCollection) {
            val instanceId = identityMap.getKey(obj)
            // getKey gives -1 for an object not yet written in this pass; otherwise only its id is
            // written, and read maps that id back to the same instance.
            if(instanceId != -1) {
                dest.writeInt(instanceId)
                return
            }

            dest.writeInt(identityMap.put(obj))

            dest.writeString(obj.language)
            dest.writeString(obj.label)
            dest.writeString(obj.url)
        }
    }
}
