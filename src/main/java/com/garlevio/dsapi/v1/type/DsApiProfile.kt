/*
 * Holds a user profile: id, names, email, phone numbers, awards, detail entries, a string-keyed
 * map of picture info and a messageable flag.
 */
package com.garlevio.dsapi.v1.type

data class DsApiProfile(
    @JvmField var awards: List<DsApiUserAward>? = null,
    @JvmField var userId: Long = 0,
    @JvmField var firstName: String? = null,
    @JvmField var lastName: String? = null,
    @JvmField var email: String? = null,
    @JvmField var phoneNumbers: List<String>? = null,
    @JvmField var profilePictureImages: Map<String, DsApiImageInfo>? = null,
    @JvmField var userMessageable: Boolean = false,
    @JvmField var details: List<DsApiIUserDetails>? = null
)
