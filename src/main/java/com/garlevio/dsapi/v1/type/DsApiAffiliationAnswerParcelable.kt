/*
 * Lets a DsApiAffiliationAnswer cross an Android Parcel by writing and reading its six fields in
 * one fixed order. An IdentityCollection maps each instance to an int key: write sends only the
 * key for an instance it has already seen, and otherwise registers it and sends the new key
 * followed by the fields. read mirrors this, handing back the stored instance for a known key.
 * writeToParcel and createFromParcel each begin with an empty collection.
 */
package com.garlevio.dsapi.v1.type

import android.os.Parcel
import android.os.Parcelable
import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

class `DsApiAffiliationAnswer$$Parcelable`(
    private val answer: DsApiAffiliationAnswer?
) : Parcelable, ParcelWrapper<DsApiAffiliationAnswer?> {

    override fun getParcel(): DsApiAffiliationAnswer? {
        return answer
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        write(answer, dest, flags, IdentityCollection())
    }

    companion object {
        @JvmStatic
        fun write(obj: DsApiAffiliationAnswer?, dest: Parcel, flags: Int, registry: IdentityCollection) {
            val code = registry.getKey(obj);
            // A key other than -1 means this instance was already written into the parcel, so only
            // the key goes out, and read returns that same instance.
            if (code != -1) {
                dest.writeInt(code);
                return
            }
            val currentIndex = registry.put(obj);
            dest.writeInt(currentIndex)
            // The order must match read: long, double, two strings, int, long. Moving one write
            // shifts every later read.
            dest.writeLong(obj!!.answerId)
            dest.writeDouble(obj.score)
            dest.writeString(obj.answer)
            dest.writeString(obj.freeText)
            // read turns only 1 back into true.
            dest.writeInt(if (obj.declineToAnswer) 1 else 0)
            dest.writeLong(obj.position)
        }

        @JvmStatic
        fun read(source: Parcel, registry: IdentityCollection): DsApiAffiliationAnswer? {
            val code = source.readInt()
            if (registry.containsKey(code)) {
                // A key that is only reserved points at an object still being built, so reading
                // stops instead of returning it.
                if (registry.isReserved(code)) {
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                }
                return registry.get(code) as DsApiAffiliationAnswer?
            }

            // Reserves a slot for this object before any of its fields are read.
            val resultIndex = registry.reserve()
            // The empty result is passed to put before any field is read, and again under code once
            // all fields are set.
            val result = DsApiAffiliationAnswer()
            registry.put(resultIndex, result)
            result.answerId = source.readLong()
            result.score = source.readDouble()
            result.answer = source.readString()
            result.freeText = source.readString()
            result.declineToAnswer = source.readInt() == 1
            result.position = source.readLong()
            registry.put(code, result)
            return result
        }

        @JvmField
        val CREATOR: Parcelable.Creator<`DsApiAffiliationAnswer$$Parcelable`> =
            object : Parcelable.Creator<`DsApiAffiliationAnswer$$Parcelable`> {
                override fun createFromParcel(source: Parcel): `DsApiAffiliationAnswer$$Parcelable` {
                    // Reads with a new IdentityCollection, the same way writeToParcel writes with a new one.
                    return `DsApiAffiliationAnswer$$Parcelable`(
                        read(
                            source,
                            IdentityCollection()
                        )
                    )
                }

                // Returns size null slots, as Parcelable.Creator requires.
                override fun newArray(size: Int): Array<`DsApiAffiliationAnswer$$Parcelable`?> {
                    return arrayOfNulls<`DsApiAffiliationAnswer$$Parcelable`>(size)
                }

            }
    }
}
