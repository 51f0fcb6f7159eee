/*
 * Carries a DsApiPostImport through a Parcel as an int id plus one JSON string, instead of field
 * by field. The static write and read share an IdentityCollection with any caller, while
 * writeToParcel and CREATOR each open a new one.
 */
package com.garlevio.dsapi.v1.type

import android.os.Parcel
import android.os.Parcelable
import com.garlevio.dsapi.v1.DsApiUtilities
import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

/**
 * The Parceler wrapper of DsApiPostImport that Parcels.wrap finds by name (MainActivity hands a shared-in
 * link's import to the submit screen). The import's many fields travel as its API JSON, in the API's own form.
 */
open class `DsApiPostImport$$Parcelable`(
    private val parcel: DsApiPostImport?
) : Parcelable, ParcelWrapper<DsApiPostImport?> {
    override fun getParcel(): DsApiPostImport? {
        return parcel
    }
    override fun describeContents(): Int {
        return 0
    }
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        write(this.parcel, parcel, flags, IdentityCollection())
    }
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<`DsApiPostImport$$Parcelable`> =
            object : Parcelable.Creator<`DsApiPostImport$$Parcelable`> {
                override fun createFromParcel(parcel: Parcel): `DsApiPostImport$$Parcelable` {
                    return `DsApiPostImport$$Parcelable`(read(parcel, IdentityCollection()))
                }

                override fun newArray(size: Int): Array<`DsApiPostImport$$Parcelable`?> {
                    return arrayOfNulls(size)
                }
            }

        @JvmStatic
        fun write(value: DsApiPostImport?, parcel: Parcel, flags: Int, repository: IdentityCollection) {
            // An instance already written in this parcel is sent as its id alone, with no JSON.
            val index = repository.getKey(value)
            if (index != -1) {
                parcel.writeInt(index)
                return
            }
            parcel.writeInt(repository.put(value))
            // Both directions build their Gson through DsApiUtilities.createGson, so a change to
            // its settings alters encoding and decoding together.
            parcel.writeString(DsApiUtilities.createGson().toJson(value))
        }
        @JvmStatic
        fun read(parcel: Parcel, repository: IdentityCollection): DsApiPostImport? {
            val index = parcel.readInt()
            if (repository.containsKey(index)) {
                if (repository.isReserved(index)) {
                    throw ParcelerRuntimeException("An instance loop was detected while reading a DsApiPostImport")
                }
                // A back-reference returns the very instance decoded earlier in this parcel.
                return repository.get(index) as DsApiPostImport?
            }
            // No slot is reserved first, because the whole object comes from one JSON string that
            // never consults the repository, so nothing can refer back to it mid-build.
            val value = DsApiUtilities.createGson().fromJson(parcel.readString(), DsApiPostImport::class.java)
            repository.put(index, value)
            return value
        }
    }
}
