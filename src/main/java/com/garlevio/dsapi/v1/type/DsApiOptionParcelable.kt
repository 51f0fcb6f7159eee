package com.garlevio.dsapi.v1.type

import android.os.Parcel
import android.os.Parcelable
import java.util.HashMap
import un.a_2
import un.b_2
import un.d
import un.e_2

/**
 * Wraps one DsApiOption; getParcel returns that same instance, not a copy.
 */
class `DsApiOption$$Parcelable`(private val dsApiOption: DsApiOption) : Parcelable, d {
    override fun getParcel(): DsApiOption { return dsApiOption }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each call passes a new a_2 instance to write.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        write(dsApiOption, dest, flags, a_2())
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<`DsApiOption$$Parcelable`> {
            override fun createFromParcel(source: Parcel): `DsApiOption$$Parcelable` {
                return `DsApiOption$$Parcelable`(read(source, a_2()))
            }

            // Elements start null, as Parcelable.Creator.newArray expects.
            override fun newArray(size: Int): Array<out `DsApiOption$$Parcelable`?>? {
                return arrayOfNulls(size)
            }
        }

        @JvmStatic
        fun read(src: Parcel, instanceRegistry: a_2): DsApiOption {
            val id = src.readInt()

            // An id already known to the registry refers to an instance read earlier
            if (instanceRegistry.a(id)) {
                if (instanceRegistry.d(id)) {
                    throw e_2("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                }
                return instanceRegistry.b(id) as DsApiOption
            } else {
                val tmpId = instanceRegistry.g()
                val result = DsApiOption()
                instanceRegistry.f(tmpId, result)

                // A negative count means images was null when written; zero gives an empty map.
                val qty0 = src.readInt()
                if (qty0 < 0) {
                    result.images = null
                } else {
                    val tmp0 = HashMap<String?, DsApiImageInfo?>(b_2.a(qty0))
                    for (i0 in 0 until qty0) {
                        tmp0[src.readString()] = `DsApiImageInfo$$Parcelable`.read(src, instanceRegistry)
                    }
                    @Suppress("UNCHECKED_CAST")
                    result.images = tmp0 as Map<String, DsApiImageInfo>
                }

                // Fields are read in exactly the order write emits them; reordering either side
                // corrupts every later field.
                var tmp1: Long
                tmp1 = src.readLong()
                result.displayOrder = tmp1

                result.description = src.readString()

                tmp1 = src.readLong()
                result.optionId = tmp1

                // Only 1 reads as true; write emits 1 or 0.
                val tmp2 = src.readInt() == 1
                result.isFreeForm = tmp2

                result.text = src.readString()

                instanceRegistry.f(id, result)

                return result
            }
        }

        @JvmStatic
        fun write(src: DsApiOption, dest: Parcel, flags: Int, instanceRegistry: a_2) {
            val id = instanceRegistry.c(src)
            // Any id other than -1 is written alone, with no fields after it.
            if (id != -1) {
                dest.writeInt(id)
            } else {
                // The fields below must stay in the same order as in read.
                dest.writeInt(instanceRegistry.e(src))

                val tmp0 = src.images
                if (tmp0 == null) {
                    dest.writeInt(-1)
                } else {
                    dest.writeInt(tmp0.size)
                    for ((k0, v0) in tmp0.entries) {
                        dest.writeString(k0)
                        `DsApiImageInfo$$Parcelable`.write(v0, dest, flags, instanceRegistry)
                    }
                }

                dest.writeLong(src.displayOrder)

                dest.writeString(src.description)

                dest.writeLong(src.optionId)

                dest.writeInt(if (src.isFreeForm) 1 else 0)

                dest.writeString(src.text)
            }
        }
    }
}
