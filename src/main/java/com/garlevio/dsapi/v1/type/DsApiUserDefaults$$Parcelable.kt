/*
 * Wraps a DsApiUserDefaults for an Android Parcel with Parceler identity tracking, so an instance
 * written twice into one collection comes back as one shared object. writeToParcel and
 * CREATOR.createFromParcel each hand off to the static write and read, which a caller can also use
 * with its own IdentityCollection. The stream is an int identity, then, for a first sighting only,
 * the approval state string, three booleans as ints and the post state string. read must consume
 * them in exactly the order write emits them.
 */
package com.garlevio.dsapi.v1.type

import android.os.Parcel
import android.os.Parcelable
import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

open class `DsApiUserDefaults$$Parcelable`(
        private val dsApiUserDefaults: DsApiUserDefaults
) : Parcelable, ParcelWrapper<DsApiUserDefaults> {
    override fun getParcel(): DsApiUserDefaults {
        return this.dsApiUserDefaults
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Each top-level write starts a new IdentityCollection, so identities are not shared between separate
        // parcels.
        write(dsApiUserDefaults, parcel, flags, IdentityCollection())
    }

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<`DsApiUserDefaults$$Parcelable`> {
            override fun createFromParcel(parcel: Parcel): `DsApiUserDefaults$$Parcelable` {
                return `DsApiUserDefaults$$Parcelable`(read(parcel, IdentityCollection()))
            }

            override fun newArray(size: Int): Array<`DsApiUserDefaults$$Parcelable`?> {
                return arrayOfNulls(size)
            }
        }

        // Writes an already seen instance as its identity only, otherwise its new identity followed by its fields.
        @JvmStatic
        fun write(`object`: DsApiUserDefaults?, parcel: Parcel, flags: Int, identityMap: IdentityCollection) {
            // getKey gives -1 for an object not yet recorded in this collection.
            val id = identityMap.getKey(`object`)
            if (id != -1) {
                parcel.writeInt(id)
            } else {
                // put records the object and returns its new identity, which goes first so read
                // can register the instance under the same number.
                parcel.writeInt(identityMap.put(`object`))
                // This order differs from the constructor's parameter order, and read mirrors it
                // field by field.
                parcel.writeString(`object`!!.defaultPostApprovalState)
                // Booleans travel as 1 or 0, and read treats only 1 as true.
                parcel.writeInt(if (`object`.defaultPostShowInternalDiscussions) 1 else 0)
                parcel.writeInt(if (`object`.defaultPostShowCreatorComments) 1 else 0)
                parcel.writeInt(if (`object`.defaultPostShowCreatorInfo) 1 else 0)
                parcel.writeString(`object`.defaultPostState)
            }
        }

        @JvmStatic
        fun read(parcel: Parcel, identityMap: IdentityCollection): DsApiUserDefaults {
            val id = parcel.readInt()
            val identity = identityMap.containsKey(id)
            if (identity) {
                // A reserved but unfilled id means that instance is still being built, so meeting
                // it again is a cycle.
                val isLooping = identityMap.isReserved(id)
                if (isLooping) {
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                } else {
                    return identityMap.get(id) as DsApiUserDefaults
                }
            } else {
                // Reserving first marks construction as in progress until the real id is stored
                // below.
                val tmpId = identityMap.reserve()
                val `object` = DsApiUserDefaults()
                identityMap.put(tmpId, `object`)
                `object`.defaultPostApprovalState = parcel.readString()
                `object`.defaultPostShowInternalDiscussions = parcel.readInt() == 1
                `object`.defaultPostShowCreatorComments = parcel.readInt() == 1
                `object`.defaultPostShowCreatorInfo = parcel.readInt() == 1
                `object`.defaultPostState = parcel.readString()
                // Later occurrences of this id return this same instance through the branch above.
                identityMap.put(id, `object`)
                return `object`
            }
        }
    }
}
