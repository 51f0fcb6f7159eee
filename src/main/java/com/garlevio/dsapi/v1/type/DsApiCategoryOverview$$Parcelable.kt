/*
 * Moves a DsApiCategoryOverview through an Android Parcel. writeToParcel and createFromParcel each
 * start a fresh IdentityCollection, so instance keys only link objects within one parcel. The
 * static write and read take the collection as a parameter, so a caller holding one can pass it
 * on.
 */
package com.garlevio.dsapi.v1.type

import android.os.Parcel
import android.os.Parcelable
import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

/**
 * Parcel form of DsApiCategoryOverview, found by Parcels.wrap through its name. write and read keep the same field
 * order; an instance met again in the same parcel is written as its id alone.
 */
class `DsApiCategoryOverview$$Parcelable`(private val value: DsApiCategoryOverview?) : Parcelable, ParcelWrapper<DsApiCategoryOverview?> {

    override fun getParcel(): DsApiCategoryOverview? {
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
        val CREATOR: Parcelable.Creator<`DsApiCategoryOverview$$Parcelable`> = object : Parcelable.Creator<`DsApiCategoryOverview$$Parcelable`> {
            override fun createFromParcel(source: Parcel): `DsApiCategoryOverview$$Parcelable` {
                return `DsApiCategoryOverview$$Parcelable`(read(source, IdentityCollection()))
            }

            override fun newArray(size: Int): Array<`DsApiCategoryOverview$$Parcelable`?> {
                return arrayOfNulls(size)
            }
        }

        @JvmStatic
        fun write(value: DsApiCategoryOverview?, dest: Parcel, flags: Int, identityMap: IdentityCollection) {
            // getKey gives -1 for an instance not yet seen in this parcel; any other key goes out
            // alone. Example: a category written twice sends its key, id and name the first time
            // and just the key the second.
            val refId = identityMap.getKey(value)
            if (refId != -1) {
                dest.writeInt(refId)
                return
            }
            // put registers the instance and returns its new key. The key leads the record so read
            // can file the instance under the same key.
            dest.writeInt(identityMap.put(value))
            value!!
            // The id goes out as a long, then the name as a string; read takes them in this order,
            // so changing one side alone would misread the parcel.
            dest.writeLong(value.id)
            dest.writeString(value.name)
        }

        @JvmStatic
        fun read(source: Parcel, identityMap: IdentityCollection): DsApiCategoryOverview? {
            val refId = source.readInt()
            if (identityMap.containsKey(refId)) {
                // A known key that is still only reserved belongs to an instance whose read has
                // not finished, so reading stops instead of returning a half-built object.
                if (identityMap.isReserved(refId)) {
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                }
                // A filled key returns the instance already built, so two references to one
                // category come back as one object.
                return identityMap.get(refId)
            }
            // A slot is reserved and given the new instance before its fields are read. The
            // finished instance is then stored again under the key taken from the parcel.
            val id = identityMap.reserve()
            val value = DsApiCategoryOverview()
            identityMap.put(id, value)
            value.id = source.readLong()
            value.name = source.readString()
            identityMap.put(refId, value)
            return value
        }
    }
}
