/*
 * Groups fixed value sets as enum classes nested in DsApiEnums, which holds nothing else, so
 * callers reach each set as DsApiEnums.SomeEnum. Each constant has a name, which valueOf matches
 * exactly and case-sensitively. It also has an ordinal set by its position in the declaration.
 * Renaming a constant breaks lookups by name, and inserting or reordering one shifts the ordinal
 * and compareTo order of every constant after it. Several sets reuse names such as Post, SMS or
 * Disabled, but these stay distinct types that never compare equal.
 */
package com.garlevio.dsapi.v1.type

/**
 * Nested enum classes are not inner classes, so none needs a DsApiEnums instance; constructing
 * DsApiEnums yields an object with no state.
 */
class DsApiEnums {

    enum class AllowImageSubmissionEnum {
        Enabled,
        Disabled,
    }

    /**
     * Lookup is case-sensitive: valueOf("published") throws IllegalArgumentException and only
     * "Published" matches. Draft, declared last, has ordinal 3.
     */
    enum class ApprovalStateEnum {
        Pending,
        Published,
        Excluded,
        Draft
    }

    enum class ArticleBylineTypeEnum {
        Author,
        Source,
        Hidden
    }

    enum class ArticleSearchSortModeEnum {
        Relevance,
        DateNewest,
        DateOldest
    }

    enum class ArticleSourceTypeEnum {
        Member,
        Manager,
        Brand
    }

    enum class ArticleStreamSortOrderEnum {
        PubDateDesc,
        Title,
        Popularity
    }

    enum class ArticleTypeEnum {
        Text,
        Video,
        Survey,
        Gallery
    }

    enum class AwardDisplayTypeEnum {
        Manual,
        Milestone,
        Engagement
    }

    enum class AwardIconEnum {
        Award,
        BirthdayCake,
        BullseyeArrow,
        Comments,
        CommentLines,
        Rocket,
        Star,
        ThumbsUp,
    }

    enum class BookmarkTypeEnum {
        Unknown,
        Post
    }

    enum class CarouselTypeEnum {
        Category,
        TrendingPost,
        RecommendedPost,
        FeaturedCategory
    }

    /**
     * Declaration order does not follow the numbers in the names: Box320 is ordinal 5, Square80 is
     * 6 and Box100 is 9, so sorting by ordinal does not sort by those numbers.
     */
    enum class CdnArticleImageSizeEnum {
        Original,
        Box1440,
        Box1280,
        Box960,
        Box640,
        Box320,
        Square80,
        Square240,
        Square320,
        Box100,
        Box80,
        Box40,
        AspectRatio191,
        EmailLargeImage,
    }

    /**
     * Two separate runs each descend by the number in the name: Square640 (1) to Square20 (6),
     * then ConstrainedSquare640 (7) to ConstrainedSquare80 (10). Ordinal order therefore does not
     * sort across both runs.
     */
    enum class CdnAssetImageSizeEnum {
        Original,
        Square640,
        Square320,
        Square160,
        Square80,
        Square40,
        Square20,
        ConstrainedSquare640,
        ConstrainedSquare320,
        ConstrainedSquare160,
        ConstrainedSquare80,
    }

    /**
     * The largest set here, with 66 constants, from None at ordinal 0 to Firstup at 65; values()
     * returns them in this order.
     */
    enum class ChannelTypeEnum {
        None,
        Twitter,
        Blog,
        Facebook,
        Yelp,
        Flickr,
        Foursquare,
        /**
         * SMS also appears in MobileDeviceTypeEnum, UserActivityReasonEnum and
         * UserActivitySourceEnum, but each is a constant of its own type, so they never compare
         * equal.
         */
        SMS,
        WordPress,
        TypePad,
        LiveJournal,
        Blogger,
        FacebookPage,
        GenericUrl,
        YouTube,
        SyndicatedUrl,
        Email,
        Tumblr,
        GooglePlus,
        SquareSpace,
        LinkedIn,
        Posterous,
        Joomla,
        Drupal,
        MovableType,
        Reddit,
        VK,
        Picasa,
        Vimeo,
        Instagram,
        Sonico,
        Odnoklassniki,
        GetGlue,
        LastFM,
        BazaarVoice,
        LinkedInGroup,
        Chatter,
        Weibo,
        Tencent,
        Pinterest,
        LinkedInPage,
        CutAndPaste,
        Bitly,
        Jive,
        GoogleContact,
        Office365,
        JivePlace,
        Xing,
        SapJam,
        SalesforceSocialStudio,
        Slack,
        Yammer,
        SmartContent,
        CiscoSpark,
        FacebookWorkplace,
        InstagramBusiness,
        FacebookNative,
        TwitterNative,
        SocialDm,
        MicrosoftTeams,
        InApp,
        XingNative,
        MobileShareSheet,
        LinkedInNative,
        InstagramNative,
        Firstup,
    }

