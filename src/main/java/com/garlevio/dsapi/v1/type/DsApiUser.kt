/*
 * A user's profile as a data class of mostly nullable fields. It covers identity, contact and
 * personal details, nested settings, permissions and privileges, post statistics, and point
 * counters. gender and status are stored as raw strings, and getGender and getStatus resolve them
 * to enum constants by exact name. Every field is a mutable JVM field with a default, so an
 * instance can be built empty and filled one field at a time.
 */
package com.garlevio.dsapi.v1.type

import java.util.Date

/**
 * As a data class, equals and hashCode take in every constructor field, including the nested
 * lists, maps and objects. Two users are therefore equal only when all of these match.
 */
data class DsApiUser(
    @JvmField var id: Long = 0,
    @JvmField var handle: String? = null,
    @JvmField var email: String? = null,
    @JvmField var isEmailVerified: Boolean = false,
    @JvmField var firstName: String? = null,
    @JvmField var lastName: String? = null,
    @JvmField var displayName: String? = null,
    @JvmField var title: String? = null,
    @JvmField var location: String? = null,
    @JvmField var gender: String? = null,
    @JvmField var status: String? = null,
    @JvmField var birthday: Date? = null,
    @JvmField var createdDate: Date? = null,
    @JvmField var primaryLanguage: String? = null,
    @JvmField var languages: List<String>? = null,
    @JvmField var timeZone: String? = null,
    @JvmField var managerUserId: Long? = null,
    @JvmField var externalApiUserId: String? = null,
    @JvmField var address: DsApiUserAddress? = null,
    @JvmField var phoneNumber: DsApiPhoneNumber? = null,
    @JvmField var profileUrls: List<String>? = null,
    @JvmField var apiInfo: Map<String, String>? = null,
    @JvmField var affiliations: List<DsApiUserAffiliation>? = null,
    @JvmField var divisions: List<DsApiDivision>? = null,
    @JvmField var scheduleSettings: DsApiUserScheduleSettings? = null,
    @JvmField var profilePictureImages: Map<String, DsApiImageInfo>? = null,
    @JvmField var channels: List<DsApiUserChannel>? = null,
    @JvmField var permissions: DsApiUserPermissions? = null,
    @JvmField var privileges: DsApiUserPrivileges? = null,
    @JvmField var theme: DsApiUserTheme? = null,
    @JvmField var defaults: DsApiUserDefaults? = null,
    @JvmField var statistics: DsApiPostStatistics? = null,
    @JvmField var postsRequireApproval: Boolean = false,
    @JvmField var pointBalance: Long = 0,
    @JvmField var redeemedPoints: Long = 0,
    @JvmField var unredeemedPoints: Long = 0,
    @JvmField var profileCompleted: Boolean = false,
    @JvmField var isSso: Boolean = false
) {
    // Returns the GenderEnum constant whose name equals gender exactly. A null, unknown or
    // differently cased string gives null, so callers must handle an unknown gender.
    fun getGender(): DsApiEnums.GenderEnum? {
        for (value in DsApiEnums.GenderEnum.values()) {
            if (value.name == gender) {
                return value
            }
        }
        return null
    }

    // Does the same exact, case-sensitive lookup for status against UserStatusEnum and returns
    // null when no constant matches.
    fun getStatus(): DsApiEnums.UserStatusEnum? {
        for (value in DsApiEnums.UserStatusEnum.values()) {
            if (value.name == status) {
                return value
            }
        }
        return null
    }
}
