/*
 * Holds one mobile community's settings as mutable public fields, with strings for several
 * enumerated settings and nested config objects for layout, password rules, cover image and
 * sharing. Five of those strings also have an enum-typed view declared in the class body. Each
 * view reads by matching the stored string against the enum constants' names and writes by storing
 * a constant's name. The string is the only stored state, so the view and the raw field agree
 * after either one is set. The views are outside the constructor, so the generated equals,
 * hashCode, toString and copy cover only the string forms.
 */
package com.garlevio.dsapi.v1.type

/**
 * Every parameter has a default, so a no-argument construction works. In such an instance all
 * Booleans are false, all numeric limits are 0, and every String, list and nested object is null.
 */
data class DsApiPrivateMobileCommunityInfo(
    @JvmField var registrationPrivacyType: String? = null,
    @JvmField var isAnonymousNewsFeedAccessAllowed: Boolean = false,
    @JvmField var termsAndConditionsLevel: String? = null,
    @JvmField var primaryArticleStreamReferenceName: String? = null,
    @JvmField var termsAndConditionsTitle: String? = null,
    @JvmField var termsAndConditionsText: String? = null,
    @JvmField var iOSAppMinimumVersion: String? = null,
    @JvmField var androidAppMinimumVersion: String? = null,
    @JvmField var iOSAppBelowMinimumVersionMessage: String? = null,
    @JvmField var androidAppBelowMinimumVersionMessage: String? = null,
    @JvmField var iOSAppUpdateMessageVersion: String? = null,
    @JvmField var androidAppUpdateMessageVersion: String? = null,
    @JvmField var iOSAppDownloadUrl: String? = null,
    @JvmField var androidAppDownloadUrl: String? = null,
    @JvmField var appDownloadsUrl: String? = null,
    @JvmField var aboutPageText: String? = null,
    @JvmField var layout: DsApiPrivateCommunityLayout? = null,
    @JvmField var maxNumberOfScheduledShares: Int = 0,
    @JvmField var ssoEnabled: Boolean = false,
    @JvmField var isAccountVerificationRequired: Boolean = false,
    @JvmField var uploadAddressBookContacts: Boolean = false,
    @JvmField var isInviteContactsEnabled: Boolean = false,
    @JvmField var instagramSupportEnabled: Boolean = false,
    @JvmField var showShareButtonOnSocialPosts: Boolean = false,
    @JvmField var bypassConnectChannelsDuringSignup: Boolean = false,
    @JvmField var whitelistDomains: List<String>? = null,
    @JvmField var packageName: String? = null,
    @JvmField var allowAutoBroadcastOnUserImport: Boolean = false,
    @JvmField var mobileAccentColor: String? = null,
    @JvmField var mobileTintColor: String? = null,
    @JvmField var passwordComplexity: DsApiPasswordComplexity? = null,
    @JvmField var maximumVideoFileSize: Long = 0,
    @JvmField var documentAttachmentsEnabled: Boolean = false,
    @JvmField var documentAttachmentMaxFileSizeInMb: Long = 0,
    @JvmField var documentAttachmentMaxFileUploadCount: Int = 0,
    @JvmField var isMessagesEnabled: Boolean = false,
    @JvmField var isMemberToMemberMessagesEnabled: Boolean = false,
    @JvmField var isMemberToMemberInvitesEnabled: Boolean = false,
    @JvmField var defaultInterfaceLanguage: String? = null,
    @JvmField var enableSsoMixedMode: Boolean = false,
    @JvmField var isOrganizationalHierarchyEnabled: Boolean = false,
    @JvmField var isFacebookMessengerEnabled: Boolean = false,
    @JvmField var isSmsEnabled: Boolean = false,
    @JvmField var isUsePersistentAuthenticationEnabled: Boolean = false,
    @JvmField var externalAuthenticationBehavior: String? = null,
    @JvmField var isBiometricAuthenticationEnabled: Boolean = false,
    @JvmField var isEventStreamingEnabled: Boolean = false,
    @JvmField var showEmails: String? = null,
    @JvmField var coverImage: DsApiCoverImage? = null,
    @JvmField var squareLogoUrl: String? = null,
    @JvmField var reportPostEmail: String? = null,
    @JvmField var isMemberProfilesEnabled: Boolean = false,
    @JvmField var isUserDirectoryEnabled: Boolean = false,
    @JvmField var enabledProcessors: List<String>? = null,
    @JvmField var isImageSubmissionEnabled: Boolean = false,
    @JvmField var isEditProfileImageEnabled: Boolean = false,
    @JvmField var isEmailEnabled: Boolean = false,
    @JvmField var isEmailEnabledForUsernameUsers: Boolean = false,
    @JvmField var isSsoCertificateAuthenticationEnabled: Boolean = false,
    @JvmField var isShowPostShareLinksEnabled: Boolean = false,
    @JvmField var landingPageCategoryLabel: String? = null,
    @JvmField var isEnhancedSharingFlowEnabled: Boolean = false,
    @JvmField var mobileAppsEnabled: Boolean = false,
    @JvmField var mobileOverlayTipsEnabled: Boolean = false,
    @JvmField var liveStreamMaxLengthInSeconds: Int = 0,
    @JvmField var shareDialogVersions: String? = null,
    @JvmField var isMobileManagerContentCreationEnabled: Boolean = false,
    @JvmField var customPagesEnabled: Boolean = false,
    @JvmField var isShareDialogV8Enabled: Boolean = false,
    @JvmField var isFacebookNativeSharingEnabled: Boolean = false,
    @JvmField var twitterNativeConfig: DsApiTwitterNativeConfig? = null,
    @JvmField var xingNativeConfig: DsApiXingNativeConfig? = null,
    @JvmField var linkedInNativeConfig: DsApiLinkedInNativeConfig? = null,
    @JvmField var otherSharingOptionConfigs: List<DsApiOtherSharingOptionConfig>? = null

) {
    // The JvmName annotations give Java the accessors getExternalAuthenticationBehavior and
    // setExternalAuthenticationBehavior, typed with the enum. @JvmField exposes the String under
    // the plain field name with no getter, so the enum accessors can take these names without a
    // JVM signature clash.
    @get:JvmName("getExternalAuthenticationBehavior")
    @set:JvmName("setExternalAuthenticationBehavior")
    var externalAuthenticationBehaviorEnum: DsApiEnums.ExternalAuthenticationBehaviorEnum?
        get() {
            // Scans the constants in declaration order and compares names exactly, so matching is
            // case-sensitive. A null field, or a string naming no constant, falls through to the
            // null return.
            for (eabe in DsApiEnums.ExternalAuthenticationBehaviorEnum.values()) {
                if (eabe.name == externalAuthenticationBehavior) {
                    return eabe
                }
            }
            return null
        }
        set(value) {
            // Setting null clears the stored string. Setting a constant stores its name, which the
            // getter then maps back to the same constant.
            externalAuthenticationBehavior = value?.name
        }

    // Same pattern for registration privacy: Java sees getRegistrationPrivacyType returning the
    // enum, and a stored string outside the enum's names reads as null rather than failing.
    @get:JvmName("getRegistrationPrivacyType")
    @set:JvmName("setRegistrationPrivacyType")
    var registrationPrivacyTypeEnum: DsApiEnums.RegistrationPrivacyTypeEnum?
        get() {
            for (rpte in DsApiEnums.RegistrationPrivacyTypeEnum.values()) {
                if (rpte.name == registrationPrivacyType) {
                    return rpte
                }
            }
            return null
        }
        set(value) {
            registrationPrivacyType = value?.name
        }

    // The stored value must equal a single constant name. For example, a value that differs from a
    // constant name only in letter case reads as null.
    @get:JvmName("getShareDialogVersions")
    @set:JvmName("setShareDialogVersions")
    var shareDialogVersionsEnum: DsApiEnums.ShareDialogVersions?
        get() {
            for (versions in DsApiEnums.ShareDialogVersions.values()) {
                if (versions.name == shareDialogVersions) {
                    return versions
                }
            }
            return null
        }
        set(value) { shareDialogVersions = value?.name }

    // Assigning through this view replaces whatever string was stored, including one that named no
    // EmailVisibilityEnum constant.
    @get:JvmName("getShowEmails")
    @set:JvmName("setShowEmails")
    var showEmailsEnum: DsApiEnums.EmailVisibilityEnum?
        get() {
            for (eve in DsApiEnums.EmailVisibilityEnum.values()) {
                if (eve.name == showEmails) {
                    return eve
                }
            }
            return null
        }
        set(value) { showEmails = value?.name }

    @get:JvmName("getTermsAndConditionsLevel")
    @set:JvmName("setTermsAndConditionsLevel")
    var termsAndConditionsLevelEnum: DsApiEnums.TermsAndConditionsLevelEnum?
        get() {
            for (tacle in DsApiEnums.TermsAndConditionsLevelEnum.values()) {

                // A null termsAndConditionsLevel never equals a constant name, so the loop runs to
                // the end without returning.
                if (tacle.name == termsAndConditionsLevel) {
                    return tacle
                }
            }
            // Null here means the field is either unset or unrecognised. Callers that need to tell
            // these apart must check termsAndConditionsLevel itself.
            return null
        }
        set(value) { termsAndConditionsLevel = value?.name }
}
