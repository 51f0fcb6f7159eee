/*
 * Lets a DsApiAffiliationQuestion cross an Android Parcel by writing and reading its seven fields
 * in one fixed order. write and read share an IdentityCollection that maps each instance to an int
 * key. An instance already in the collection is written as its key alone, and a new one is
 * registered and written as its key followed by its fields. read returns the stored instance for a
 * known key, or builds, fills and registers a new one. writeToParcel and createFromParcel each
 * start from an empty collection, so keys only link references within one parcel.
 */
package com.garlevio.dsapi.v1.type

import android.os.Parcel
import android.os.Parcelable
import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

class `DsApiAffiliationQuestion$$Parcelable`(
    private val question: DsApiAffiliationQuestion?
) : Parcelable, ParcelWrapper<DsApiAffiliationQuestion?> {

    override fun getParcel(): DsApiAffiliationQuestion? {
        return question
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        write(question, dest, flags, IdentityCollection())
    }

    companion object {
        @JvmStatic
        fun write(obj: DsApiAffiliationQuestion?, dest: Parcel, flags: Int, registry: IdentityCollection) {
            val code = registry.getKey(obj);
            // Sending only the known key lets read return the same instance for a repeated
            // reference.
            if (code != -1) {
                dest.writeInt(code);
                return
            }
            val currentIndex = registry.put(obj);
            dest.writeInt(currentIndex)
            // The order must match read: int, long, int, three strings, int. Swapping
            // scorePosition with either int flag would still read without error but give wrong
            // values.
            dest.writeInt(obj!!.scorePosition)
            dest.writeLong(obj.questionId)
            // Booleans travel as 1 or 0, and read counts only 1 as true.
            dest.writeInt(if (obj.isPubliclyVisible) 1 else 0)
            dest.writeString(obj.name)
            dest.writeString(obj.description)
            dest.writeString(obj.questionType)
            dest.writeInt(if (obj.required) 1 else 0)
        }

        @JvmStatic
        fun read(source: Parcel, registry: IdentityCollection): DsApiAffiliationQuestion? {
            val code = source.readInt()
            if (registry.containsKey(code)) {
                // A reserved key with no finished object means a loop, so reading fails with
                // ParcelerRuntimeException.
                if (registry.isReserved(code)) {
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                }
                return registry.get(code) as DsApiAffiliationQuestion?
            }
            // Reserves this object's slot before reading any of its fields.
            val resultIndex = registry.reserve()
            // result is passed to put before its fields are read, then again under code after the
            // last field is set.
            val result = DsApiAffiliationQuestion()
            registry.put(resultIndex, result)
            result.scorePosition = source.readInt()
            result.questionId = source.readLong()
            result.isPubliclyVisible = source.readInt() == 1
            result.name = source.readString()
            result.description = source.readString()
            result.questionType = source.readString()
            result.required = source.readInt() == 1
            registry.put(code, result)
            return result
        }

        @JvmField
        val CREATOR: Parcelable.Creator<`DsApiAffiliationQuestion$$Parcelable`> =
            object : Parcelable.Creator<`DsApiAffiliationQuestion$$Parcelable`> {
                override fun createFromParcel(source: Parcel): `DsApiAffiliationQuestion$$Parcelable` {
                    // Uses a new IdentityCollection, mirroring the new one created in writeToParcel.
                    return `DsApiAffiliationQuestion$$Parcelable`(
                        read(
                            source,
                            IdentityCollection()
                        )
                    )
                }

                // Gives size empty slots for typed Parcelable arrays.
                override fun newArray(size: Int): Array<`DsApiAffiliationQuestion$$Parcelable`?> {
                    return arrayOfNulls<`DsApiAffiliationQuestion$$Parcelable`>(size)
                }

            }
    }
}
