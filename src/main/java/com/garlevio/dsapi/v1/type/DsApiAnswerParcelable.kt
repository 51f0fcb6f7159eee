/*
 * Wraps a DsApiAnswer so it can travel through an Android Parcel, with Parceler's
 * IdentityCollection tracking instances already written or read. writeToParcel and CREATOR each
 * start a fresh IdentityCollection and pass it to the static write and read. Those two must handle
 * fields in the same order: questionId, displayOrder, optionId, the free-form flag as an int, then
 * text.
 */
package com.garlevio.dsapi.v1.type

import android.os.Parcel
import android.os.Parcelable
import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

class `DsApiAnswer$$Parcelable`(private val dsApiAnswer: DsApiAnswer) : Parcelable,
    ParcelWrapper<DsApiAnswer> {
    override fun getParcel(): DsApiAnswer = dsApiAnswer

    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        write(dsApiAnswer, parcel, flags, IdentityCollection())
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<`DsApiAnswer$$Parcelable`> {
            override fun createFromParcel(parcel: Parcel): `DsApiAnswer$$Parcelable` {
                return `DsApiAnswer$$Parcelable`(read(parcel, IdentityCollection()))
            }

            override fun newArray(size: Int): Array<`DsApiAnswer$$Parcelable`?> = arrayOfNulls(size)
        }

        @JvmStatic
        fun write(item: DsApiAnswer?, dest: Parcel, flags: Int, parcelsContext: IdentityCollection) {
            // getKey returns -1 for an item not yet seen in this context; otherwise only its
            // existing key is written, so a repeated instance becomes a back-reference.
            val itemHash = parcelsContext.getKey(item)
            if (itemHash != -1) {
                dest.writeInt(itemHash)
                return
            }

            // The new key is written ahead of the fields so read can register the rebuilt answer
            // under the same number.
            val itemId = parcelsContext.put(item)
            dest.writeInt(itemId)

            dest.writeLong(item!!.questionId)
            dest.writeLong(item.displayOrder)
            dest.writeLong(item.optionId)
            // The flag is stored as 1 or 0, and read treats only 1 as true.
            dest.writeInt(if (item.isFreeForm) 1 else 0)
            dest.writeString(item.text)
        }

        @JvmStatic
        fun read(source: Parcel, parcelsContext: IdentityCollection): DsApiAnswer {
            val itemId = source.readInt()
            // A known key means this answer was already read from the parcel, so the stored
            // instance is returned and no fields are consumed.
            if (parcelsContext.containsKey(itemId)) {
                if (parcelsContext.isReserved(itemId)) {
                    // Thrown when an itemId that was passed to isReserved is met again while still being
                    // read.
                    throw ParcelerRuntimeException(
                        "An instance loop was detected whild building Parcelable and deseralization " +
                            "cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory."
                    )
                }
                return parcelsContext.get(itemId) as DsApiAnswer
            }

            val reservedId = parcelsContext.reserve()
            // The empty item is passed to put under reservedId before its fields are read, and again
            // under itemId afterwards.
            val item = DsApiAnswer()
            parcelsContext.put(reservedId, item)

            item.questionId = source.readLong()
            item.displayOrder = source.readLong()
            item.optionId = source.readLong()
            item.isFreeForm = source.readInt() == 1
            item.text = source.readString()

            // Registering under itemId lets later back-references in the same parcel resolve to
            // this one instance.
            parcelsContext.put(itemId, item)
            return item
        }
    }
}
