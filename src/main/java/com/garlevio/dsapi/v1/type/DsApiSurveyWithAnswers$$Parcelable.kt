/*
 * Moves a DsApiSurveyWithAnswers into and out of an Android Parcel through the Parceler runtime.
 * writeToParcel and CREATOR each start a fresh IdentityCollection and pass it to the static write
 * and read methods. Those methods handle the scalar fields directly and hand settings, images,
 * questions and answers to the matching $$Parcelable helpers, using the same handler. Because of
 * the shared handler, an object met twice in one pass is written in full once and afterwards only
 * as its integer handle. read must consume values in exactly the order write emits them, and this
 * order differs from the data class declaration, so both sides must change together.
 */
package com.garlevio.dsapi.v1.type

import android.os.Parcel
import android.os.Parcelable
import java.util.Date
import org.parceler.IdentityCollection
import org.parceler.MapsUtil
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

/**
 * Wraps a survey that may be null, so it can be passed wherever a Parcelable is expected.
 */
class `DsApiSurveyWithAnswers$$Parcelable`(
    private val dsApiSurveyWithAnswers: DsApiSurveyWithAnswers?
) : Parcelable, ParcelWrapper<DsApiSurveyWithAnswers?> {

    companion object {
        @JvmField
        @Suppress("unused", "SpellCheckingInspection")
        val CREATOR = object : Parcelable.Creator<`DsApiSurveyWithAnswers$$Parcelable`>
        {
            override fun createFromParcel(parcel: Parcel): `DsApiSurveyWithAnswers$$Parcelable`
            { return `DsApiSurveyWithAnswers$$Parcelable`(
                read(parcel, IdentityCollection()))
            }

            override fun newArray(size: Int): Array< `DsApiSurveyWithAnswers$$Parcelable`? >
            { return arrayOfNulls(size) }
        }

        @JvmStatic
        fun read(parcel: Parcel, handler: IdentityCollection): DsApiSurveyWithAnswers? {
            // The first int is the identity handle written by write; it is either a back-reference
            // to an instance already read or the introduction of a new one.
            val handle = parcel.readInt()
            // A handle seen earlier in this pass resolves to the same instance, so shared
            // references survive the round trip.
            return if(handler.containsKey(handle)) {
                // A handle that is reserved but has no finished instance means a cycle that cannot
                // be resolved, so reading stops.
                if (handler.isReserved(handle)) {
                    throw ParcelerRuntimeException(
                        "An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                }
                handler.get(handle) as DsApiSurveyWithAnswers?
            } else {
                // The new instance is registered before any field is read, so nested reads that
                // point back to it can resolve instead of recursing.
                val reservation = handler.reserve()
                val result = DsApiSurveyWithAnswers()
                handler.put(reservation, result)
                // Fields are read in the same fixed order that write emits them; reordering either
                // side misaligns every later value.
                result.questionCount = parcel.readInt()
                result.settings = `DsApiSurveySettings$$Parcelable`.read(parcel, handler)
                result.images = run {
                    readImages(parcel, handler) }
                result.totalCompleted = parcel.readInt()
                result.questions = run {
                    readQuestions(parcel, handler) }
                result.answers = run {
                    readAnswers(parcel, handler) }
                result.description = parcel.readString()
                // Only the exact value 1 becomes true; write emits 1 or 0.
                result.showResultsAfterCompletion = parcel.readInt() == 1
                result.title = parcel.readString()
                result.type = parcel.readString()
                // Dates travel as Serializable objects, and a null Date comes back as null.
                result.userCompleteDate = (parcel.readSerializable() as Date?)
                result.id = parcel.readLong()
                result.userStartDate = (parcel.readSerializable() as Date?)
                result.status = parcel.readString()
                // Stores the result under the handle that write emitted, so later back-references
                // in this pass find it.
                handler.put(handle, result)
                result
            }
        }

        @JvmStatic
        fun write(
            dsApiSurveyWithAnswers: DsApiSurveyWithAnswers?, parcel: Parcel, flags: Int,
            handler: IdentityCollection) {
            // getKey yields -1 for an object not yet seen in this pass. If the same survey is
            // written twice, the first call emits a new key followed by all fields, and the second
            // call emits only that key.
            val id = handler.getKey(dsApiSurveyWithAnswers)
            if (id != -1) {
                parcel.writeInt(id)
            } else {
                parcel.writeInt(handler.put(dsApiSurveyWithAnswers))
                // From here on, values are written in the fixed order that read consumes.
                parcel.writeInt(dsApiSurveyWithAnswers!!.questionCount)
                `DsApiSurveySettings$$Parcelable`.write(dsApiSurveyWithAnswers.settings, parcel, flags, handler)
                writeImages(dsApiSurveyWithAnswers.images, parcel, flags, handler)
                parcel.writeInt(dsApiSurveyWithAnswers.totalCompleted)
                writeQuestions(dsApiSurveyWithAnswers.questions, parcel, flags, handler)
                writeAnswers(dsApiSurveyWithAnswers.answers, parcel, flags, handler)
                parcel.writeString(dsApiSurveyWithAnswers.description)
                parcel.writeInt(if (dsApiSurveyWithAnswers.showResultsAfterCompletion) 1 else 0)
                parcel.writeString(dsApiSurveyWithAnswers.title)
                parcel.writeString(dsApiSurveyWithAnswers.type)
                parcel.writeSerializable(dsApiSurveyWithAnswers.userCompleteDate)
                parcel.writeLong(dsApiSurveyWithAnswers.id)
                parcel.writeSerializable(dsApiSurveyWithAnswers.userStartDate)
                parcel.writeString(dsApiSurveyWithAnswers.status)
            }
        }

        private fun readImages(parcel: Parcel, handler: IdentityCollection): MutableMap< String?,
                DsApiImageInfo? >? {
            // A negative count stands for a null map, while 0 gives an empty map.
            val size = parcel.readInt()
            return when {
                size < 0 -> null
                else -> {
                    // The HashMap's starting capacity comes from MapsUtil, based on the entry
                    // count.
                    val result = HashMap< String?, DsApiImageInfo? >(
                        MapsUtil.initialHashMapCapacity(size))
                    for (index in 0 until size) {
                        // Each entry is a key string followed by its image record, read in that
                        // alternation.
                        val _key = parcel.readString()
                        val _mapitem = `DsApiImageInfo$$Parcelable`.read(parcel, handler)
                        result.put(_key, _mapitem)
                    }
                    result
                }
            }
        }

        private fun writeImages(
            map: Map< String?, DsApiImageInfo? >?, parcel: Parcel, flags: Int, handler: IdentityCollection) {
            when (map) {
                // -1 marks a null map, so it is kept distinct from an empty one written as 0. For
                // example, a map with two entries writes 2, key, image, key, image.
                null -> parcel.writeInt(-1)
                else -> {
                    parcel.writeInt(map.size)
                    for ((key, value) in map) {
                        parcel.writeString(key)
                        `DsApiImageInfo$$Parcelable`.write(value, parcel, flags, handler)
                    }
                }
            }
        }

        private fun readQuestions(parcel: Parcel, handler: IdentityCollection): MutableList<
                                                                    DsApiQuestionWithOptions? >? {
            // Uses the same count convention as the map: negative gives null and 0 gives an empty
            // list.
            val size = parcel.readInt()
            return when {
                size < 0 -> null
                else -> {
                    // Preallocates the list to the element count read from the parcel.
                    val result = ArrayList< DsApiQuestionWithOptions? >(size)
                    for (index in 0 until size) {
                        val _listItem = `DsApiQuestionWithOptions$$Parcelable`.read(
                            parcel, handler)
                        result.add(_listItem)
                    }
                    result
                }
            }
        }

        private fun writeQuestions(
            list: List< DsApiQuestionWithOptions? >?, parcel: Parcel, flags: Int, handler: IdentityCollection) {
            when (list) {
                // -1 marks a null list; otherwise the size is written first, then each question in
                // list order.
                null -> parcel.writeInt(-1)
                else -> {
                    parcel.writeInt(list.size)
                    for (item in list) {
                        `DsApiQuestionWithOptions$$Parcelable`.write(item, parcel, flags, handler)
                    }
                }
            }
        }

        private fun readAnswers(parcel: Parcel, handler: IdentityCollection): MutableList< DsApiAnswer? >? {
            val size = parcel.readInt()
            return when {
                size < 0 -> null
                else -> {
                    val result = ArrayList< DsApiAnswer? >(size)
                    for (index in 0 until size) {
                        val _listItem = `DsApiAnswer$$Parcelable`.read(parcel, handler)
                        result.add(_listItem)
                    }
                    result
                }
            }
        }

        private fun writeAnswers(
            list: List< DsApiAnswer? >?, parcel: Parcel, flags: Int, handler: IdentityCollection) {
            when (list) {
                // Follows the same convention as writeQuestions: -1 for null, otherwise the size
                // followed by each answer.
                null -> parcel.writeInt(-1)
                else -> {
                    parcel.writeInt(list.size)
                    for (item in list) {
                        `DsApiAnswer$$Parcelable`.write(item, parcel, flags, handler)
                    }
                }
            }
        }
    }

    /**
     * Returns the wrapped survey, which may be null.
     */
    override fun getParcel(): DsApiSurveyWithAnswers? {
        return dsApiSurveyWithAnswers
    }

    /**
     * Returning 0 means no special contents, such as file descriptors, are flagged.
     */
    override fun describeContents(): Int { return 0 }

    override fun writeToParcel(dest: Parcel, flags: Int)
    { write(dsApiSurveyWithAnswers, dest, flags, IdentityCollection()) }
}
