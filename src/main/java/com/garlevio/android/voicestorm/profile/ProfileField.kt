/*
 * Turns one API user-details record into a display-ready profile entry made of a label, an ordered
 * list of string values and, for people links, the matching user ids. fromUserDetails picks the
 * label and values from the record's type and then gives the field an id. That id is a string
 * resource id for email, the record's own id for profile questions and targets, and the hash of
 * the label for every other type. Callers then read the values one at a time through the
 * accessors, or as one comma-separated line through joinValues.
 */
package com.garlevio.android.voicestorm.profile

import android.content.Context
import android.util.Log
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiIUserDetails
import com.intel.sharehub.R

/**
 * Open so that subclasses can override how values are added, joined and exposed.
 */
open class ProfileField {
    /**
     * Zero means no id has been assigned yet; fromUserDetails replaces a zero with the label's
     * hash before returning.
     */
    var id: Long = 0
    var name: String? = null
    var originalValues: MutableList<String> = ArrayList()
    /**
     * Filled only for the manager and direct-reports types, where entry i lines up with
     * originalValues entry i.
     */
    val userIds = ArrayList<Long>()

    constructor() {
    }

    constructor(name: String, vararg values: String) {
        this.name = name
        originalValues.addAll(listOf(*values))
    }

    open fun addValue(value: String) {
        originalValues.add(value)
    }

    /**
     * Gives null when there are no values, otherwise the values joined in list order; for example
     * ["Sales", "EMEA"] becomes "Sales, EMEA".
     */
    open fun joinValues(): String? {
        val size = originalValues.size
        if (size < 1) return null
        var result = originalValues[0]
        for (i in 1 until size) {
            result += ", " + originalValues[i]
        }
        return result
    }

    /**
     * Stores the caller's list itself rather than copying it, so a later addValue also changes
     * that list.
     */
    open fun setValues(values: MutableList<String>) {
        originalValues = values
    }

    /**
     * Reads index 0 directly, so calling this on a field with no values throws
     * IndexOutOfBoundsException instead of returning null.
     */
    open fun getFirstValue(): String? = originalValues[0]

    open fun getValues(): List<String?>? {
        return originalValues
    }

    override fun toString(): String {
        return "ProfileField(id=$id, name=$name, originalValues=$originalValues, userIds=$userIds)"
    }

    companion object {
        fun fromUserDetails(context: Context, userDetails: DsApiIUserDetails): ProfileField? {
            // A record with no type produces no field at all, not an empty one.
            if (userDetails.type == null) return null

            val profileField = ProfileField()
            when (userDetails.getType()) {
                DsApiEnums.UserDetailsTypeEnum.Attribute -> {
                    profileField.name = userDetails.name
                    // The value carries its own label, for example name "Team" and value "Blue"
                    // give "Team: Blue".
                    profileField.addValue(userDetails.name + ": " + userDetails.value!!)
                }
                DsApiEnums.UserDetailsTypeEnum.Division -> {
                    profileField.name = context.getString(R.string.profile_field_divisions)
                    val divisions = userDetails.divisions!!
                    // Values are appended in list order, starting with the first element and then
                    // adding the rest in the loop.
                    profileField.addValue(divisions[0])
                    val length = divisions.size
                    for (i in 1 until length) {
                        profileField.addValue(divisions[i])
                    }
                }
                DsApiEnums.UserDetailsTypeEnum.Email -> {
                    profileField.name = context.getString(R.string.profile_field_email)
                    profileField.addValue(userDetails.email!!)
                    // Uses the resource id rather than the localized label, so the email field
                    // keeps the same id in every language.
                    profileField.id = R.string.profile_field_email.toLong()
                }
                DsApiEnums.UserDetailsTypeEnum.Identifier -> {
                    profileField.name = context.getString(R.string.profile_field_identifier)
                    profileField.addValue(userDetails.name + ": " + userDetails.id)
                }
                DsApiEnums.UserDetailsTypeEnum.OrganizationalManager -> {
                    profileField.name = context.getString(R.string.profile_field_reports_to)
                    profileField.addValue(userDetails.displayName!!)
                    // The manager's user id goes in at index 0, beside the display name at value
                    // index 0.
                    profileField.userIds.add(userDetails.userId)
                }
                DsApiEnums.UserDetailsTypeEnum.OrganizationalReports -> {
                    profileField.name = context.getString(R.string.profile_field_direct_reports)
                    val reports = userDetails.reports
                    // Each report's name and user id are added together, so index i in
                    // originalValues and index i in userIds describe the same person.
                    profileField.addValue(reports!![0].displayName!!)
                    profileField.userIds.add(reports[0].userId)
                    val length = reports.size
                    for (i in 1 until length) {
                        profileField.addValue(reports[i].displayName!!)
                        profileField.userIds.add(reports[i].userId)
                    }
                }
                DsApiEnums.UserDetailsTypeEnum.PhoneNumber -> {
                    profileField.name = context.getString(R.string.profile_field_phone_number)
                    val phoneNumbers = userDetails.phoneNumbers!!
                    profileField.addValue(phoneNumbers[0])
                    val length = phoneNumbers.size
                    for (i in 1 until length) {
                        profileField.addValue(phoneNumbers[i])
                    }
                }
                DsApiEnums.UserDetailsTypeEnum.ProfileQuestion -> {
                    profileField.name = userDetails.name
                    val answers = userDetails.answers!!
                    profileField.addValue(answers[0])
                    val length = answers.size
                    for (i in 1 until length) {
                        profileField.addValue(answers[i])
                    }
                    // Profile questions keep the record's own id, so two questions with the same
                    // text still get different ids.
                    profileField.id = userDetails.id.toLong()
                }
                DsApiEnums.UserDetailsTypeEnum.Tags -> {
                    profileField.name = context.getString(R.string.profile_field_tags)
                    val tags = userDetails.tags!!
                    profileField.addValue(tags[0])
                    val length = tags.size
                    for (i in 1 until length) {
                        profileField.addValue(tags[i])
                    }
                }
                DsApiEnums.UserDetailsTypeEnum.Target -> {
                    profileField.name = userDetails.name
                    val values = userDetails.values!!
                    profileField.addValue(values[0])
                    val length = values.size
                    for (i in 1 until length) {
                        profileField.addValue(values[i])
                    }
                    profileField.id = userDetails.id.toLong()
                }
                DsApiEnums.UserDetailsTypeEnum.TimeZone -> {
                    profileField.name = context.getString(R.string.profile_field_time_zone)
                    profileField.addValue(userDetails.timeZone!!)
                }
                else -> Log.d(ProfileField::class.java.simpleName, "UserDetailsTypeEnum value not handled: " + userDetails.type)
            }
            // Fallback id taken from the label's hash, so fields with equal labels share an id. An
            // unhandled type leaves the label null, so its id stays 0 and its value list stays
            // empty.
            if (profileField.id == 0L) {
                profileField.id = (if (profileField.name == null) 0 else profileField.name!!.hashCode()).toLong()
            }
            return profileField
        }
    }
}
