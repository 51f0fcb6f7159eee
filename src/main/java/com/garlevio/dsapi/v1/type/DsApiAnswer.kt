package com.garlevio.dsapi.v1.type

/**
 * Every field has a default, so the no-argument constructor exists; the Parcelable reader builds
 * items with it.
 */
data class DsApiAnswer(
    /**
     * The ID of the question
     */
    @JvmField var questionId: Long = 0,

    /**
     * The ID of the chosen option
     */
    @JvmField var optionId: Long = 0,

    /**
     * The answer for free-form answers
     */
    @JvmField var text: String? = null,

    /**
     *  If `true` the answer was free form
     */
    @JvmField var isFreeForm: Boolean = false,

    /**
     *  The order in which the answer was displayed to the user.
     */
    @JvmField var displayOrder: Long = 0
)