    /**
     * FeedCommentVisibilityStatusEnum also has BlockedByManager, at ordinal 3 rather than 2.
     * Mapping across by ordinal would land on Archived; only a match by name carries it over.
     */
    enum class CommentVisibilityStatus {
        Visible,
        MemberDeleted,
        BlockedByManager
    }

    /**
     * The constants are alphabetical, so ordinal order and name order agree. All is an ordinary
     * constant at ordinal 0, and nothing in this enum expands it into the others.
     */
    enum class CommunityIncludesEnum {
        All,
        Breakpoints,
        CurrentUser,
        DedicatedAreas,
        Info,
        Languages,
        Legal,
        Links,
        Localizations,
        OtherSharingOptions,
        Providers,
        Registration,
        Security,
        Settings,
        Theme,
        TimeZones,
    }

    enum class ConversationTypeEnum {
        ManagerToMember,
        MemberToMember
    }

    enum class CustomLinkDisplayMode {
        Navigate,
        Popup
    }

    enum class CustomLinkTypeEnum {
        None,
        Header,
        Footer,
        SocialAccount,
        MobileMenu,
        QuickLinks,
        QuickLinksWeb,
        RelatedLinksWeb
    }

    enum class CustomPageSectionTypeEnum {
        Content,
        Checkbox,
        Video,
        StaticCard,
        DynamicModule,
        UrlModule,
        ScriptCard,
        DocumentModule,
        Carousel,
        InlineScript,
        WelcomeBanner,
        PostList,
    }

    /**
     * Unlike java.time.DayOfWeek, which starts at MONDAY, this enum has Sunday at ordinal 0 and
     * Saturday at 6. Converting between the two by ordinal shifts every day by one, so Sunday (0)
     * would become MONDAY.
     */
    enum class DayOfWeek {
        Sunday,
        Monday,
        Tuesday,
        Wednesday,
        Thursday,
        Friday,
        Saturday
    }

    enum class DedicatedAreaEnum {
        MobileHomeTab,
        MobileFeedShowcase,
        WebFeedShowcase,
        WebFeedSidebar
    }

    enum class DisplayModeEnum {
        DisplayInApp,
        OpenExternally
    }

    /**
     * None (0) and Reset (7) surround the periods. Ordinal order is not length order, because
     * AllTime (1) comes before Daily (2) and Yearly is 6.
     */
    enum class DurationEnum {
        None,
        AllTime,
        Daily,
        Weekly,
        Monthly,
        Quarterly,
        Yearly,
        Reset
    }

    enum class DysilScriptType {
        None,
        OnDemand,
        Scheduled,
        Webhook,
        Workflow,
    }

    enum class EmailCollectionModeEnum {
        Required,
        Optional,
        Forbidden
    }

    enum class EmailVisibilityEnum {
        ShowIfAvailable,
        Never
    }

    enum class EnableSuggestedShareTextEnum {
        EnabledAllChannels,
        EnabledAllExceptFacebook,
        Disabled
    }

    enum class ExternalAuthenticationBehaviorEnum {
        RetainCookies,
        FlushCookies
    }

    enum class FeedCommentVisibilityStatusEnum {
        Everywhere,
        HideOnArticleDetails,
        Archived,
        BlockedByManager
    }

    enum class GenderEnum {
        Unknown,
        Male,
        Female
    }

    enum class InviteLinkTypeEnum {
        Registration,
        Downloads
    }

    enum class LeaderboardPrivacySettingEnum {
        AllMembers,
        ParticipantsOnly
    }

    enum class LeaderboardRankingThresholdTypeEnum {
        None,
        Top,
        Bottom
    }

    enum class LeaderboardSortModeEnum {
        Rank,
        JoinDateDescending,
        AlphabeticalByUserName,
    }

    enum class LiveStreamConnectionType {
        Unknown,
        /**
         * A Kotlin identifier cannot start with a digit, hence the underscore. name() returns
         * "_3G", so valueOf("3G") throws, and any text matched against this constant must include
         * the underscore.
         */
        _3G,
        LTE,
        Wifi
    }

    enum class LiveStreamStateEnum {
        Pending,
        PreparingToRun,
        Running,
        Completed,
        Disconnected
    }

    /**
     * Declared from Debug (0) to Critical (4), so compareTo follows that order: Warning > Info is
     * true and Debug >= Warning is false.
     */
    enum class LogLevelEnum {
        Debug,
        Info,
        Warning,
        Error,
        Critical
    }

    enum class LogTypeEnum {
        MemberApp,
        MemberAppServer,
        Api,
        RegFlow,
        IOS,
        Android,
    }

