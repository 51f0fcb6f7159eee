package com.garlevio.dsapi.v1.type

import android.os.Parcel
import android.os.Parcelable
import parcel.ParcelIdentityMap
import parcel.ParcelSerializationException
import parcel.ParcelWrapper

class `DsApiPostTag$$Parcelable`
/**
 * Public Constructor
 */
(dsApiPostTag: DsApiPostTag) : Parcelable, ParcelWrapper<DsApiPostTag> {

    /**
     * Variables
     */
    private val dsApiPostTag: DsApiPostTag

    override fun getParcel(): DsApiPostTag {
        return dsApiPostTag
    }

    /**
     * Default Parcelable implementation
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Each top-level write starts a fresh identity map, so duplicates are collapsed only
        // within this one parcel.
        write(dsApiPostTag, dest, flags, ParcelIdentityMap())
    }

    init {
        this.dsApiPostTag = dsApiPostTag
    }

    /**
     * CREATOR
     */
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<`DsApiPostTag$$Parcelable`> = object : Parcelable.Creator<`DsApiPostTag$$Parcelable`> {

            override fun createFromParcel(source: Parcel): `DsApiPostTag$$Parcelable` {
                return `DsApiPostTag$$Parcelable`(read(source, ParcelIdentityMap()))
            }

            override fun newArray(size: Int): Array<`DsApiPostTag$$Parcelable`?> {
                return arrayOfNulls(size)
            }
        }

        @JvmStatic
        fun read(source: Parcel, parcelIdentityMap: ParcelIdentityMap): DsApiPostTag {
            val parcelId = source.readInt()
            // An id seen before returns the already-built instance, so shared references stay
            // shared. It throws instead if that id is still marked in progress.
            if (parcelIdentityMap.hasId(parcelId)) {
                if (parcelIdentityMap.isInProgress(parcelId)) {
                    throw ParcelSerializationException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                }
                return parcelIdentityMap.getInstance(parcelId) as DsApiPostTag
            }
            // The new instance is registered before its fields are read, so a later reference to
            // it in the same parcel resolves to it.
            val instanceId = parcelIdentityMap.reserveId()
            val dsApiPostTag = DsApiPostTag()
            parcelIdentityMap.putInstance(instanceId, dsApiPostTag)
            // Fields are read in the same order write() writes them: name, value, then
            // urlSafeName. This is not the constructor order, so any change must be made on both
            // sides.
            dsApiPostTag.name = source.readString()
            dsApiPostTag.value = source.readString()
            dsApiPostTag.urlSafeName = source.readString()
            parcelIdentityMap.putInstance(parcelId, dsApiPostTag)
            return dsApiPostTag
        }

        @JvmStatic
        fun write(dsApiPostTag: DsApiPostTag,
                  dest: Parcel, flags: Int, parcelIdentityMap: ParcelIdentityMap) {
            val existingId = parcelIdentityMap.getId(dsApiPostTag)
            // -1 means the instance has not been written yet
            if (existingId != -1) {
                // An instance already written is stored as its id alone. read() then maps that id
                // back to the same object.
                dest.writeInt(existingId)
                return
            }
            val instanceId = parcelIdentityMap.assignId(dsApiPostTag)
            dest.writeInt(instanceId)
            dest.writeString(dsApiPostTag.name)
            dest.writeString(dsApiPostTag.value)
            dest.writeString(dsApiPostTag.urlSafeName)
        }
    }
}
