package com.garlevio.dsapi.v1.type

import java.util.Date

/**
 * Settings payload in which every enum-valued setting is kept as its raw String, so a value this
 * client has no constant for is still held and survives copy() and equality unchanged. The typed
 * get/set pairs below convert on demand. Booleans default to false and numbers to 0, so an
 * instance built without a value cannot tell "not provided" from a real false or zero. Being a
 * data class, equals, hashCode and copy cover every constructor property. copy() is shallow: the
 * lists and the mutable Date are shared with the original.
 */
data class DsApiCommunitySettings(
    /** Allow anonymous access to the news feed */
    @JvmField var allowAnonymousNewsFeedAccess: Boolean = false,
    /** Allowed image submission enum */
    @JvmField var allowImageSubmission: String? = null,
    /** User ability to categorize posts; see AllowOrRequireEnum */
    @JvmField var allowUsersToCategorizePosts: String? = null,
    /** Allow users to make posts shareable */
    @JvmField var allowUsersToMakePostsShareable: Boolean = false,
    /** User ability to tag posts; see AllowOrRequireEnum */
    @JvmField var allowUsersToTagPosts: String? = null,
    /** User ability to target posts; see AllowOrRequireEnum */
    @JvmField var allowUsersToTargetPosts: String? = null,
    /** Base URL for articles type posts. */
    @JvmField var articleRoutingBaseUrl: String? = null,
    @JvmField var apiGateway: DsApiUrl? = null,
    /** Maximum document attachment file size in megabytes */
    @JvmField var documentAttachmentMaxFileSizeInMb: Long = 0,
    /** Maximum number of document attachments per post */
    @JvmField var documentAttachmentMaxFileUploadCount: Int = 0,
    /** The number of days to keep messages in the inbox. */
    @JvmField var durationOfMessagesToStoreInDays: Int = 0,
    /** Allow search engines to index your public content. */
    @JvmField var allowSearchEngineIndexing: Boolean = false,
    /** Email verification options; see VerificationOptionEnum */
    @JvmField var emailVerification: String? = null,
    /** Email address visibility; see EmailVisibilityEnum */
    @JvmField var emailVisibility: String? = null,
    /** Enable alternate share text */
    @JvmField var enableAlternateShareText: Boolean = false,
    /** Enable Amazon SES for outgoing email */
    @JvmField var enableAmazonSES: Boolean = false,
    /** Enabling background screenshot protection */
    @JvmField var enableBackgroundScreenshotProtection: Boolean = false,
    /** Enables biometric authentication */
    @JvmField var enableBiometricAuthentication: Boolean = false,
    /** Enabling the category discovery feature */
    @JvmField var enableCategoryDiscovery: Boolean = false,
    /** Enable the Custom Pages feature */
    @JvmField var enableCustomPages: Boolean = false,
    /** Enable Divisions */
    @JvmField var enableDivisions: Boolean = false,
    /** Enable document attachments */
    @JvmField var enableDocumentAttachments: Boolean = false,
    /** Flags for enabled processors */
    @JvmField var enabledProcessors: List<String>? = null,
    /** Enable editing of the profile image */
    @JvmField var enableEditProfileImage: Boolean = false,
    /** Enable Email Features */
    @JvmField var enableEmailFeatures: Boolean = false,
    /** Enable email for username users */
    @JvmField var enableEmailForUsernameUsers: Boolean = false,
    /** Enable sign-on with email */
    @JvmField var enableEmailSignOn: Boolean = false,
    /** Enabling mention support enhancements for @mentions */
    @JvmField var enableEnhancedMentionSupport: Boolean = false,
    /** Enable the Facebook bot trap */
    @JvmField var enableFacebookBotTrap: Boolean = false,
    /** Enabling full profiles */
    @JvmField var enableFullProfiles: Boolean = false,
    /** Enable Google Translate */
    @JvmField var enableGoogleTranslate: Boolean = false,
    /** Invite Contacts enabled */
    @JvmField var enableInviteContacts: Boolean = false,
    /** Enabling language targeting of content */
    @JvmField var enableLanguageTargeting: Boolean = false,
    /** Enable Leaderboard logic */
    @JvmField var enableLeaderboards: Boolean = false,
    /** Enable LinkedIn click tracking */
    @JvmField var enableLinkedInClickTracking: Boolean = false,
    /** Enable members to edit their name */
    @JvmField var enableMemberEditName: Boolean = false,
    /** Enable the member phone number */
    @JvmField var enableMemberPhoneNumber: Boolean = false,
    /** Enabled member to member invites */
    @JvmField var enableMemberToMemberInvites: Boolean = false,
    /** Enabled member to member messages */
    @JvmField var enableMemberToMemberMessages: Boolean = false,
    /** Enable messages */
    @JvmField var enableMessages: Boolean = false,
    /** Whether to Enable the Mobile Application */
    @JvmField var enableMobileApps: Boolean = false,
    /** Whether to Enable contextual overlay tips on the mobile app */
    @JvmField var enableMobileOverlayTips: Boolean = false,
    /** Enable content creation by managers on mobile */
    @JvmField var enableMobileManagerContentCreation: Boolean = false,
    /** Enabling multi-image sharing on our member app */
    @JvmField var enableMultiImagePostSharing: Boolean = false,
    /** Enable the My Content category */
    @JvmField var enableMyContentCategory: Boolean = false,
    /** Enabling native mobile sharing */
    @JvmField var enableNativeMobileSharing: Boolean = false,
    /** Enable new member invitations */
    @JvmField var enableNewMemberInvitations: Boolean = false,
    /** Enable the organizational hierarchy */
    @JvmField var enableOrganizationalHierarchy: Boolean = false,
    /** Enable Pendo */
    @JvmField var enablePendo: Boolean = false,
    /** Enable personal brand advocacy */
    @JvmField var enablePersonalBrandAdvocacy: Boolean = false,
    /** Enabling DataDogForMobile logging */
    @JvmField var enableDataDogForMobile: Boolean = false,
    /** Enable rolling session expiry */
    @JvmField var enableRollingSessionExpiry: Boolean = false,
    /** Enable autocomplete of sensitive form fields */
    @JvmField var enableSensitiveFormAutocomplete: Boolean = false,
    /** Enabling Share by Email feature */
    @JvmField var enableShareByEmail: Boolean = false,
    /** Enabling Share Dialog v8 functionality */
    @JvmField var enableShareDialogV8: Boolean = false,
    /** Enable sharing stats csv for export */
    @JvmField var enableSharingStatsCsvDownload: Boolean = false,
    /** Enable SMS */
    @JvmField var enableSms: Boolean = false,
    /** Enable social connection renewal */
    @JvmField var enableSocialConnectionRenewal: Boolean = false,
    /** Enable SSO for community members */
    @JvmField var enableSso: Boolean = false,
    /** Enable SSO Certificate Authentication */
    @JvmField var enableSsoCertificateAuthentication: Boolean = false,
    /** Suggested share text option; see EnableSuggestedShareTextEnum */
    @JvmField var enableSuggestedShareText: String? = null,
    /** Enable surveys */
    @JvmField var enableSurveys: Boolean = false,
    /** Enable access to the internal user directory */
    @JvmField var enableUserDirectory: Boolean = false,
    /** Enable sign-on with username */
    @JvmField var enableUsernameSignOn: Boolean = false,
    /** Whether to Enable a welcome banner */
    @JvmField var enableWelcomeBanner: Boolean = false,
    /** Enable Video Live Streaming */
    @JvmField var enableVideoLiveStreaming: Boolean = false,
    /** Enabling Enhanced API Security for clients */
    @JvmField var enhancedApiSecurity: Boolean = false,
    /** Enable the enhanced sharing flow */
    @JvmField var enhancedSharingFlow: Boolean = false,
    /** External authentication behavior; see ExternalAuthenticationBehaviorEnum */
    @JvmField var externalAuthenticationBehavior: String? = null,
    /** Facebook Messenger configuration */
    @JvmField var facebookMessengerConfig: DsApiFacebookMessengerConfig? = null,
    /** Id of the featured content category */
    @JvmField var featuredContentCategoryId: Long = 0,
    /** Google Analytics id */
    @JvmField var googleAnalyticsId: String? = null,
    /** Whether scheduled sharing is enabled */
    @JvmField var isScheduledSharingEnabled: Boolean = false,
    /** Sets the maximum length of a Video Live Stream in seconds */
    @JvmField var liveStreamMaxLengthInSeconds: Int = 0,
    /** Manager only sign-in mode */
    @JvmField var managerOnlySignIn: Boolean = false,
    /** The maximum number of divisions a member is allowed to join */
    @JvmField var maxDivisions: Int = 0,
    /** Sets the maximum file size for video uploads */
    @JvmField var maximumVideoFileSize: Long = 0,
    /** Maximum number of scheduled shares */
    @JvmField var maxNumberOfScheduledShares: Int = 0,
    /** Allow members to edit division memberships after onboarding. */
    @JvmField var memberCanEditDivisionsAfterOnboarding: Boolean = false,
    /** Registration privacy type; see RegistrationPrivacyTypeEnum */
    @JvmField var registrationPrivacyType: String? = null,
    /** Require SMS PIN verification */
    @JvmField var requireSmsPinVerification: Boolean = false,
    /** Email address for reported posts */
    @JvmField var reportPostEmail: String? = null,
    /** The SCIM division membership management type; see ScimDivisionTypeEnum */
    @JvmField var scimDivisionType: String? = null,
    /** Show the share button on social posts */
    @JvmField var shareButtonSocialPosts: Boolean = false,
    /** Share Dialog Version enumerated */
    @JvmField var shareDialogVersion: String? = null,
    /** Maximum number of channels per share */
    @JvmField var sharingMaxChannelsPerShare: Long = 0,
    /** Show share links on posts */
    @JvmField var showPostShareLinks: Boolean = false,
    /** The hostname to use if no email address is provided by the SSO system */
    @JvmField var ssoBlankEmailFakeDomain: String? = null,
    /** SSO email collection mode; see EmailCollectionModeEnum */
    @JvmField var ssoEmailCollectionMode: String? = null,
    /** The logout url of the remote SSO system or service */
    @JvmField var ssoLogoutUrl: String? = null,
    /** The login url of the remote SSO system or service */
    @JvmField var ssoLoginUrl: String? = null,
    /** Expiration of support access, or null */
    @JvmField var supportAccessExpiration: Date? = null,
    /** Enable persistent authentication */
    @JvmField var usePersistentAuthentication: Boolean = false,
    /** User name verification options; see VerificationOptionEnum */
    @JvmField var userNameVerification: String? = null,
    /** A list of whitelisted email domains */
    @JvmField var whiteListDomains: List<String>? = null,
    /** The enabled feed layout options for the member app */
    @JvmField var feedLayoutOptions: List<String>? = null,
    /** The default feed layout for the member app; see MemberAppFeedLayout */
    @JvmField var defaultFeedLayout: String? = null,
    @JvmField var enableSingleButtonSharingtoInstagram: Boolean = false

) {
    // Returns the constant whose name equals the stored string exactly, matching case. It returns
    // null both when the field is null and when nothing matches. A value differing only in letter
    // case reads as null while the field keeps it. Callers that must tell "unset" from
    // "unrecognised" have to read the String field directly. values() builds a fresh array on each
    // call and the search is linear, so hoist the result out of tight loops.
    fun getAllowImageSubmission(): DsApiEnums.AllowImageSubmissionEnum? {
        return if (allowImageSubmission == null) null else DsApiEnums.AllowImageSubmissionEnum.values().firstOrNull { it.name == allowImageSubmission }
    }

    // Stores the constant's name, so reading it back with the getter returns the same constant.
    // Passing null clears the field. Any unrecognised value held before is overwritten. Java
    // callers see both this method and the raw @JvmField, and can still assign any string
    // directly.
    fun setAllowImageSubmission(newAllowImageSubmission: DsApiEnums.AllowImageSubmissionEnum?) {
        allowImageSubmission = newAllowImageSubmission?.name
    }

    // Same lookup rule as getAllowImageSubmission. Categorize, tag and target all share
    // AllowOrRequireEnum, so a value valid for one is valid for the others.
    fun getAllowUsersToCategorizePosts(): DsApiEnums.AllowOrRequireEnum? {
        return if (allowUsersToCategorizePosts == null) null else DsApiEnums.AllowOrRequireEnum.values().firstOrNull { it.name == allowUsersToCategorizePosts }
    }

    // Null clears the setting rather than choosing a default constant.
    fun setAllowUsersToCategorizePosts(newAllowUsersToCategorizePosts: DsApiEnums.AllowOrRequireEnum?) {
        allowUsersToCategorizePosts = newAllowUsersToCategorizePosts?.name
    }

    // Exact, case-sensitive name match. An unknown string yields null but stays in
    // allowUsersToTagPosts.
    fun getAllowUsersToTagPosts(): DsApiEnums.AllowOrRequireEnum? {
        return if (allowUsersToTagPosts == null) null else DsApiEnums.AllowOrRequireEnum.values().firstOrNull { it.name == allowUsersToTagPosts }
    }

    fun setAllowUsersToTagPosts(newAllowUsersToTagPosts: DsApiEnums.AllowOrRequireEnum?) {
        allowUsersToTagPosts = newAllowUsersToTagPosts?.name
    }

    // Exact, case-sensitive name match. An unknown string yields null but stays in
    // allowUsersToTargetPosts.
    fun getAllowUsersToTargetPosts(): DsApiEnums.AllowOrRequireEnum? {
        return if (allowUsersToTargetPosts == null) null else DsApiEnums.AllowOrRequireEnum.values().firstOrNull { it.name == allowUsersToTargetPosts }
    }

    fun setAllowUsersToTargetPosts(newAllowUsersToTargetPosts: DsApiEnums.AllowOrRequireEnum?) {
        allowUsersToTargetPosts = newAllowUsersToTargetPosts?.name
    }

    // defaultFeedLayout is not checked against feedLayoutOptions here. The typed default may name
    // a layout absent from that list.
    fun getDefaultFeedLayout(): DsApiEnums.MemberAppFeedLayout? {
        return if (defaultFeedLayout == null) null else DsApiEnums.MemberAppFeedLayout.values().firstOrNull { it.name == defaultFeedLayout }
    }

    fun setDefaultFeedLayout(newDefaultFeedLayout: DsApiEnums.MemberAppFeedLayout?) {
        defaultFeedLayout = newDefaultFeedLayout?.name
    }

    // Shares VerificationOptionEnum with getUserNameVerification. The two fields are independent
    // and may hold different options.
    fun getEmailVerification(): DsApiEnums.VerificationOptionEnum? {
        return if (emailVerification == null) null else DsApiEnums.VerificationOptionEnum.values().firstOrNull { it.name == emailVerification }
    }

    fun setEmailVerification(newEmailVerification: DsApiEnums.VerificationOptionEnum?) {
        emailVerification = newEmailVerification?.name
    }

    // Null here means either no visibility was set or the stored name is not a constant of
    // EmailVisibilityEnum.
    fun getEmailVisibility(): DsApiEnums.EmailVisibilityEnum? {
        return if (emailVisibility == null) null else DsApiEnums.EmailVisibilityEnum.values().firstOrNull { it.name == emailVisibility }
    }

    fun setEmailVisibility(newEmailVisibility: DsApiEnums.EmailVisibilityEnum?) {
        emailVisibility = newEmailVisibility?.name
    }

    // Despite the "enable" prefix this is an enum, not a Boolean. Null is not the same as a
    // disabled option, and there is no false default.
    fun getEnableSuggestedShareText(): DsApiEnums.EnableSuggestedShareTextEnum? {
        return if (enableSuggestedShareText == null) null else DsApiEnums.EnableSuggestedShareTextEnum.values().firstOrNull { it.name == enableSuggestedShareText }
    }

    fun setEnableSuggestedShareText(newEnableSuggestedShareText: DsApiEnums.EnableSuggestedShareTextEnum?) {
        enableSuggestedShareText = newEnableSuggestedShareText?.name
    }

    // Exact, case-sensitive name match. An unknown behavior reads as null but stays in
    // externalAuthenticationBehavior.
    fun getExternalAuthenticationBehavior(): DsApiEnums.ExternalAuthenticationBehaviorEnum? {
        return if (externalAuthenticationBehavior == null) null else DsApiEnums.ExternalAuthenticationBehaviorEnum.values().firstOrNull { it.name == externalAuthenticationBehavior }
    }

    fun setExternalAuthenticationBehavior(newExternalAuthenticationBehavior: DsApiEnums.ExternalAuthenticationBehaviorEnum?) {
        externalAuthenticationBehavior = newExternalAuthenticationBehavior?.name
    }

    // Exact, case-sensitive name match. An unknown privacy type reads as null but stays in
    // registrationPrivacyType.
    fun getRegistrationPrivacyType(): DsApiEnums.RegistrationPrivacyTypeEnum? {
        return if (registrationPrivacyType == null) null else DsApiEnums.RegistrationPrivacyTypeEnum.values().firstOrNull { it.name == registrationPrivacyType }
    }

    fun setRegistrationPrivacyType(newRegistrationPrivacyType: DsApiEnums.RegistrationPrivacyTypeEnum?) {
        registrationPrivacyType = newRegistrationPrivacyType?.name
    }

    // Exact, case-sensitive name match. An unknown division type reads as null but stays in
    // scimDivisionType.
    fun getScimDivisionType(): DsApiEnums.ScimDivisionTypeEnum? {
        return if (scimDivisionType == null) null else DsApiEnums.ScimDivisionTypeEnum.values().firstOrNull { it.name == scimDivisionType }
    }

    fun setScimDivisionType(newScimDivisionType: DsApiEnums.ScimDivisionTypeEnum?) {
        scimDivisionType = newScimDivisionType?.name
    }

    // Typed view of shareDialogVersion only. It does not consult the separate enableShareDialogV8
    // flag, so the two can disagree.
    fun getShareDialogVersion(): DsApiEnums.ShareDialogVersions? {
        return if (shareDialogVersion == null) null else DsApiEnums.ShareDialogVersions.values().firstOrNull { it.name == shareDialogVersion }
    }

    fun setShareDialogVersion(newShareDialogVersion: DsApiEnums.ShareDialogVersions?) {
        shareDialogVersion = newShareDialogVersion?.name
    }

    // Exact, case-sensitive name match. An unknown mode reads as null but stays in
    // ssoEmailCollectionMode.
    fun getSsoEmailCollectionMode(): DsApiEnums.EmailCollectionModeEnum? {
        return if (ssoEmailCollectionMode == null) null else DsApiEnums.EmailCollectionModeEnum.values().firstOrNull { it.name == ssoEmailCollectionMode }
    }

    fun setSsoEmailCollectionMode(newSsoEmailCollectionMode: DsApiEnums.EmailCollectionModeEnum?) {
        ssoEmailCollectionMode = newSsoEmailCollectionMode?.name
    }

    // Shares VerificationOptionEnum with getEmailVerification. Setting one never changes the
    // other.
    fun getUserNameVerification(): DsApiEnums.VerificationOptionEnum? {
        return if (userNameVerification == null) null else DsApiEnums.VerificationOptionEnum.values().firstOrNull { it.name == userNameVerification }
    }

    fun setUserNameVerification(newUserNameVerification: DsApiEnums.VerificationOptionEnum?) {
        userNameVerification = newUserNameVerification?.name
    }
}