    enum class MatchTypeEnum {
        PostTitle,
        PostDescription,
        PostAuthor,
        PostContent,
    }

    enum class MediaViewEventTypeEnum {
        None,
        PlaybackStarted,
        PlaybackPaused,
        PlaybackEnded,
        PlaybackStopped,
        PlaybackTwentyFivePercent,
        PlaybackFiftyPercent,
        PlaybackSeventyFivePercent,
        PlaybackSeekedForward,
        PlaybackSeekedBackward,
        LivestreamStarted,
        LivestreamPaused,
        LivestreamEnded,
        LivestreamStopped
    }

    enum class MemberAppFeedLayout {
        Grid,
        Column,
        Row
    }

    /**
     * MemberDesktopAppDownload, MemberDesktopAppEnum and MemberDesktopAppUpdates each have
     * Disabled at ordinal 0, but the three are unrelated types and cannot be compared with one
     * another.
     */
    enum class MemberDesktopAppDownload {
        Disabled,
        LinkOnly,
        DownloadsPage
    }

    enum class MemberDesktopAppEnum {
        Disabled,
        Stable,
        Beta
    }

    enum class MemberDesktopAppUpdates {
        Disabled,
        AutoUpdate
    }

    enum class MergedContactResultEnum {
        Ok,
        NotInDomain,
        AlreadyExists,
        AlreadyInvited
    }

    enum class MobileAppModeEnum {
        None,
        Default,
        Custom
    }

    enum class MobileDeviceTypeEnum {
        Android,
        IOS,
        SMS,
        Web
    }

    enum class NotificationActionSource {
        Default,
        NotificationBar
    }

    enum class OrganizationalSearchTypeEnum {
        DirectReports,
        ExtendedReports,
        FullOrganization
    }

    enum class PostAutoNotificationStatusEnum {
        Enabled,
        Disabled
    }

    enum class PostIncludesEnum {
        Content,
        RawContent,
        Images,
        WatchVideo,
        Documents,
        Source,
        Survey,
    }

    enum class PostNotificationTypeEnum {
        InApp,
        Email,
        Mobile
    }

    enum class PostSharingStateEnum {
        Shareable,
        NonShareable
    }

    enum class ProfileQuestionTypeEnum {
        SingleAnswer,
        MultipleAnswer,
        FreeText
    }

    enum class ProviderListTypeEnum {
        AddChannel,
        LoginRegistration,
        All,
    }

    enum class ProviderReactionTypeEnum {
        Comment,
        Share,
        Like
    }

    enum class RegistrationPrivacyTypeEnum {
        Public,
        Whitelist
    }

    enum class ScheduleTypeEnum {
        Now,
        Manual,
        Auto,
    }

    enum class ScimDivisionTypeEnum {
        Group,
        UserExtensionString,
        UserExtensionArray
    }

    enum class SearchRequestResponseType {
        Post,
        User,
        Group,
        Tag,
        Email
    }

    /**
     * Repeats the five names of SearchRequestResponseType in the same order and adds All at
     * ordinal 5. Converting from the response type works by name or ordinal. Converting back fails
     * for All, since SearchRequestResponseType.valueOf("All") throws.
     */
    enum class SearchRequestType {
        Post,
        User,
        Group,
        Tag,
        Email,
        All
    }

    enum class SessionDeviceType {
        Unknown,
        Android,
        DesktopApp,
        IOS,
        ManagerApp,
        Other,
        Web
    }

    /**
     * Has one constant, so values() has length 1 and Article is ordinal 0.
     */
    enum class SharableItemTypeEnum {
        Article
    }

    enum class ShareDialogVersions {
        Default,
        V8
    }

    enum class ShortUrlTypeEnum {
        UserChannel,
        Email,
        CutAndPaste,
        Facebook,
        Twitter,
        Xing,
        ShareSheet,
        LinkedIn,
        Instagram,
        WordPress
    }

    enum class StatusEnum {
        Active,
        Archived
    }

    enum class SurveyQuestionTypeEnum {
        FreeForm,
        MultipleChoice,
        MultiSelect,
        Ranking,
        Rating,
        NetPromoterScore
    }

    enum class SurveyStatusEnum {
        Created,
        Active,
        Finished,
        Archived
    }

    enum class SurveyType {
        Standard,
        QuickPoll
    }

    enum class TermsAndConditionsLevelEnum {
        Checkbox,
        ScrollAndAccept
    }

    enum class TranslationItemEnum {
        Title,
        TitleWithEntities,
        Description,
        DescriptionWithEntities,
        Content,
        LinkTitle,
        SuggestedShareText,
        Tagline,
        Comment,
    }

    enum class TrendingTypeEnum {
        Score,
        Views,
        Likes,
        Comments,
        Shares
    }

