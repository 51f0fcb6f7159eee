/*
 * Wraps a DsApiWhitelistIdentifiers so it can cross an Android Parcel, with Parceler's
 * IdentityCollection tracking instances already written or read. writeToParcel and CREATOR hand
 * off to the static write and read, which must stay in step. The first time write sees an
 * instance, it emits an int identity, then the Long id and the String value. Read consumes that
 * int, then the two fields only when the identity is new. A repeated instance in the same registry
 * is written as its identity int alone, and read returns the object already built for it.
 */
package com.garlevio.dsapi.v1.type

import android.os.Parcel
import android.os.Parcelable

import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

open class `DsApiWhitelistIdentifiers$$Parcelable`(private val _parcel: DsApiWhitelistIdentifiers) : Parcelable, ParcelWrapper<DsApiWhitelistIdentifiers> {
    override fun describeContents(): Int = 0

    override fun getParcel(): DsApiWhitelistIdentifiers = _parcel

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        write(_parcel, parcel, flags, IdentityCollection())
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<`DsApiWhitelistIdentifiers$$Parcelable`> {
            override fun createFromParcel(parcel: Parcel): `DsApiWhitelistIdentifiers$$Parcelable` {
                return `DsApiWhitelistIdentifiers$$Parcelable`(read(parcel, IdentityCollection()))
            }

            override fun newArray(size: Int): Array<`DsApiWhitelistIdentifiers$$Parcelable`?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Reads a [DsApiWhitelistIdentifiers] from a [Parcel], e.g. from [Parcelable.Creator.createFromParcel].
         */
        @JvmStatic
        fun read(parcel: Parcel, registry: IdentityCollection): DsApiWhitelistIdentifiers {
            val id = parcel.readInt()
            // An identity already in the registry means its fields were not written a second time,
            // so nothing more is read from the parcel.
            if (registry.containsKey(id)) {
                if (registry.isReserved(id)) {
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                }
                return registry.get(id) as DsApiWhitelistIdentifiers
            }
            val reservation = registry.reserve()
            val any = DsApiWhitelistIdentifiers()
            registry.put(reservation, any)
            any.id = parcel.readLong()
            any.value = parcel.readString()
            // Registering under the parcel's identity lets later repeats of that identity return
            // this same instance.
            registry.put(id, any)
            return any
        }

        /**
         * Writes a [DsApiWhitelistIdentifiers] to a [Parcel]. Called from [Parcelable.writeToParcel].
         */
        @JvmStatic
        fun write(safeParcel: DsApiWhitelistIdentifiers, parcel: Parcel, flags: Int, registry: IdentityCollection) {
            // When getKey returns anything other than -1, only that int is written and the fields are
            // skipped.
            val key = registry.getKey(safeParcel)
            if (key != -1) {
                parcel.writeInt(key)
            } else {
                // The int from put is written before the fields, matching the first readInt in read.
                parcel.writeInt(registry.put(safeParcel))
                // The field order here must match the readLong then readString order in read.
                parcel.writeLong(safeParcel.id)
                parcel.writeString(safeParcel.value)
            }
        }
    }
}
