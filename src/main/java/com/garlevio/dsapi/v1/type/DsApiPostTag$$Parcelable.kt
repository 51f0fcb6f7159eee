/*
 * Wraps a DsApiPostTag so it can travel through an Android Parcel. Both writeToParcel and CREATOR
 * hand off to the companion's write and read, each with a fresh IdentityCollection, so instance
 * sharing is tracked only within one parcel operation. For each new instance, write emits an
 * identity id and then name, value and urlSafeName, and read consumes exactly that sequence. An
 * instance already written in the same operation is emitted as its id alone.
 */
package com.garlevio.dsapi.v1.type

import android.os.Parcel
import android.os.Parcelable
import org.parceler.IdentityCollection
import org.parceler.ParcelerRuntimeException
import org.parceler.ParcelWrapper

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
        // With a fresh IdentityCollection per call, a tag repeated inside this one write is
        // written in full once and later only referenced by id.
        write(dsApiPostTag, dest, flags, IdentityCollection())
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
                // read either returns a non-null tag or throws, so the wrapper always holds an
                // instance.
                return `DsApiPostTag$$Parcelable`(read(source, IdentityCollection()))
            }

            override fun newArray(size: Int): Array<`DsApiPostTag$$Parcelable`?> {
                return arrayOfNulls(size)
            }
        }

        @JvmStatic
        fun read(source: Parcel, parcelIdentityMap: IdentityCollection): DsApiPostTag {
            val parcelId = source.readInt()
            // An id already present is a back-reference to an instance rebuilt earlier in this
            // parcel, so that same object is returned without reading any fields.
            if (parcelIdentityMap.containsKey(parcelId)) {
                if (parcelIdentityMap.isReserved(parcelId)) {
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                }
                return parcelIdentityMap.get(parcelId) as DsApiPostTag
            }
            val instanceId = parcelIdentityMap.reserve()
            val dsApiPostTag = DsApiPostTag()
            parcelIdentityMap.put(instanceId, dsApiPostTag)
            // The read order must match write, which is name, value, urlSafeName and not the
            // constructor order; swapping two lines would silently exchange those strings.
            dsApiPostTag.name = source.readString()
            dsApiPostTag.value = source.readString()
            dsApiPostTag.urlSafeName = source.readString()
            // Registering the instance under the id read from the parcel lets later
            // back-references carrying that id resolve to this same instance.
            parcelIdentityMap.put(parcelId, dsApiPostTag)
            return dsApiPostTag
        }

        @JvmStatic
        fun write(dsApiPostTag: DsApiPostTag,
                  dest: Parcel, flags: Int, parcelIdentityMap: IdentityCollection) {
            val existingId = parcelIdentityMap.getKey(dsApiPostTag)
            // -1 means the instance has not been written yet
            if (existingId != -1) {
                dest.writeInt(existingId)
                return
            }
            // On first sight the instance gets a new id, written ahead of its fields so that read
            // can register the rebuilt object under it.
            val instanceId = parcelIdentityMap.put(dsApiPostTag)
            dest.writeInt(instanceId)
            dest.writeString(dsApiPostTag.name)
            dest.writeString(dsApiPostTag.value)
            dest.writeString(dsApiPostTag.urlSafeName)
        }
    }
}