    enum class UserActivityReasonEnum {
        Unknown,
        Broadcast,
        Notification,
        SMS,
        Organic,
        Digest,
        ShareFollowup,
        PostApproval,
        InactiveMemberRetention,
        MessageAlert,
        UserMention,
        Recommendation,
        Invitation,
        InvitationReminder,
        InvitationLink,
        PostAutoNotification,
        BirthdayMilestone,
        WorkAnniversaryMilestone,
        WorkflowNotification,
        Touchpoint,
    }

    enum class UserActivitySourceEnum {
        Unknown,
        Web,
        DesktopWeb,
        MobileWeb,
        IOS,
        Android,
        ManagerApp,
        Internal,
        SelfService,
        Api,
        PublicApi,
        SMS,
        Salesforce,
        Jive,
        Migrated,
        SapJam,
        DesktopApp,
        /**
         * All is ordinal 17, between DesktopApp and SharePoint; as an ordinary constant it equals
         * only itself in when branches and comparisons.
         */
        All,
        SharePoint,
        Touchpoint,
        AdminApp
    }

    /**
     * Active (0) and Archived (1) match StatusEnum by both name and ordinal. AuthRequired (2) has
     * no counterpart, so StatusEnum.valueOf("AuthRequired") throws.
     */
    enum class UserChannelStatusEnum {
        Active,
        Archived,
        AuthRequired
    }

    enum class UserDetailsTypeEnum {
        Attribute,
        Division,
        Email,
        Identifier,
        OrganizationalManager,
        OrganizationalReports,
        PhoneNumber,
        ProfileQuestion,
        Tags,
        Target,
        TimeZone
    }

    enum class UserDirectorySearchType {
        Contains,
        StartsWith
    }

    enum class UserDisplayNameEnum {
        Full,
        Short
    }

    enum class UserIncludesEnum {
        Channels,
        Images,
        Affiliations,
        ScheduleSettings
    }

    /**
     * Declared from Low (0) to Urgent (3), so compareTo follows that order: High > Normal holds,
     * and a descending sort puts Urgent first.
     */
    enum class UserNotificationPriorityEnum {
        Low,
        Normal,
        High,
        Urgent
    }

    enum class UserNotificationState {
        New,
        Acknowledged,
        Read,
        Hidden
    }

    enum class UserRoleEnum {
        Admin,
        ArticleAuthor,
        Member,
        Manager
    }

    enum class UserStatusEnum {
        New,
        Active,
        Archived,
        Suspended,
        Preregistered,
        PendingApproval,
        Rejected
    }

    enum class VerificationOptionEnum {
        Always,
        Mismatch,
        Off
    }

    enum class WorkflowTriggerEnum {
        Unknown,
        Birthday,
        WorkAnniversary,
        ArticleView,
        ArticleLike,
        ArticleComment,
        ArticleShare,
        Login
    }

    enum class ActivityActionEnum {
        SubmitArticle,
        ShareArticle,
        HashTag,
        CuratedPost,
        Survey
    }

    /**
     * EmailCollectionModeEnum also has Optional and Required, but there Required is ordinal 0
     * instead of 2, so only a match by name carries a value between the two.
     */
    enum class AllowOrRequireEnum {
        Disabled,
        Optional,
        Required
    }

    /**
     * Holds 49 constants, from Unknown at 0 to SocialChannelRenewal at 48. Adding a constant at
     * the end keeps every existing ordinal; inserting one elsewhere shifts those after it.
     */
    enum class NotificationEventType {
        Unknown,
        ArticleBroadcast,
        InvitationFromMember,
        MemberDigest,
        MemberWelcome,
        MessageAlert,
        ResetPassword,
        ForgotUserName,
        SubmitByEmailError,
        SubmitByEmailSuccess,
        VerifyAccount,
        ShareFollowup,
        GlobalLayout,
        LoginGrantRequest,
        CompleteRegistrationReminder,
        InvitationReminder,
        ShareByEmail,
        CommunityStatisticsSummary,
        PostApproval,
        PostSubmit,
        InactiveMemberRetention,
        UserCreationComplete,
        ChatPush,
        ArticleCommentLike,
        ArticleCommentReply,
        UserMention,
        MentionPush,
        SmsVerification,
        NewComments,
        ManualApproval,
        ReportGenerated,
        MobileUsageLapseReminder,
        UserChannelDisconnected,
        DirectShareError,
        PostAutoNotification,
        ExpiredFeed,
        LiveStreamPush,
        Navigation,
        Birthday,
        WorkAnniversary,
        AwardEarned,
        EmailUpdated,
        Workflow,
        AwardAvailable,
        ExternalOverage,
        InternalOverageDigest,
        FailedShare,
        CappedShare,
        SocialChannelRenewal
    }

}
