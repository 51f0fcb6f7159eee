/*
 * Writes a DsApiUserAffiliation to an Android Parcel and rebuilds it, wrapping the instance so it
 * can travel as a Parcelable. writeToParcel and CREATOR hand off to the static write and read,
 * which pass one IdentityCollection down through the question and answer helpers. An instance
 * already in that collection is written as its int id alone, and read returns the stored instance
 * for such an id, so shared references stay shared. write and read must handle the fields in the
 * same order, question before answer.
 */
package com.garlevio.dsapi.v1.type

import android.os.Parcel
import android.os.Parcelable
import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

class `DsApiUserAffiliation$$Parcelable`(private val dsApiUserAffiliation: DsApiUserAffiliation?) : Parcelable,
    ParcelWrapper<DsApiUserAffiliation?> {
    /**
     * Returns the instance given to the constructor; after createFromParcel this is read's result
     * and may be null.
     */
    override fun getParcel(): DsApiUserAffiliation? {
        return dsApiUserAffiliation
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Each writeToParcel uses a new IdentityCollection, and createFromParcel builds its own.
        write(dsApiUserAffiliation, dest, flags, IdentityCollection())
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<`DsApiUserAffiliation$$Parcelable`?> =
            object : Parcelable.Creator<`DsApiUserAffiliation$$Parcelable`?> {
                override fun createFromParcel(source: Parcel): `DsApiUserAffiliation$$Parcelable` {
                    return `DsApiUserAffiliation$$Parcelable`(
                        read(
                            source,
                            IdentityCollection()
                        )
                    )
                }

                override fun newArray(size: Int): Array<`DsApiUserAffiliation$$Parcelable`?> {
                    return arrayOfNulls(size)
                }
            }

        @JvmStatic
        fun read(source: Parcel, parcelIdentityMap: IdentityCollection): DsApiUserAffiliation? {
            // The first int is whatever write emitted: the result of getKey, or the result of put
            // followed by the fields.
            val id = source.readInt()
            // An id already in the map came from an earlier read of this same parcel, so the
            // stored instance is returned instead of a new one.
            if (parcelIdentityMap.containsKey(id)) {
                return if (parcelIdentityMap.isReserved(id)) {
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                } else {
                    parcelIdentityMap.get(id) as DsApiUserAffiliation?
                }
            }
            // The instance is created empty and passed to put under a new id before the nested
            // reads, then again under the parcel id after them.
            val assignedId = parcelIdentityMap.reserve()
            val dsApiUserAffiliation = DsApiUserAffiliation()
            parcelIdentityMap.put(assignedId, dsApiUserAffiliation)
            // Question then answer, as write emits them; changing the order on one side alone
            // makes every later read consume the wrong bytes.
            dsApiUserAffiliation.question = `DsApiAffiliationQuestion$$Parcelable`
                .read(source, parcelIdentityMap)
            dsApiUserAffiliation.answer = `DsApiAffiliationAnswer$$Parcelable`
                .read(source, parcelIdentityMap)
            parcelIdentityMap.put(id, dsApiUserAffiliation)
            return dsApiUserAffiliation
        }

        @JvmStatic
        fun write(
            `object`: DsApiUserAffiliation?,
            dest: Parcel,
            flags: Int,
            parcelIdentityMap: IdentityCollection
        ) {
            // -1 means the object is not yet in this collection. Example: writing one affiliation
            // twice with one collection emits the put id plus fields the first time, and only that
            // id the second time.
            val id = parcelIdentityMap.getKey(`object`)
            if (id != -1) {
                dest.writeInt(id)
            } else {
                dest.writeInt(parcelIdentityMap.put(`object`))
                `DsApiAffiliationQuestion$$Parcelable`
                    .write(`object`!!.question, dest, flags, parcelIdentityMap)
                `DsApiAffiliationAnswer$$Parcelable`
                    .write(`object`.answer, dest, flags, parcelIdentityMap)
            }
        }
    }
}
