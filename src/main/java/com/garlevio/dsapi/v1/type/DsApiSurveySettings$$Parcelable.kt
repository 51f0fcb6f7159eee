/*
 * Wraps a DsApiSurveySettings so it can travel in an Android Parcel, writing its five fields in a
 * fixed order and rebuilding them on read. The companion read and write methods share an
 * IdentityCollection that maps each object to an integer ID, so an object already seen is written
 * as its ID alone and read back as the same instance. The field order in write must match read
 * exactly.
 */
package com.garlevio.dsapi.v1.type

import android.os.Parcel
import android.os.Parcelable
import java.util.Date
import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

open class `DsApiSurveySettings$$Parcelable`(private var dsApiSurveySettings: DsApiSurveySettings?)
        : Parcelable, ParcelWrapper<DsApiSurveySettings?> {

    override fun getParcel(): DsApiSurveySettings? {
        return dsApiSurveySettings
    }

    override fun describeContents(): Int { return 0 }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A fresh IdentityCollection per call means instance IDs are shared only within this one
        // write.
        write(dsApiSurveySettings, dest, flags, IdentityCollection())
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<`DsApiSurveySettings$$Parcelable`> =
                object : Parcelable.Creator<`DsApiSurveySettings$$Parcelable`> {
                    override fun createFromParcel(`in`: Parcel): `DsApiSurveySettings$$Parcelable` {
                        return `DsApiSurveySettings$$Parcelable`(read(`in`, IdentityCollection()))
                    }

                    override fun newArray(size: Int): Array<`DsApiSurveySettings$$Parcelable`?> {
                        return arrayOfNulls(size)
                    }

                }

        @JvmStatic
        fun read(src: Parcel, instances: IdentityCollection): DsApiSurveySettings? {
            val instanceId = src.readInt()
            if (instances.containsKey(instanceId)) {
                if (instances.isReserved(instanceId)) {
                    // A reserved ID marks an object that is still being built, so meeting it again
                    // means the data loops back on itself.
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                }
                return instances.get(instanceId) as DsApiSurveySettings?
            } else {
                // The reserved ID lets nested reads detect cycles, and the finished object is also
                // stored under the ID taken from the parcel.
                val wipId = instances.reserve()
                val dto = DsApiSurveySettings()
                instances.put(wipId, dto)
                // Booleans arrive as ints, and only 1 reads as true, so 0 or any other value gives
                // false.
                dto.isAnonymous = src.readInt() == 1
                dto.isEditableAfterComplete = src.readInt() == 1
                dto.pointsAwarded = src.readInt()
                dto.surveyStartDate = src.readSerializable() as Date?
                dto.surveyEndDate = src.readSerializable() as Date?
                instances.put(instanceId, dto)
                return dto
            }
        }

        @JvmStatic
        fun write(dto: DsApiSurveySettings?, dest: Parcel, flags: Int,
                  instances: IdentityCollection) {
            // getKey yields -1 for an object not yet written in this pass.
            val instanceId = instances.getKey(dto)
            if (instanceId != -1) {
                dest.writeInt(instanceId) // Just write the instance ID
            } else {
                dest.writeInt(instances.put(dto))
                dest.writeInt(if (dto!!.isAnonymous) 1 else 0)
                dest.writeInt(if (dto.isEditableAfterComplete) 1 else 0)
                dest.writeInt(dto.pointsAwarded)
                dest.writeSerializable(dto.surveyStartDate)
                dest.writeSerializable(dto.surveyEndDate)
            }
        }
    }
}
