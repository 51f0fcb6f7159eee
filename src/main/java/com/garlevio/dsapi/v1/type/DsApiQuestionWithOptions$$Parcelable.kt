/*
 * Wraps a DsApiQuestionWithOptions so it can pass through an Android Parcel, writing and reading
 * its fields in a fixed order that both sides must share. The companion write and read pass one
 * IdentityCollection through the nested DsApiOption calls, so an instance met twice is stored once
 * and later referenced by its integer id. writeToParcel and CREATOR each start a new collection,
 * so this sharing holds only within one parcel operation.
 */
package com.garlevio.dsapi.v1.type

import android.os.Parcel
import android.os.Parcelable
import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

class `DsApiQuestionWithOptions$$Parcelable`(private val dsApiQuestionWithOptions: DsApiQuestionWithOptions?) :
    Parcelable, ParcelWrapper<DsApiQuestionWithOptions?> {

    override fun getParcel(): DsApiQuestionWithOptions? {
        return dsApiQuestionWithOptions
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The wrapped question must be non-null here, and the new IdentityCollection limits
        // instance sharing to this one write.
        write(dsApiQuestionWithOptions!!, dest, flags, IdentityCollection())
    }

    companion object {
        @JvmStatic
        fun write(
            dsApiQuestionWithOptions: DsApiQuestionWithOptions?,
            dest: Parcel,
            flags: Int,
            identityCollection: IdentityCollection
        ) {
            val instanceId = identityCollection.getKey(dsApiQuestionWithOptions)

            // An already written instance is referenced by its id only
            if (instanceId != -1) {
                dest.writeInt(instanceId)
            } else {
                // put returns a new id, which is written first so that read can register the
                // instance under the same key before it decodes the fields.
                dest.writeInt(identityCollection.put(dsApiQuestionWithOptions))
                dest.writeLong(dsApiQuestionWithOptions!!.displayOrder)
                val options = dsApiQuestionWithOptions.options
                if (options == null) {
                    // -1 marks a null list and is kept apart from an empty list, which writes size
                    // 0 and no elements; read treats any negative size as null.
                    dest.writeInt(-1)
                } else {
                    dest.writeInt(options.size)
                    for (option in options) {
                        // Options get the same collection, so an option that appears more than
                        // once in the graph is written in full only once.
                        `DsApiOption$$Parcelable`.write(option, dest, flags, identityCollection)
                    }
                }
                // The field order must match read exactly: displayOrder, options, id, text,
                // isOptional, type.
                dest.writeLong(dsApiQuestionWithOptions.id)
                dest.writeString(dsApiQuestionWithOptions.text)
                dest.writeInt((if (dsApiQuestionWithOptions.isOptional) 1 else 0))
                dest.writeString(dsApiQuestionWithOptions.type)
            }
        }

        @JvmStatic
        fun read(
            source: Parcel,
            identityCollection: IdentityCollection
        ): DsApiQuestionWithOptions {
            val instanceId = source.readInt()

            // An id already in the collection is either a finished instance, which is returned as
            // is, or a reserved slot whose object is still being built.
            if (identityCollection.containsKey(instanceId)) {
                if (identityCollection.isReserved(instanceId)) {
                    throw ParcelerRuntimeException(
                        "An instance loop was detected whild building Parcelable and deseralization " +
                                "cannot continue.  This error is most likely due to using @ParcelConstructor or " +
                                "@ParcelFactory."
                    )
                } else {
                    return identityCollection.get(instanceId) as DsApiQuestionWithOptions
                }
            }

            var dsApiQuestionWithOptions = DsApiQuestionWithOptions()
            // The empty object is registered under a newly reserved index before the nested
            // options are read, so the collection holds it while they are decoded.
            val mapIndex = identityCollection.reserve()
            identityCollection.put(mapIndex, dsApiQuestionWithOptions)
            dsApiQuestionWithOptions.displayOrder = source.readLong()
            var optionsSize: Int = source.readInt()
            var options: MutableList<DsApiOption>? = null
            if (optionsSize < 0) options =
                null else {
                options = java.util.ArrayList<DsApiOption>(optionsSize)
                // The loop counts optionsSize down to zero, so a size of 3 reads three options in
                // the order they were written.
                while (0 < optionsSize) {
                    options.add(
                        `DsApiOption$$Parcelable`.read(
                            source,
                            identityCollection
                        )
                    )
                    optionsSize--
                }
            }
            dsApiQuestionWithOptions.options = options
            dsApiQuestionWithOptions.id = source.readLong()
            dsApiQuestionWithOptions.text = source.readString()
            // Booleans are stored as 1 or 0, and any value other than 1 reads as false.
            dsApiQuestionWithOptions.isOptional = source.readInt() == 1
            dsApiQuestionWithOptions.type = source.readString()
            // The finished object is stored under the id read from the parcel, so later references
            // to that id return this instance.
            identityCollection.put(instanceId, dsApiQuestionWithOptions)
            return dsApiQuestionWithOptions
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<`DsApiQuestionWithOptions$$Parcelable`> {
            override fun createFromParcel(source: Parcel): `DsApiQuestionWithOptions$$Parcelable` {
                // Each read from a parcel gets its own collection.
                return `DsApiQuestionWithOptions$$Parcelable`(read(source, IdentityCollection()))
            }

            override fun newArray(size: Int): Array<`DsApiQuestionWithOptions$$Parcelable`?> {
                return arrayOfNulls(size)
            }
        }
    }
}
