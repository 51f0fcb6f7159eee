/*
 * Holds a directory user's id, names, contact data, keyed profile images, messageable flag and
 * details. Defaults (userId 0, false, and null elsewhere) allow no-argument construction.
 */
package com.garlevio.dsapi.v1.type

data class DsApiDirectoryUser
constructor (@JvmField var userId: Long = 0L,
             @JvmField var firstName: String? = null,
             @JvmField var lastName: String? = null,
             @JvmField var email: String? = null,
             @JvmField var phoneNumbers: List<String>? = null,
             @JvmField var profilePictureImages: Map<String, DsApiImageInfo>? = null,
             @JvmField var userMessageable: Boolean = false,
             @JvmField var details: List<DsApiIUserDetails>? = null)
