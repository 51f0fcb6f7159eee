/*
 * Maps layout resources to the binding objects for their inflated views, following the androidx
 * data binding DataBinderMapper contract. getDataBinder first turns an R.layout value into a local
 * number from 1 to 176 through layoutIds. It then requires a tag on the root view and passes
 * control to one of four bindLayouts methods, chosen by groups of fifty, where a case builds its
 * binding only when the tag matches exactly. The View[] overload covers the three layouts whose
 * bindings take several roots, while getLayoutId and convertBrIdToString read two further static
 * tables, each built lazily inside a holder class on first use.
 */
package com.garlevio.android.voicestorm;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.intel.sharehub.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.databinding.AboutCommunityBinding;
import app.databinding.ChannelsBinding;
import app.databinding.ShareBinding;
import app.databinding.WebSectionBinding;
import app.databinding.NavigationHeaderBinding;
import app.databinding.ShareSelectedBinding;
import app.databinding.CommentsListBinding;
import app.databinding.FeedBindingImpl;
import app.databinding.BroadcastEmptyBinding;
import app.databinding.ProfileBindingImpl;
import app.databinding.SurveyQuestionsBindingImpl;
import app.databinding.QuickLinkBinding;
import app.databinding.CategorySelectBinding;
import app.databinding.SubmitPostBarBindingImpl;
import app.databinding.InviteEditorBinding;
import app.databinding.IncludeSingleMediaBindingImpl;
import app.databinding.ChannelItemBinding;
import app.databinding.DivisionItemBindingImpl;
import app.databinding.NotificationItemBinding;
import app.databinding.CallToActionBinding;
import app.databinding.CreatorDateBinding;
import app.databinding.CropperBinding;
import app.databinding.BroadcastReportBindingImpl;
import app.databinding.ProfileEditBindingImpl;
import app.databinding.DirectoryBindingImpl;
import app.databinding.RecipientItemBindingImpl;
import app.databinding.TargetInfoBinding;
import app.databinding.LeaderboardUserBinding;
import app.databinding.SurveyQuestionBindingImpl;
import app.databinding.RichCommentEditorBindingImpl;
import app.databinding.PostStatisticsBindingImpl;
import app.databinding.ChannelVerticalItemBindingImpl;
import app.databinding.DocumentsItemBinding;
import app.databinding.NotificationCompositeItemBindingImpl;
import app.databinding.CustomDialogBinding;
import app.databinding.ManagerBroadcastReportStatsBindingImpl;
import app.databinding.PublicFeedBinding;
import app.databinding.DevSettingsBinding;
import app.databinding.RecipientEmptyTextBinding;
import app.databinding.SubmitTagItemBinding;
import app.databinding.LoginHelperBinding;
import app.databinding.TermsDialogBindingImpl;
import app.databinding.DiscussionCommentReplyBinding;
import app.databinding.InvitedContactsBinding;
import app.databinding.ApiOptionBinding;
import app.databinding.ChannelInfoBinding;
import app.databinding.PostViewBinding;
import app.databinding.SubscriptionCategoryBinding;
import app.databinding.AddChannelPickerBinding;
import app.databinding.SubmitSearchBinding;
import app.databinding.AccountSettingsBinding;
import app.databinding.LikeCountBinding;
import app.databinding.ScheduledPostBinding;
import app.databinding.SubmitCheckBoxBinding;
import app.databinding.AwardDetailBinding;
import app.databinding.ErrorBannerBinding;
import app.databinding.ImageGalleryFiveBinding;
import app.databinding.ContactItemBinding;
import app.databinding.EmptyStateSubscriptionBinding;
import app.databinding.SingleTextBindingImpl;
import app.databinding.EmptyListBinding;
import app.databinding.ConversationMessageListBindingImpl;
import app.databinding.SubmitPostFragmentBindingImpl;
import app.databinding.ShareMoreBindingImpl;
import app.databinding.WebViewPopupBinding;
import app.databinding.ShareAppLinkBinding;
import app.databinding.SearchItemBindingImpl;
import app.databinding.SubmitItemBinding;
import app.databinding.CustomPageBinding;
import app.databinding.LanguageSettingsBinding;
import app.databinding.ImageGalleryFourBindingImpl;
import app.databinding.ConversationSummaryItemBindingImpl;
import app.databinding.SubscriptionSelectorBinding;
import app.databinding.CommunityLinksNavItemBindingImpl;
import app.databinding.ProfileCommunityFooterBinding;
import app.databinding.BottomSheetScheduleBinding;
import app.databinding.MessageListBinding;
import app.databinding.MessageBarBindingImpl;
import app.databinding.ShareViewBindingImpl;
import app.databinding.ShareChannelHeaderBindingImpl;
import app.databinding.CommunityHeaderBinding;
import app.databinding.FeaturedCategoryBinding;
import app.databinding.SubmittedItemBindingImpl;
import app.databinding.QuickLinksBinding;
import app.databinding.LeaderBoardRankBinding;
import app.databinding.ImageGalleryThreeBinding;
import app.databinding.AdaptiveCardSectionBinding;
import app.databinding.ImagePickerItemBinding;
import app.databinding.TextItemBinding;
import app.databinding.UserPointsBinding;
import app.databinding.SuggestionsBinding;
import app.databinding.CustomSheetBinding;
import app.databinding.ShareWithLinksBinding;
import app.databinding.SharePostV8BindingImpl;
import app.databinding.AddChannelPickerItemBindingImpl;
import app.databinding.LiveStreamBinding;
import app.databinding.PostStatsBinding;
import app.databinding.SurveyQuestionOptionBinding;
import app.databinding.LeaderboardRankingBinding;
import app.databinding.ImageGalleryTwoBinding;
import app.databinding.LinearContainerBinding;
import app.databinding.CommentItemBinding;
import app.databinding.ProfileNavDrawerSmallBindingImpl;
import app.databinding.ProfileViewBindingImpl;
import app.databinding.BroadcastComposeBindingImpl;
import app.databinding.ScrollTextBinding;
import app.databinding.MucDeclineBinding;
import app.databinding.AdaptiveCardBinding;
import app.databinding.LeaderboardRowBinding;
import app.databinding.LiveStreamWaitingBinding;
import app.databinding.ShareMoreItemBindingImpl;
import app.databinding.SuggestionBinding;
import app.databinding.DiscussionViewBindingImpl;
import app.databinding.CarouselSectionBindingImpl;
import app.databinding.InvitedContactBindingImpl;
import app.databinding.CommunityProfileBindingImpl;
import app.databinding.SharePostPreviewDoubleImageBindingImpl;
import app.databinding.ProfileDivisionsBinding;
import app.databinding.MucGateBinding;
import app.databinding.SubmitCategoriesBottomSheetBinding;
import app.databinding.LoginFooterBindingImpl;
import app.databinding.AwardBadgeBindingImpl;
import app.databinding.ShareOverviewBinding;
import app.databinding.TopPostBindingImpl;
import app.databinding.SelectDivisionBinding;
import app.databinding.DocumentsBinding;
import app.databinding.LanguageItemBinding;
import app.databinding.FieldItemBinding;
import app.databinding.SharePostPreviewMultiImageBindingImpl;
import app.databinding.LoginWebBinding;
import app.databinding.NewCommentBinding;
import app.databinding.SubmitListBinding;
import app.databinding.TextViewBinding;
import app.databinding.SharesOverviewBinding;
import app.databinding.UserInfoBinding;
import app.databinding.ReportingOptionsBinding;
import app.databinding.LoginSsoLoadingBinding;
import app.databinding.PostAuthorViewBindingImpl;
import app.databinding.MediaViewBinding;
import app.databinding.LeaderboardRankItemBindingImpl;
import app.databinding.LabelEditTextBinding;
import app.databinding.AwardIconViewBindingImpl;
import app.databinding.SharePostPreviewNoImageBindingImpl;
import app.databinding.MessageComposeBinding;
import app.databinding.SubmitPostImportBinding;
import app.databinding.UserOverviewBindingImpl;
import app.databinding.CategoryBindingImpl;
import app.databinding.PostBookmarkBindingImpl;
import app.databinding.RecipientSelectBindingImpl;
import app.databinding.PostSnippetBinding;
import app.databinding.StockQuoteBinding;
import app.databinding.BroadcastInfoBinding;
import app.databinding.ProfileFieldItemBindingImpl;
import app.databinding.BranchBinding;
import app.databinding.SubmitCategoryBinding;
import app.databinding.SharePostPreviewSingleImageBindingImpl;
import app.databinding.SubmitEditDescriptionBinding;
import app.databinding.NotificationsBinding;
import app.databinding.SubmitPreviewBindingImpl;
import app.databinding.BroadcastSearchPostBindingImpl;
import app.databinding.ProfileLeaderboardBindingImpl;
import app.databinding.DirectoryUserBinding;
import app.databinding.ReportingManagerSearchBinding;
import app.databinding.ShareHeaderBinding;
import app.databinding.TitleSeeAllBinding;
import app.databinding.BroadcastRecipientBindingImpl;
import app.databinding.ConnectedIconBinding;
import app.databinding.EmailSettingsBinding;
import app.databinding.SubscriptionCategoriesBindingImpl;
import app.databinding.ChangePasswordBindingImpl;
import app.databinding.SubmitSettingsBindingImpl;
import app.databinding.PostCarouselItemBindingImpl;
import app.databinding.BroadcastReportChartBinding;
import app.databinding.SubmitCategoryItemBindingImpl;
import app.databinding.CreateContentBarBinding;
import app.databinding.RecyclerListBinding;

/**
 * Has no instance fields and every table is static, so all instances share the same lookups and
 * behave identically. For each layout, four structures must stay in step: its LAYOUT_ constant,
 * its layoutIds entry, its case in the bindLayouts method whose range covers its number, and its
 * layoutTags entry. If one of them is missing or disagrees, that layout binds to null, fails its
 * tag check or fails a reverse lookup, while the rest keep working and nothing reports the gap.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers start at 1, not 0, because SparseIntArray.get returns 0 for a key it does not
   * hold, and getDataBinder treats any result not above 0 as an unknown layout. If numbering
   * started at 0, the about layout could not be told apart from a missing one and would never
   * bind.
   */
  private static final int LAYOUT_ABOUT = 1;
  /**
   * The constants are numbered in alphabetical order of the layout names they stand for:
   * activity_broadcast_popup is 2, activity_debug is 3 and so on up to view_quick_link at 176.
   * Only the numbers matter to the code. Inserting a new layout in the middle shifts every later
   * constant up by one, so the case boundaries between the bind methods have to be checked again
   * afterwards.
   */
  private static final int LAYOUT_ACTIVITYBROADCASTPOPUP = 2;
  private static final int LAYOUT_ACTIVITYDEBUG = 3;
  private static final int LAYOUT_ACTIVITYDISCUSSIONCOMMENTLIKES = 4;
  private static final int LAYOUT_ACTIVITYINVITE = 5;
  private static final int LAYOUT_ACTIVITYLAYOUT = 6;
  private static final int LAYOUT_ACTIVITYLIVESTREAM = 7;
  private static final int LAYOUT_ACTIVITYLIVESTREAMWAITINGROOM = 8;
  private static final int LAYOUT_AWARDICONVIEW = 9;
  private static final int LAYOUT_BRANCHDIALOG = 10;
  private static final int LAYOUT_BROADCASTREPORTCHARTVIEW = 11;
  private static final int LAYOUT_CONTROLLERVIEWDISCUSSIONCOMMENTS = 12;
  /**
   * LAYOUT_CREATORVIEW is one of three layouts, with LAYOUT_INCLUDESURVEYOPTIONVIEWS and
   * LAYOUT_TRANSLATEVIEW, that appear in both getDataBinder overloads. Their binding classes are
   * built from a View array. The single-view path therefore wraps its one view in a one-element
   * array, while the multi-view path passes the caller's array as it is.
   */
  private static final int LAYOUT_CREATORVIEW = 13;
  private static final int LAYOUT_CUSTOMDIALOGVIEW = 14;
  private static final int LAYOUT_FRAGMENTADDCHANNELPICKER = 15;
  private static final int LAYOUT_FRAGMENTBOOKMARK = 16;
  private static final int LAYOUT_FRAGMENTBOTTOMSHEET = 17;
  private static final int LAYOUT_FRAGMENTBOTTOMTEXTSUGGESTIONS = 18;
  private static final int LAYOUT_FRAGMENTBROADCASTCOMPOSE = 19;
  private static final int LAYOUT_FRAGMENTBROADCASTSELECTDIVISIONS = 20;
  private static final int LAYOUT_FRAGMENTBROADCASTSELECTORGANIZATION = 21;
  private static final int LAYOUT_FRAGMENTBROADCASTSELECTRECIPIENTS = 22;
  private static final int LAYOUT_FRAGMENTBROADCASTSELECTREPORTINGMANAGER = 23;
  private static final int LAYOUT_FRAGMENTCHANNELS = 24;
  private static final int LAYOUT_FRAGMENTCHOOSECONTACTS = 25;
  private static final int LAYOUT_FRAGMENTCOMMENTBAR = 26;
  private static final int LAYOUT_FRAGMENTCOMMENTREPLYLIST = 27;
  private static final int LAYOUT_FRAGMENTCONVERSATIONMESSAGEDETAIL = 28;
  private static final int LAYOUT_FRAGMENTCONVERSATIONSUMMARYLIST = 29;
  private static final int LAYOUT_FRAGMENTCUSTOMPAGE = 30;
  private static final int LAYOUT_FRAGMENTDEBUGTEXT = 31;
  private static final int LAYOUT_FRAGMENTDIVISIONS = 32;
  private static final int LAYOUT_FRAGMENTDSWEB = 33;
  private static final int LAYOUT_FRAGMENTDSWEBBROWSER = 34;
  private static final int LAYOUT_FRAGMENTEDITDESCRIPTION = 35;
  private static final int LAYOUT_FRAGMENTEMAILSETTING = 36;
  private static final int LAYOUT_FRAGMENTFEED = 37;
  private static final int LAYOUT_FRAGMENTIMAGECROP = 38;
  private static final int LAYOUT_FRAGMENTINVITEDCONTACTS = 39;
  private static final int LAYOUT_FRAGMENTLANGUAGESELECTION = 40;
  private static final int LAYOUT_FRAGMENTLANGUAGESETTING = 41;
  private static final int LAYOUT_FRAGMENTLEADERBOARD = 42;
  private static final int LAYOUT_FRAGMENTLEADERBOARDHEADER = 43;
  private static final int LAYOUT_FRAGMENTMANAGEFEEDSUBSCRIPTIONS = 44;
  private static final int LAYOUT_FRAGMENTMANAGERBROADCAST = 45;
  private static final int LAYOUT_FRAGMENTMANAGERBROADCASTREPORT = 46;
  private static final int LAYOUT_FRAGMENTMANAGERBROADCASTREPORTSTATS = 47;
  private static final int LAYOUT_FRAGMENTMANAGERSUBMITLIST = 48;
  private static final int LAYOUT_FRAGMENTMANAGERSUBMITPOST = 49;
  /**
   * LAYOUT_FRAGMENTMESSAGEBAR = 50 is the last number in the first group, because (50 - 1) / 50 is
   * 0, so its case must stay in bindLayouts1. If a new layout is numbered in ahead of it, this
   * constant becomes 51 and falls into bindLayouts2's range. That method has no case for it, so
   * getDataBinder would quietly return null for fragment_message_bar.
   */
  private static final int LAYOUT_FRAGMENTMESSAGEBAR = 50;
  /**
   * 51 starts the second group, because (51 - 1) / 50 is 1; bindLayouts2 therefore covers local
   * numbers 51 through 100.
   */
  private static final int LAYOUT_FRAGMENTMOBILEHOME = 51;
  private static final int LAYOUT_FRAGMENTMUCDECLINE = 52;
  private static final int LAYOUT_FRAGMENTMUCGATE = 53;
  private static final int LAYOUT_FRAGMENTNEWCOMMENT = 54;
  private static final int LAYOUT_FRAGMENTNEWMESSAGE = 55;
  private static final int LAYOUT_FRAGMENTNOTIFICATION = 56;
  private static final int LAYOUT_FRAGMENTPASSWORDSETTING = 57;
  private static final int LAYOUT_FRAGMENTPROFILE = 58;
  private static final int LAYOUT_FRAGMENTPROFILEEDIT = 59;
  private static final int LAYOUT_FRAGMENTPUBLICNEWSFEED = 60;
  private static final int LAYOUT_FRAGMENTSETTINGS = 61;
  private static final int LAYOUT_FRAGMENTSHAREMORE = 62;
  private static final int LAYOUT_FRAGMENTSHAREPOST = 63;
  private static final int LAYOUT_FRAGMENTSHAREPOSTV8 = 64;
  private static final int LAYOUT_FRAGMENTSHOWCARD = 65;
  private static final int LAYOUT_FRAGMENTSUBMITCATEGORYBOTTOM = 66;
  private static final int LAYOUT_FRAGMENTSUBMITLIST = 67;
  private static final int LAYOUT_FRAGMENTSUBMITPOST = 68;
  private static final int LAYOUT_FRAGMENTSUBMITPREVIEW = 69;
  private static final int LAYOUT_FRAGMENTSUBMITSETTINGS = 70;
  private static final int LAYOUT_FRAGMENTSURVEYQUESTIONS = 71;
  private static final int LAYOUT_FRAGMENTUSERDIRECTORY = 72;
  private static final int LAYOUT_INCLUDEIMAGEGALLERYFIVE = 73;
  private static final int LAYOUT_INCLUDEIMAGEGALLERYFOUR = 74;
  private static final int LAYOUT_INCLUDEIMAGEGALLERYTHREE = 75;
  private static final int LAYOUT_INCLUDEIMAGEGALLERYTWO = 76;
  private static final int LAYOUT_INCLUDEINTERNALDISCUSSIONHEADER = 77;
  private static final int LAYOUT_INCLUDELOGINFOOTER = 78;
  private static final int LAYOUT_INCLUDEPOSTAUTHORVIEW = 79;
  private static final int LAYOUT_INCLUDEPOSTSNIPPETVIEW = 80;
  private static final int LAYOUT_INCLUDESHARETOP = 81;
  private static final int LAYOUT_INCLUDESHAREVIEW = 82;
  private static final int LAYOUT_INCLUDESINGLEMEDIA = 83;
  private static final int LAYOUT_INCLUDESTATISTICSBANNER = 84;
  private static final int LAYOUT_INCLUDESURVEYOPTIONVIEWS = 85;
  private static final int LAYOUT_INCLUDEWEBVIEWPOPUP = 86;
  private static final int LAYOUT_ITEMADDCHANNELHORIZONTAL = 87;
  private static final int LAYOUT_ITEMADDCHANNELPICKER = 88;
  private static final int LAYOUT_ITEMALLLEADERBOARD = 89;
  private static final int LAYOUT_ITEMAWARDBADGE = 90;
  private static final int LAYOUT_ITEMBROADCASTDETAILSTATS = 91;
  private static final int LAYOUT_ITEMBROADCASTREPORTRECIPIENTS = 92;
  private static final int LAYOUT_ITEMBROADCASTSEARCHPOST = 93;
  private static final int LAYOUT_ITEMCAROUSELPOST = 94;
  private static final int LAYOUT_ITEMCHANNELHORIZONTAL = 95;
  private static final int LAYOUT_ITEMCHANNELVERTICAL = 96;
  private static final int LAYOUT_ITEMCONNECTEDCHANNEL = 97;
  private static final int LAYOUT_ITEMCONTACTS = 98;
  private static final int LAYOUT_ITEMCONVERSATIONSUMMARY = 99;
  /**
   * 100 ends group two, because (100 - 1) / 50 is 1. This is why the item_custom_page_card_view
   * case is the last one in bindLayouts2.
   */
  private static final int LAYOUT_ITEMCUSTOMPAGECARDVIEW = 100;
  /**
   * 101 starts group three, because (101 - 1) / 50 is 2, so item_custom_page_cards is the first
   * case in bindLayouts3, even though its name sorts right next to item_custom_page_card_view.
   */
  private static final int LAYOUT_ITEMCUSTOMPAGECARDS = 101;
  private static final int LAYOUT_ITEMCUSTOMPAGECAROUSELVIEW = 102;
  private static final int LAYOUT_ITEMCUSTOMPAGEDOCUMENTVIEW = 103;
  private static final int LAYOUT_ITEMCUSTOMPAGEMEDIAVIEW = 104;
  private static final int LAYOUT_ITEMCUSTOMPAGESTOCKTICKERVIEW = 105;
  private static final int LAYOUT_ITEMCUSTOMPAGETOPPOSTS = 106;
  private static final int LAYOUT_ITEMCUSTOMPAGEWEBVIEW = 107;
  private static final int LAYOUT_ITEMDIVISION = 108;
  private static final int LAYOUT_ITEMDOCUMENT = 109;
  private static final int LAYOUT_ITEMFEED = 110;
  private static final int LAYOUT_ITEMFEEDNOPOSTS = 111;
  private static final int LAYOUT_ITEMHERO = 112;
  private static final int LAYOUT_ITEMIMAGEPICKER = 113;
  private static final int LAYOUT_ITEMINTERNALDISCUSSIONCOMMENT = 114;
  private static final int LAYOUT_ITEMINVITEDCONTACT = 115;
  private static final int LAYOUT_ITEMLANGUAGESELECTION = 116;
  private static final int LAYOUT_ITEMLEADERBOARD = 117;
  private static final int LAYOUT_ITEMMANAGERBROADCAST = 118;
  private static final int LAYOUT_ITEMMANAGERBROADCASTREPORTRECIPIENT = 119;
  private static final int LAYOUT_ITEMNAVMENUVIEW = 120;
  private static final int LAYOUT_ITEMNOTIFICATION = 121;
  private static final int LAYOUT_ITEMNOTIFICATIONCOMPOSITE = 122;
  private static final int LAYOUT_ITEMPARENTCATEGORY = 123;
  private static final int LAYOUT_ITEMPROFILECOMMUNITYNAVDRAWERBOLD = 124;
  private static final int LAYOUT_ITEMPROFILECOMMUNITYNAVDRAWERCOMMUNITYLINKS = 125;
  private static final int LAYOUT_ITEMPROFILECOMMUNITYNAVDRAWERGREY = 126;
  private static final int LAYOUT_ITEMPROFILECOMMUNITYNAVDRAWERSMALL = 127;
  private static final int LAYOUT_ITEMPROFILECOMMUNITYNAVDRAWERSWITCHCOMMUNITY = 128;
  private static final int LAYOUT_ITEMPROFILEEDITNEXT = 129;
  private static final int LAYOUT_ITEMPROFILEEDITTEXT = 130;
  private static final int LAYOUT_ITEMPROFILEFIELD = 131;
  private static final int LAYOUT_ITEMPROFILELEADERBOARD = 132;
  private static final int LAYOUT_ITEMQUICKLINK = 133;
  private static final int LAYOUT_ITEMRECIPIENT = 134;
  private static final int LAYOUT_ITEMRECIPIENTSEMPTY = 135;
  private static final int LAYOUT_ITEMSCHEDULED = 136;
  private static final int LAYOUT_ITEMSEARCH = 137;
  private static final int LAYOUT_ITEMSEEALLHEADERVIEW = 138;
  private static final int LAYOUT_ITEMSHARE = 139;
  private static final int LAYOUT_ITEMSHAREMORE = 140;
  private static final int LAYOUT_ITEMSHAREOVERVIEW = 141;
  private static final int LAYOUT_ITEMSHAREOVERVIEWLIST = 142;
  private static final int LAYOUT_ITEMSUBCATEGORY = 143;
  private static final int LAYOUT_ITEMSUBMITCATEGORYBLOCK = 144;
  private static final int LAYOUT_ITEMSUBMITCATEGORYLIST = 145;
  private static final int LAYOUT_ITEMSUBMITMANAGERCATEGORYLIST = 146;
  private static final int LAYOUT_ITEMSUBMITSEARCHTARGET = 147;
  private static final int LAYOUT_ITEMSUBMITTAGSLIST = 148;
  private static final int LAYOUT_ITEMSUBMITTARGETALLUSER = 149;
  /**
   * 150 is the last number bindLayouts3 receives, because (150 - 1) / 50 is 2.
   */
  private static final int LAYOUT_ITEMSUBMITTARGETLIST = 150;
  /**
   * 151 opens the fourth group, because (151 - 1) / 50 is 3, so item_submitted belongs in
   * bindLayouts4.
   */
  private static final int LAYOUT_ITEMSUBMITTED = 151;
  private static final int LAYOUT_ITEMSURVEYOPTION = 152;
  private static final int LAYOUT_ITEMTEXTSUGGESTION = 153;
  private static final int LAYOUT_ITEMTOPPOST = 154;
  private static final int LAYOUT_ITEMUSER = 155;
  private static final int LAYOUT_ITEMUSERBOOKMARK = 156;
  private static final int LAYOUT_ITEMUSERDIRECTORY = 157;
  private static final int LAYOUT_ITEMVIEWCREATECONTENTBAR = 158;
  private static final int LAYOUT_ITEMVIEWSUBMITPOSTBAR = 159;
  private static final int LAYOUT_LEADERBOARDHEADERRANKING = 160;
  private static final int LAYOUT_LOGINTITLEHELPER = 161;
  private static final int LAYOUT_MEMBERAWARDFRAGMENT = 162;
  private static final int LAYOUT_PROFILECOMMUNITYFOOTER = 163;
  private static final int LAYOUT_PROFILECOMMUNITYHEADER = 164;
  private static final int LAYOUT_PROFILEHEADER = 165;
  private static final int LAYOUT_SHAREPOSTPREVIEWDOUBLEIMAGE = 166;
  private static final int LAYOUT_SHAREPOSTPREVIEWMULTIIMAGE = 167;
  private static final int LAYOUT_SHAREPOSTPREVIEWNOIMAGE = 168;
  private static final int LAYOUT_SHAREPOSTPREVIEWSINGLEIMAGE = 169;
  private static final int LAYOUT_SHAREV8CONNECTEDCHANNEL = 170;
  private static final int LAYOUT_SHAREV8SELECTEDCHANNEL = 171;
  private static final int LAYOUT_SURVEYQUESTIONLAYOUT = 172;
  private static final int LAYOUT_TERMSDIALOGVIEW = 173;
  private static final int LAYOUT_TRANSLATEVIEW = 174;
  private static final int LAYOUT_VIEWCUSTOMPAGE = 175;
  /**
   * 176 is the highest local number. Since (176 - 1) / 50 is 3, bindLayouts4 holds 151 through 176
   * and can take 24 more numbers. A value of 201 would give (201 - 1) / 50 = 4, which no case in
   * getDataBinder's switch handles.
   */
  private static final int LAYOUT_VIEWQUICKLINK = 176;

  /**
   * Maps each R.layout value to its local number. The 176 passed in is only an initial capacity
   * matching the entry count; the array grows if more entries are put. Lookups are a binary search
   * over the stored keys, and any R.layout value not put here reads back as 0, the value
   * getDataBinder rejects.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(176);

  static {
    // Filled once when the class is initialised, before getDataBinder can run, so lookups never
    // see a partly built table. Each put pairs a layout with the constant of the same name. If two
    // layouts were put under one constant, they would share one bind case and its single tag
    // literal, and views of the second layout would always fail that check with
    // IllegalArgumentException.
    layoutIds.put(R.layout.about, LAYOUT_ABOUT);
    layoutIds.put(R.layout.activity_broadcast_popup, LAYOUT_ACTIVITYBROADCASTPOPUP);
    layoutIds.put(R.layout.activity_debug, LAYOUT_ACTIVITYDEBUG);
    layoutIds.put(R.layout.activity_discussion_comment_likes, LAYOUT_ACTIVITYDISCUSSIONCOMMENTLIKES);
    layoutIds.put(R.layout.activity_invite, LAYOUT_ACTIVITYINVITE);
    layoutIds.put(R.layout.activity_layout, LAYOUT_ACTIVITYLAYOUT);
    layoutIds.put(R.layout.activity_live_stream, LAYOUT_ACTIVITYLIVESTREAM);
    layoutIds.put(R.layout.activity_live_stream_waiting_room, LAYOUT_ACTIVITYLIVESTREAMWAITINGROOM);
    layoutIds.put(R.layout.award_icon_view, LAYOUT_AWARDICONVIEW);
    layoutIds.put(R.layout.branch_dialog, LAYOUT_BRANCHDIALOG);
    layoutIds.put(R.layout.broadcast_report_chart_view, LAYOUT_BROADCASTREPORTCHARTVIEW);
    layoutIds.put(R.layout.controller_view_discussion_comments, LAYOUT_CONTROLLERVIEWDISCUSSIONCOMMENTS);
    layoutIds.put(R.layout.creator_view, LAYOUT_CREATORVIEW);
    layoutIds.put(R.layout.custom_dialog_view, LAYOUT_CUSTOMDIALOGVIEW);
    layoutIds.put(R.layout.fragment_add_channel_picker, LAYOUT_FRAGMENTADDCHANNELPICKER);
    layoutIds.put(R.layout.fragment_bookmark, LAYOUT_FRAGMENTBOOKMARK);
    layoutIds.put(R.layout.fragment_bottom_sheet, LAYOUT_FRAGMENTBOTTOMSHEET);
    layoutIds.put(R.layout.fragment_bottom_text_suggestions, LAYOUT_FRAGMENTBOTTOMTEXTSUGGESTIONS);
    layoutIds.put(R.layout.fragment_broadcast_compose, LAYOUT_FRAGMENTBROADCASTCOMPOSE);
    layoutIds.put(R.layout.fragment_broadcast_select_divisions, LAYOUT_FRAGMENTBROADCASTSELECTDIVISIONS);
    layoutIds.put(R.layout.fragment_broadcast_select_organization, LAYOUT_FRAGMENTBROADCASTSELECTORGANIZATION);
    layoutIds.put(R.layout.fragment_broadcast_select_recipients, LAYOUT_FRAGMENTBROADCASTSELECTRECIPIENTS);
    layoutIds.put(R.layout.fragment_broadcast_select_reporting_manager, LAYOUT_FRAGMENTBROADCASTSELECTREPORTINGMANAGER);
    layoutIds.put(R.layout.fragment_channels, LAYOUT_FRAGMENTCHANNELS);
    layoutIds.put(R.layout.fragment_choose_contacts, LAYOUT_FRAGMENTCHOOSECONTACTS);
    layoutIds.put(R.layout.fragment_comment_bar, LAYOUT_FRAGMENTCOMMENTBAR);
    layoutIds.put(R.layout.fragment_comment_reply_list, LAYOUT_FRAGMENTCOMMENTREPLYLIST);
    layoutIds.put(R.layout.fragment_conversation_message_detail, LAYOUT_FRAGMENTCONVERSATIONMESSAGEDETAIL);
    layoutIds.put(R.layout.fragment_conversation_summary_list, LAYOUT_FRAGMENTCONVERSATIONSUMMARYLIST);
    layoutIds.put(R.layout.fragment_custom_page, LAYOUT_FRAGMENTCUSTOMPAGE);
    layoutIds.put(R.layout.fragment_debug_text, LAYOUT_FRAGMENTDEBUGTEXT);
    layoutIds.put(R.layout.fragment_divisions, LAYOUT_FRAGMENTDIVISIONS);
    layoutIds.put(R.layout.fragment_ds_web, LAYOUT_FRAGMENTDSWEB);
    layoutIds.put(R.layout.fragment_ds_web_browser, LAYOUT_FRAGMENTDSWEBBROWSER);
    layoutIds.put(R.layout.fragment_edit_description, LAYOUT_FRAGMENTEDITDESCRIPTION);
    layoutIds.put(R.layout.fragment_email_setting, LAYOUT_FRAGMENTEMAILSETTING);
    layoutIds.put(R.layout.fragment_feed, LAYOUT_FRAGMENTFEED);
    layoutIds.put(R.layout.fragment_image_crop, LAYOUT_FRAGMENTIMAGECROP);
    layoutIds.put(R.layout.fragment_invited_contacts, LAYOUT_FRAGMENTINVITEDCONTACTS);
    layoutIds.put(R.layout.fragment_language_selection, LAYOUT_FRAGMENTLANGUAGESELECTION);
    layoutIds.put(R.layout.fragment_language_setting, LAYOUT_FRAGMENTLANGUAGESETTING);
    layoutIds.put(R.layout.fragment_leaderboard, LAYOUT_FRAGMENTLEADERBOARD);
    layoutIds.put(R.layout.fragment_leaderboard_header, LAYOUT_FRAGMENTLEADERBOARDHEADER);
    layoutIds.put(R.layout.fragment_manage_feed_subscriptions, LAYOUT_FRAGMENTMANAGEFEEDSUBSCRIPTIONS);
    layoutIds.put(R.layout.fragment_manager_broadcast, LAYOUT_FRAGMENTMANAGERBROADCAST);
    layoutIds.put(R.layout.fragment_manager_broadcast_report, LAYOUT_FRAGMENTMANAGERBROADCASTREPORT);
    layoutIds.put(R.layout.fragment_manager_broadcast_report_stats, LAYOUT_FRAGMENTMANAGERBROADCASTREPORTSTATS);
    layoutIds.put(R.layout.fragment_manager_submit_list, LAYOUT_FRAGMENTMANAGERSUBMITLIST);
    layoutIds.put(R.layout.fragment_manager_submit_post, LAYOUT_FRAGMENTMANAGERSUBMITPOST);
    layoutIds.put(R.layout.fragment_message_bar, LAYOUT_FRAGMENTMESSAGEBAR);
    layoutIds.put(R.layout.fragment_mobile_home, LAYOUT_FRAGMENTMOBILEHOME);
    layoutIds.put(R.layout.fragment_muc_decline, LAYOUT_FRAGMENTMUCDECLINE);
    layoutIds.put(R.layout.fragment_muc_gate, LAYOUT_FRAGMENTMUCGATE);
    layoutIds.put(R.layout.fragment_new_comment, LAYOUT_FRAGMENTNEWCOMMENT);
    layoutIds.put(R.layout.fragment_new_message, LAYOUT_FRAGMENTNEWMESSAGE);
    layoutIds.put(R.layout.fragment_notification, LAYOUT_FRAGMENTNOTIFICATION);
    layoutIds.put(R.layout.fragment_password_setting, LAYOUT_FRAGMENTPASSWORDSETTING);
    layoutIds.put(R.layout.fragment_profile, LAYOUT_FRAGMENTPROFILE);
    layoutIds.put(R.layout.fragment_profile_edit, LAYOUT_FRAGMENTPROFILEEDIT);
    layoutIds.put(R.layout.fragment_public_news_feed, LAYOUT_FRAGMENTPUBLICNEWSFEED);
    layoutIds.put(R.layout.fragment_settings, LAYOUT_FRAGMENTSETTINGS);
    layoutIds.put(R.layout.fragment_share_more, LAYOUT_FRAGMENTSHAREMORE);
    layoutIds.put(R.layout.fragment_share_post, LAYOUT_FRAGMENTSHAREPOST);
    layoutIds.put(R.layout.fragment_share_post_v8, LAYOUT_FRAGMENTSHAREPOSTV8);
    layoutIds.put(R.layout.fragment_show_card, LAYOUT_FRAGMENTSHOWCARD);
    layoutIds.put(R.layout.fragment_submit_category_bottom, LAYOUT_FRAGMENTSUBMITCATEGORYBOTTOM);
    layoutIds.put(R.layout.fragment_submit_list, LAYOUT_FRAGMENTSUBMITLIST);
    layoutIds.put(R.layout.fragment_submit_post, LAYOUT_FRAGMENTSUBMITPOST);
    layoutIds.put(R.layout.fragment_submit_preview, LAYOUT_FRAGMENTSUBMITPREVIEW);
    layoutIds.put(R.layout.fragment_submit_settings, LAYOUT_FRAGMENTSUBMITSETTINGS);
    layoutIds.put(R.layout.fragment_survey_questions, LAYOUT_FRAGMENTSURVEYQUESTIONS);
    layoutIds.put(R.layout.fragment_user_directory, LAYOUT_FRAGMENTUSERDIRECTORY);
    layoutIds.put(R.layout.include_image_gallery_five, LAYOUT_INCLUDEIMAGEGALLERYFIVE);
    layoutIds.put(R.layout.include_image_gallery_four, LAYOUT_INCLUDEIMAGEGALLERYFOUR);
    layoutIds.put(R.layout.include_image_gallery_three, LAYOUT_INCLUDEIMAGEGALLERYTHREE);
    layoutIds.put(R.layout.include_image_gallery_two, LAYOUT_INCLUDEIMAGEGALLERYTWO);
    layoutIds.put(R.layout.include_internal_discussion_header, LAYOUT_INCLUDEINTERNALDISCUSSIONHEADER);
    layoutIds.put(R.layout.include_login_footer, LAYOUT_INCLUDELOGINFOOTER);
    layoutIds.put(R.layout.include_post_author_view, LAYOUT_INCLUDEPOSTAUTHORVIEW);
    layoutIds.put(R.layout.include_post_snippet_view, LAYOUT_INCLUDEPOSTSNIPPETVIEW);
    layoutIds.put(R.layout.include_share_top, LAYOUT_INCLUDESHARETOP);
    layoutIds.put(R.layout.include_share_view, LAYOUT_INCLUDESHAREVIEW);
    layoutIds.put(R.layout.include_single_media, LAYOUT_INCLUDESINGLEMEDIA);
    layoutIds.put(R.layout.include_statistics_banner, LAYOUT_INCLUDESTATISTICSBANNER);
    layoutIds.put(R.layout.include_survey_option_views, LAYOUT_INCLUDESURVEYOPTIONVIEWS);
    layoutIds.put(R.layout.include_web_view_popup, LAYOUT_INCLUDEWEBVIEWPOPUP);
    layoutIds.put(R.layout.item_add_channel_horizontal, LAYOUT_ITEMADDCHANNELHORIZONTAL);
    layoutIds.put(R.layout.item_add_channel_picker, LAYOUT_ITEMADDCHANNELPICKER);
    layoutIds.put(R.layout.item_all_leaderboard, LAYOUT_ITEMALLLEADERBOARD);
    layoutIds.put(R.layout.item_award_badge, LAYOUT_ITEMAWARDBADGE);
    layoutIds.put(R.layout.item_broadcast_detail_stats, LAYOUT_ITEMBROADCASTDETAILSTATS);
    layoutIds.put(R.layout.item_broadcast_report_recipients, LAYOUT_ITEMBROADCASTREPORTRECIPIENTS);
    layoutIds.put(R.layout.item_broadcast_search_post, LAYOUT_ITEMBROADCASTSEARCHPOST);
    layoutIds.put(R.layout.item_carousel_post, LAYOUT_ITEMCAROUSELPOST);
    layoutIds.put(R.layout.item_channel_horizontal, LAYOUT_ITEMCHANNELHORIZONTAL);
    layoutIds.put(R.layout.item_channel_vertical, LAYOUT_ITEMCHANNELVERTICAL);
    layoutIds.put(R.layout.item_connected_channel, LAYOUT_ITEMCONNECTEDCHANNEL);
    layoutIds.put(R.layout.item_contacts, LAYOUT_ITEMCONTACTS);
    layoutIds.put(R.layout.item_conversation_summary, LAYOUT_ITEMCONVERSATIONSUMMARY);
    layoutIds.put(R.layout.item_custom_page_card_view, LAYOUT_ITEMCUSTOMPAGECARDVIEW);
    layoutIds.put(R.layout.item_custom_page_cards, LAYOUT_ITEMCUSTOMPAGECARDS);
    layoutIds.put(R.layout.item_custom_page_carousel_view, LAYOUT_ITEMCUSTOMPAGECAROUSELVIEW);
    layoutIds.put(R.layout.item_custom_page_document_view, LAYOUT_ITEMCUSTOMPAGEDOCUMENTVIEW);
    layoutIds.put(R.layout.item_custom_page_media_view, LAYOUT_ITEMCUSTOMPAGEMEDIAVIEW);
    layoutIds.put(R.layout.item_custom_page_stock_ticker_view, LAYOUT_ITEMCUSTOMPAGESTOCKTICKERVIEW);
    layoutIds.put(R.layout.item_custom_page_top_posts, LAYOUT_ITEMCUSTOMPAGETOPPOSTS);
    layoutIds.put(R.layout.item_custom_page_web_view, LAYOUT_ITEMCUSTOMPAGEWEBVIEW);
    layoutIds.put(R.layout.item_division, LAYOUT_ITEMDIVISION);
    layoutIds.put(R.layout.item_document, LAYOUT_ITEMDOCUMENT);
    layoutIds.put(R.layout.item_feed, LAYOUT_ITEMFEED);
    layoutIds.put(R.layout.item_feed_no_posts, LAYOUT_ITEMFEEDNOPOSTS);
    layoutIds.put(R.layout.item_hero, LAYOUT_ITEMHERO);
    layoutIds.put(R.layout.item_image_picker, LAYOUT_ITEMIMAGEPICKER);
    layoutIds.put(R.layout.item_internal_discussion_comment, LAYOUT_ITEMINTERNALDISCUSSIONCOMMENT);
    layoutIds.put(R.layout.item_invited_contact, LAYOUT_ITEMINVITEDCONTACT);
    layoutIds.put(R.layout.item_language_selection, LAYOUT_ITEMLANGUAGESELECTION);
    layoutIds.put(R.layout.item_leaderboard, LAYOUT_ITEMLEADERBOARD);
    layoutIds.put(R.layout.item_manager_broadcast, LAYOUT_ITEMMANAGERBROADCAST);
    layoutIds.put(R.layout.item_manager_broadcast_report_recipient, LAYOUT_ITEMMANAGERBROADCASTREPORTRECIPIENT);
    layoutIds.put(R.layout.item_nav_menu_view, LAYOUT_ITEMNAVMENUVIEW);
    layoutIds.put(R.layout.item_notification, LAYOUT_ITEMNOTIFICATION);
    layoutIds.put(R.layout.item_notification_composite, LAYOUT_ITEMNOTIFICATIONCOMPOSITE);
    layoutIds.put(R.layout.item_parent_category, LAYOUT_ITEMPARENTCATEGORY);
    layoutIds.put(R.layout.item_profile_community_nav_drawer_bold, LAYOUT_ITEMPROFILECOMMUNITYNAVDRAWERBOLD);
    layoutIds.put(R.layout.item_profile_community_nav_drawer_community_links, LAYOUT_ITEMPROFILECOMMUNITYNAVDRAWERCOMMUNITYLINKS);
    layoutIds.put(R.layout.item_profile_community_nav_drawer_grey, LAYOUT_ITEMPROFILECOMMUNITYNAVDRAWERGREY);
    layoutIds.put(R.layout.item_profile_community_nav_drawer_small, LAYOUT_ITEMPROFILECOMMUNITYNAVDRAWERSMALL);
    layoutIds.put(R.layout.item_profile_community_nav_drawer_switch_community, LAYOUT_ITEMPROFILECOMMUNITYNAVDRAWERSWITCHCOMMUNITY);
    layoutIds.put(R.layout.item_profile_edit_next, LAYOUT_ITEMPROFILEEDITNEXT);
    layoutIds.put(R.layout.item_profile_edit_text, LAYOUT_ITEMPROFILEEDITTEXT);
    layoutIds.put(R.layout.item_profile_field, LAYOUT_ITEMPROFILEFIELD);
    layoutIds.put(R.layout.item_profile_leaderboard, LAYOUT_ITEMPROFILELEADERBOARD);
    layoutIds.put(R.layout.item_quick_link, LAYOUT_ITEMQUICKLINK);
    layoutIds.put(R.layout.item_recipient, LAYOUT_ITEMRECIPIENT);
    layoutIds.put(R.layout.item_recipients_empty, LAYOUT_ITEMRECIPIENTSEMPTY);
    layoutIds.put(R.layout.item_scheduled, LAYOUT_ITEMSCHEDULED);
    layoutIds.put(R.layout.item_search, LAYOUT_ITEMSEARCH);
    layoutIds.put(R.layout.item_see_all_header_view, LAYOUT_ITEMSEEALLHEADERVIEW);
    layoutIds.put(R.layout.item_share, LAYOUT_ITEMSHARE);
    layoutIds.put(R.layout.item_share_more, LAYOUT_ITEMSHAREMORE);
    layoutIds.put(R.layout.item_share_overview, LAYOUT_ITEMSHAREOVERVIEW);
    layoutIds.put(R.layout.item_share_overview_list, LAYOUT_ITEMSHAREOVERVIEWLIST);
    layoutIds.put(R.layout.item_sub_category, LAYOUT_ITEMSUBCATEGORY);
    layoutIds.put(R.layout.item_submit_category_block, LAYOUT_ITEMSUBMITCATEGORYBLOCK);
    layoutIds.put(R.layout.item_submit_category_list, LAYOUT_ITEMSUBMITCATEGORYLIST);
    layoutIds.put(R.layout.item_submit_manager_category_list, LAYOUT_ITEMSUBMITMANAGERCATEGORYLIST);
    layoutIds.put(R.layout.item_submit_search_target, LAYOUT_ITEMSUBMITSEARCHTARGET);
    layoutIds.put(R.layout.item_submit_tags_list, LAYOUT_ITEMSUBMITTAGSLIST);
    layoutIds.put(R.layout.item_submit_target_all_user, LAYOUT_ITEMSUBMITTARGETALLUSER);
    layoutIds.put(R.layout.item_submit_target_list, LAYOUT_ITEMSUBMITTARGETLIST);
    layoutIds.put(R.layout.item_submitted, LAYOUT_ITEMSUBMITTED);
    layoutIds.put(R.layout.item_survey_option, LAYOUT_ITEMSURVEYOPTION);
    layoutIds.put(R.layout.item_text_suggestion, LAYOUT_ITEMTEXTSUGGESTION);
    layoutIds.put(R.layout.item_top_post, LAYOUT_ITEMTOPPOST);
    layoutIds.put(R.layout.item_user, LAYOUT_ITEMUSER);
    layoutIds.put(R.layout.item_user_bookmark, LAYOUT_ITEMUSERBOOKMARK);
    layoutIds.put(R.layout.item_user_directory, LAYOUT_ITEMUSERDIRECTORY);
    layoutIds.put(R.layout.item_view_create_content_bar, LAYOUT_ITEMVIEWCREATECONTENTBAR);
    layoutIds.put(R.layout.item_view_submit_post_bar, LAYOUT_ITEMVIEWSUBMITPOSTBAR);
    layoutIds.put(R.layout.leaderboard_header_ranking, LAYOUT_LEADERBOARDHEADERRANKING);
    layoutIds.put(R.layout.login_title_helper, LAYOUT_LOGINTITLEHELPER);
    layoutIds.put(R.layout.member_award_fragment, LAYOUT_MEMBERAWARDFRAGMENT);
    layoutIds.put(R.layout.profile_community_footer, LAYOUT_PROFILECOMMUNITYFOOTER);
    layoutIds.put(R.layout.profile_community_header, LAYOUT_PROFILECOMMUNITYHEADER);
    layoutIds.put(R.layout.profile_header, LAYOUT_PROFILEHEADER);
    layoutIds.put(R.layout.share_post_preview_double_image, LAYOUT_SHAREPOSTPREVIEWDOUBLEIMAGE);
    layoutIds.put(R.layout.share_post_preview_multi_image, LAYOUT_SHAREPOSTPREVIEWMULTIIMAGE);
    layoutIds.put(R.layout.share_post_preview_no_image, LAYOUT_SHAREPOSTPREVIEWNOIMAGE);
    layoutIds.put(R.layout.share_post_preview_single_image, LAYOUT_SHAREPOSTPREVIEWSINGLEIMAGE);
    layoutIds.put(R.layout.share_v8_connected_channel, LAYOUT_SHAREV8CONNECTEDCHANNEL);
    layoutIds.put(R.layout.share_v8_selected_channel, LAYOUT_SHAREV8SELECTEDCHANNEL);
    layoutIds.put(R.layout.survey_question_layout, LAYOUT_SURVEYQUESTIONLAYOUT);
    layoutIds.put(R.layout.terms_dialog_view, LAYOUT_TERMSDIALOGVIEW);
    layoutIds.put(R.layout.translate_view, LAYOUT_TRANSLATEVIEW);
    layoutIds.put(R.layout.view_custom_page, LAYOUT_VIEWCUSTOMPAGE);
    // The last of the puts. A layout left out of this block reads as 0 in getDataBinder and gets
    // null back with no exception, even if its LAYOUT_ constant, bind case and layoutTags entry
    // are all present.
    layoutIds.put(R.layout.view_quick_link, LAYOUT_VIEWQUICKLINK);
  }

  /**
   * Lists the mappers this one relies on alongside itself. Each call returns a new list holding
   * one new instance of the base adapters mapper from androidx.databinding.library.baseAdapters,
   * so callers that keep or change the list do not affect later calls.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 matches the single mapper added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Returns the binding for one inflated root view. The R.layout value becomes a local number
   * first, and an unknown layout falls through to null. A known layout whose root has no tag
   * throws RuntimeException here. A known layout whose tag string differs from the expected one
   * throws IllegalArgumentException from the bind method. So null, a plain RuntimeException and
   * IllegalArgumentException tell apart an unknown layout, an untagged view and a mismatched view.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.fragment_feed yields 37 here, while a value never put into layoutIds
    // yields 0 and skips the whole block, including the tag check.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read once and handed to the bind method, so every comparison in the chosen case
      // uses this same object without calling getTag again.
      final Object tag = view.getTag();
      // Every layout this mapper knows needs a tag on its root. A view without one stops here
      // rather than reaching a switch case whose literal comparison would fail.
      if(tag == null) {
        // A missing tag gives a plain RuntimeException, while a present but wrong tag gives
        // IllegalArgumentException in the bind methods. A caller catching only
        // IllegalArgumentException will not catch this one, although catching RuntimeException
        // covers both.
        throw new RuntimeException("view must have a tag");
      }
      // Layouts are split into groups of 50, one bind method per group.
      switch((localizedLayoutId - 1) / 50) {
        // Worked cases for the division: 37 gives (37 - 1) / 50 = 0 and reaches bindLayouts1; 73
        // gives 72 / 50 = 1 and reaches bindLayouts2; 137 gives 136 / 50 = 2; 176 gives 175 / 50 =
        // 3. Integer division truncates, so subtracting 1 first keeps 50 in group 0 instead of
        // pushing it into group 1.
        case 0: {
          return bindLayouts1(component, view, localizedLayoutId, tag);
        }
        // The bind method receives the same local number, not one rebased to its group, so its
        // cases compare against the LAYOUT_ constants directly. For example, bindLayouts2 sees 51
        // for fragment_mobile_home, not 1.
        case 1: {
          return bindLayouts2(component, view, localizedLayoutId, tag);
        }
        case 2: {
          return bindLayouts3(component, view, localizedLayoutId, tag);
        }
        // Group 3 is the highest one handled. A local number giving 4 or more would skip every
        // case here and reach the return null below.
        case 3: {
          return bindLayouts4(component, view, localizedLayoutId, tag);
        }
      }
    }
    // Reached for any layout not in layoutIds. A null here means this mapper does not cover the
    // layout; it does not mean a tag was wrong.
    return null;
  }

  /**
   * Reverses the tag check in the bind methods, turning a root tag string such as
   * "layout/fragment_feed_0" back into R.layout.fragment_feed. Only exact keys match:
   * "layout/fragment_feed" without the suffix, or the same string in different case, yields 0.
   */
  @Override
  public int getLayoutId(String tag) {
    // Returning early for null also avoids touching InnerLayoutIdLookup, so its map is not built by
    // a lookup that could never match.
    if (tag == null) {
      // Returns the same 0 as an unmatched tag below, so callers cannot tell a null tag from an
      // unknown one.
      return 0;
    }
    // The first read of layoutTags triggers InnerLayoutIdLookup's static initialiser, which puts
    // all 176 entries once. Every later call only does a hash lookup.
    Integer tmpVal = InnerLayoutIdLookup.layoutTags.get(tag);
    // The map holds boxed Integer values, and a missing key gives null. That null is turned into 0
    // here instead of being unboxed, since unboxing null would throw NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Serves layouts whose binding is built from several root views at once. Only the three layouts
   * in its switch are handled. Any other layout, even one present in layoutIds, falls out of the
   * switch and returns null, so this overload returns null for every layout that binds to a single
   * root.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // A null or empty array returns null before layoutIds is consulted, because the tag check
    // below reads views[0].
    if(views == null || views.length == 0) {
      return null;
    }
    // Same translation as the single-view overload; for example, R.layout.translate_view gives
    // 174.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked; tags on views[1] onward are not examined here.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // No grouping by fifty here: with only three cases, the switch runs directly on the local
      // number.
      switch(localizedLayoutId) {
        // creator_view builds CreatorDateBinding from the whole array. bindLayouts1 builds the
        // same class by wrapping one view, so both overloads end in the same constructor.
        case  LAYOUT_CREATORVIEW: {
          // Compares views[0]'s tag with the same literal the single-view case in bindLayouts1
          // checks, so a tag accepted by one overload is accepted by the other.
          if ("layout/creator_view_0".equals(tag)) {
            return new CreatorDateBinding(component, views);
          }
          // The message text matches the one in bindLayouts1 word for word, so a log line alone
          // does not show which overload rejected the tag.
          throw new IllegalArgumentException("The tag for creator_view is invalid. Received: " + tag);
        }
        // Same arrangement as creator_view: ApiOptionBinding gets the caller's array here and a
        // one-element array in bindLayouts2.
        case  LAYOUT_INCLUDESURVEYOPTIONVIEWS: {
          if ("layout/include_survey_option_views_0".equals(tag)) {
            return new ApiOptionBinding(component, views);
          }
          throw new IllegalArgumentException("The tag for include_survey_option_views is invalid. Received: " + tag);
        }
        // ErrorBannerBinding is built here from the caller's array and in bindLayouts4 from one
        // wrapped view.
        case  LAYOUT_TRANSLATEVIEW: {
          if ("layout/translate_view_0".equals(tag)) {
            return new ErrorBannerBinding(component, views);
          }
          throw new IllegalArgumentException("The tag for translate_view is invalid. Received: " + tag);
        }
      }
    }
    // Reached for a layout not in layoutIds, or for a known layout that has no multi-view case
    // above.
    return null;
  }

  /**
   * Looks up the name stored under an integer key in InnerBrLookup.brIds, whose keys run from 0 to
   * 82. For example, 49 returns "name" and 80 returns "viewModel". Any key with no entry, such as
   * 83 or -1, returns null, which is what SparseArray.get gives for a missing key; nothing here
   * turns that into an exception.
   */
  @Override
  public String convertBrIdToString(int localId) {
    return InnerBrLookup.brIds.get(localId);
  }

  /**
   * Handles local numbers 1 through 50. Here layoutId is the local number from layoutIds, not an
   * R.layout value. Each case returns a binding only when tag equals its expected string and
   * throws otherwise, so the closing return null is reached only for a number outside this group.
   */
  private ViewDataBinding bindLayouts1(DataBindingComponent component, View view, int layoutId,
      Object tag) {
    switch(layoutId) {
      // Every case follows this pattern. equals is called on the string literal, so a tag that is
      // not a String, such as an Integer, just fails the comparison without throwing
      // ClassCastException and then reaches the throw.
      case  LAYOUT_ABOUT: {
        // The expected string is "layout/", the layout name and "_0". It is the same key
        // layoutTags maps back to R.layout.about, so a changed literal here must be changed there
        // too, or getLayoutId and getDataBinder stop agreeing.
        if ("layout/about_0".equals(tag)) {
          return new AboutCommunityBinding(component, view);
        }
        // The message names the layout and appends the received tag through string concatenation,
        // which calls its toString. For a view tagged "layout/activity_debug_0" that reaches this
        // case, the message reads "The tag for about is invalid. Received:
        // layout/activity_debug_0".
        throw new IllegalArgumentException("The tag for about is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYBROADCASTPOPUP: {
        if ("layout/activity_broadcast_popup_0".equals(tag)) {
          return new CallToActionBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_broadcast_popup is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYDEBUG: {
        if ("layout/activity_debug_0".equals(tag)) {
          return new DevSettingsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_debug is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYDISCUSSIONCOMMENTLIKES: {
        if ("layout/activity_discussion_comment_likes_0".equals(tag)) {
          return new LikeCountBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_discussion_comment_likes is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYINVITE: {
        if ("layout/activity_invite_0".equals(tag)) {
          return new ShareAppLinkBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_invite is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLAYOUT: {
        if ("layout/activity_layout_0".equals(tag)) {
          return new CommunityHeaderBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLIVESTREAM: {
        if ("layout/activity_live_stream_0".equals(tag)) {
          return new LiveStreamBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_live_stream is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLIVESTREAMWAITINGROOM: {
        if ("layout/activity_live_stream_waiting_room_0".equals(tag)) {
          return new LiveStreamWaitingBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_live_stream_waiting_room is invalid. Received: " + tag);
      }
      case  LAYOUT_AWARDICONVIEW: {
        if ("layout/award_icon_view_0".equals(tag)) {
          return new AwardIconViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for award_icon_view is invalid. Received: " + tag);
      }
      case  LAYOUT_BRANCHDIALOG: {
        if ("layout/branch_dialog_0".equals(tag)) {
          return new BranchBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for branch_dialog is invalid. Received: " + tag);
      }
      case  LAYOUT_BROADCASTREPORTCHARTVIEW: {
        if ("layout/broadcast_report_chart_view_0".equals(tag)) {
          return new BroadcastReportChartBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for broadcast_report_chart_view is invalid. Received: " + tag);
      }
      case  LAYOUT_CONTROLLERVIEWDISCUSSIONCOMMENTS: {
        if ("layout/controller_view_discussion_comments_0".equals(tag)) {
          return new CommentsListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for controller_view_discussion_comments is invalid. Received: " + tag);
      }
      case  LAYOUT_CREATORVIEW: {
        if ("layout/creator_view_0".equals(tag)) {
          // creator_view's binding is built from a View array, so the single view is wrapped in a
          // new one-element array. The View[] overload of getDataBinder reaches the same
          // constructor with the caller's array.
          return new CreatorDateBinding(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for creator_view is invalid. Received: " + tag);
      }
      case  LAYOUT_CUSTOMDIALOGVIEW: {
        if ("layout/custom_dialog_view_0".equals(tag)) {
          return new CustomDialogBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for custom_dialog_view is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTADDCHANNELPICKER: {
        if ("layout/fragment_add_channel_picker_0".equals(tag)) {
          return new AddChannelPickerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_add_channel_picker is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTBOOKMARK: {
        if ("layout/fragment_bookmark_0".equals(tag)) {
          return new EmptyListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_bookmark is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTBOTTOMSHEET: {
        if ("layout/fragment_bottom_sheet_0".equals(tag)) {
          return new BottomSheetScheduleBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_bottom_sheet is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTBOTTOMTEXTSUGGESTIONS: {
        if ("layout/fragment_bottom_text_suggestions_0".equals(tag)) {
          return new SuggestionsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_bottom_text_suggestions is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTBROADCASTCOMPOSE: {
        if ("layout/fragment_broadcast_compose_0".equals(tag)) {
          return new BroadcastComposeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_broadcast_compose is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTBROADCASTSELECTDIVISIONS: {
        if ("layout/fragment_broadcast_select_divisions_0".equals(tag)) {
          return new SelectDivisionBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_broadcast_select_divisions is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTBROADCASTSELECTORGANIZATION: {
        if ("layout/fragment_broadcast_select_organization_0".equals(tag)) {
          return new ReportingOptionsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_broadcast_select_organization is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTBROADCASTSELECTRECIPIENTS: {
        if ("layout/fragment_broadcast_select_recipients_0".equals(tag)) {
          return new RecipientSelectBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_broadcast_select_recipients is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTBROADCASTSELECTREPORTINGMANAGER: {
        if ("layout/fragment_broadcast_select_reporting_manager_0".equals(tag)) {
          return new ReportingManagerSearchBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_broadcast_select_reporting_manager is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCHANNELS: {
        if ("layout/fragment_channels_0".equals(tag)) {
          return new ChannelsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_channels is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCHOOSECONTACTS: {
        if ("layout/fragment_choose_contacts_0".equals(tag)) {
          return new InviteEditorBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_choose_contacts is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCOMMENTBAR: {
        if ("layout/fragment_comment_bar_0".equals(tag)) {
          return new RichCommentEditorBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_comment_bar is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCOMMENTREPLYLIST: {
        if ("layout/fragment_comment_reply_list_0".equals(tag)) {
          return new DiscussionCommentReplyBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_comment_reply_list is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCONVERSATIONMESSAGEDETAIL: {
        if ("layout/fragment_conversation_message_detail_0".equals(tag)) {
          return new ConversationMessageListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_conversation_message_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCONVERSATIONSUMMARYLIST: {
        if ("layout/fragment_conversation_summary_list_0".equals(tag)) {
          return new MessageListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_conversation_summary_list is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCUSTOMPAGE: {
        if ("layout/fragment_custom_page_0".equals(tag)) {
          return new CustomSheetBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_custom_page is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTDEBUGTEXT: {
        if ("layout/fragment_debug_text_0".equals(tag)) {
          return new ScrollTextBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_debug_text is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTDIVISIONS: {
        if ("layout/fragment_divisions_0".equals(tag)) {
          return new ProfileDivisionsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_divisions is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTDSWEB: {
        if ("layout/fragment_ds_web_0".equals(tag)) {
          return new LoginWebBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_ds_web is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTDSWEBBROWSER: {
        if ("layout/fragment_ds_web_browser_0".equals(tag)) {
          return new LoginSsoLoadingBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_ds_web_browser is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTEDITDESCRIPTION: {
        if ("layout/fragment_edit_description_0".equals(tag)) {
          return new SubmitEditDescriptionBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_edit_description is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTEMAILSETTING: {
        if ("layout/fragment_email_setting_0".equals(tag)) {
          return new EmailSettingsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_email_setting is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTFEED: {
        if ("layout/fragment_feed_0".equals(tag)) {
          // fragment_feed is local number 37: getDataBinder computes (37 - 1) / 50 = 0 and calls
          // this method. Only the tag "layout/fragment_feed_0" yields FeedBindingImpl; any other
          // tag throws, even a valid tag belonging to a different layout.
          return new FeedBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_feed is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTIMAGECROP: {
        if ("layout/fragment_image_crop_0".equals(tag)) {
          return new CropperBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_image_crop is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTINVITEDCONTACTS: {
        if ("layout/fragment_invited_contacts_0".equals(tag)) {
          return new InvitedContactsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_invited_contacts is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTLANGUAGESELECTION: {
        if ("layout/fragment_language_selection_0".equals(tag)) {
          return new RecyclerListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_language_selection is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTLANGUAGESETTING: {
        if ("layout/fragment_language_setting_0".equals(tag)) {
          return new LanguageSettingsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_language_setting is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTLEADERBOARD: {
        if ("layout/fragment_leaderboard_0".equals(tag)) {
          return new LeaderBoardRankBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_leaderboard is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTLEADERBOARDHEADER: {
        if ("layout/fragment_leaderboard_header_0".equals(tag)) {
          return new LeaderboardRankingBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_leaderboard_header is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTMANAGEFEEDSUBSCRIPTIONS: {
        if ("layout/fragment_manage_feed_subscriptions_0".equals(tag)) {
          return new SubscriptionCategoriesBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_manage_feed_subscriptions is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTMANAGERBROADCAST: {
        if ("layout/fragment_manager_broadcast_0".equals(tag)) {
          return new BroadcastEmptyBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_manager_broadcast is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTMANAGERBROADCASTREPORT: {
        if ("layout/fragment_manager_broadcast_report_0".equals(tag)) {
          return new BroadcastReportBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_manager_broadcast_report is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTMANAGERBROADCASTREPORTSTATS: {
        if ("layout/fragment_manager_broadcast_report_stats_0".equals(tag)) {
          return new ManagerBroadcastReportStatsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_manager_broadcast_report_stats is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTMANAGERSUBMITLIST: {
        if ("layout/fragment_manager_submit_list_0".equals(tag)) {
          return new SubmitSearchBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_manager_submit_list is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTMANAGERSUBMITPOST: {
        if ("layout/fragment_manager_submit_post_0".equals(tag)) {
          return new SubmitPostFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_manager_submit_post is invalid. Received: " + tag);
      }
      // fragment_message_bar, local number 50, is the last case this method can receive.
      case  LAYOUT_FRAGMENTMESSAGEBAR: {
        if ("layout/fragment_message_bar_0".equals(tag)) {
          return new MessageBarBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_message_bar is invalid. Received: " + tag);
      }
    }
    // Reached only for a layoutId outside 1 to 50.
    return null;
  }

  /**
   * Handles local numbers 51 through 100, from fragment_mobile_home to item_custom_page_card_view.
   * It keeps the same contract as bindLayouts1: an exact tag match returns the binding, any other
   * tag throws, and only a number outside the group reaches the closing return null.
   */
  private ViewDataBinding bindLayouts2(DataBindingComponent component, View view, int layoutId,
      Object tag) {
    switch(layoutId) {
      case  LAYOUT_FRAGMENTMOBILEHOME: {
        // For example, R.layout.fragment_mobile_home maps to 51, and (51 - 1) / 50 is 1, so
        // getDataBinder calls this method. The view must then carry the tag
        // "layout/fragment_mobile_home_0" to get ShareWithLinksBinding.
        if ("layout/fragment_mobile_home_0".equals(tag)) {
          return new ShareWithLinksBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_mobile_home is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTMUCDECLINE: {
        if ("layout/fragment_muc_decline_0".equals(tag)) {
          return new MucDeclineBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_muc_decline is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTMUCGATE: {
        if ("layout/fragment_muc_gate_0".equals(tag)) {
          return new MucGateBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_muc_gate is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTNEWCOMMENT: {
        if ("layout/fragment_new_comment_0".equals(tag)) {
          return new NewCommentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_new_comment is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTNEWMESSAGE: {
        if ("layout/fragment_new_message_0".equals(tag)) {
          return new MessageComposeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_new_message is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTNOTIFICATION: {
        if ("layout/fragment_notification_0".equals(tag)) {
          return new NotificationsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_notification is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTPASSWORDSETTING: {
        if ("layout/fragment_password_setting_0".equals(tag)) {
          return new ChangePasswordBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_password_setting is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTPROFILE: {
        if ("layout/fragment_profile_0".equals(tag)) {
          return new ProfileBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_profile is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTPROFILEEDIT: {
        if ("layout/fragment_profile_edit_0".equals(tag)) {
          return new ProfileEditBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_profile_edit is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTPUBLICNEWSFEED: {
        if ("layout/fragment_public_news_feed_0".equals(tag)) {
          return new PublicFeedBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_public_news_feed is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSETTINGS: {
        if ("layout/fragment_settings_0".equals(tag)) {
          return new AccountSettingsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_settings is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSHAREMORE: {
        if ("layout/fragment_share_more_0".equals(tag)) {
          return new ShareMoreBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_share_more is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSHAREPOST: {
        if ("layout/fragment_share_post_0".equals(tag)) {
          return new ShareViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_share_post is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSHAREPOSTV8: {
        if ("layout/fragment_share_post_v8_0".equals(tag)) {
          return new SharePostV8BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_share_post_v8 is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSHOWCARD: {
        if ("layout/fragment_show_card_0".equals(tag)) {
          return new AdaptiveCardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_show_card is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSUBMITCATEGORYBOTTOM: {
        if ("layout/fragment_submit_category_bottom_0".equals(tag)) {
          return new SubmitCategoriesBottomSheetBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_submit_category_bottom is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSUBMITLIST: {
        if ("layout/fragment_submit_list_0".equals(tag)) {
          return new SubmitListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_submit_list is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSUBMITPOST: {
        if ("layout/fragment_submit_post_0".equals(tag)) {
          return new SubmitPostImportBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_submit_post is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSUBMITPREVIEW: {
        if ("layout/fragment_submit_preview_0".equals(tag)) {
          return new SubmitPreviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_submit_preview is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSUBMITSETTINGS: {
        if ("layout/fragment_submit_settings_0".equals(tag)) {
          return new SubmitSettingsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_submit_settings is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSURVEYQUESTIONS: {
        if ("layout/fragment_survey_questions_0".equals(tag)) {
          return new SurveyQuestionsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_survey_questions is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTUSERDIRECTORY: {
        if ("layout/fragment_user_directory_0".equals(tag)) {
          return new DirectoryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_user_directory is invalid. Received: " + tag);
      }
      // The four gallery layouts five, four, three and two sit at 73 to 76 because the numbering
      // follows alphabetical order, not gallery size. Each builds its own binding class, and only
      // the four variant is an Impl class.
      case  LAYOUT_INCLUDEIMAGEGALLERYFIVE: {
        if ("layout/include_image_gallery_five_0".equals(tag)) {
          return new ImageGalleryFiveBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for include_image_gallery_five is invalid. Received: " + tag);
      }
      case  LAYOUT_INCLUDEIMAGEGALLERYFOUR: {
        if ("layout/include_image_gallery_four_0".equals(tag)) {
          return new ImageGalleryFourBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for include_image_gallery_four is invalid. Received: " + tag);
      }
      case  LAYOUT_INCLUDEIMAGEGALLERYTHREE: {
        if ("layout/include_image_gallery_three_0".equals(tag)) {
          return new ImageGalleryThreeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for include_image_gallery_three is invalid. Received: " + tag);
      }
      case  LAYOUT_INCLUDEIMAGEGALLERYTWO: {
        if ("layout/include_image_gallery_two_0".equals(tag)) {
          return new ImageGalleryTwoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for include_image_gallery_two is invalid. Received: " + tag);
      }
      case  LAYOUT_INCLUDEINTERNALDISCUSSIONHEADER: {
        if ("layout/include_internal_discussion_header_0".equals(tag)) {
          return new DiscussionViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for include_internal_discussion_header is invalid. Received: " + tag);
      }
      case  LAYOUT_INCLUDELOGINFOOTER: {
        if ("layout/include_login_footer_0".equals(tag)) {
          return new LoginFooterBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for include_login_footer is invalid. Received: " + tag);
      }
      case  LAYOUT_INCLUDEPOSTAUTHORVIEW: {
        if ("layout/include_post_author_view_0".equals(tag)) {
          return new PostAuthorViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for include_post_author_view is invalid. Received: " + tag);
      }
      case  LAYOUT_INCLUDEPOSTSNIPPETVIEW: {
        if ("layout/include_post_snippet_view_0".equals(tag)) {
          return new PostSnippetBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for include_post_snippet_view is invalid. Received: " + tag);
      }
      case  LAYOUT_INCLUDESHARETOP: {
        if ("layout/include_share_top_0".equals(tag)) {
          return new ShareHeaderBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for include_share_top is invalid. Received: " + tag);
      }
      case  LAYOUT_INCLUDESHAREVIEW: {
        if ("layout/include_share_view_0".equals(tag)) {
          return new ShareBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for include_share_view is invalid. Received: " + tag);
      }
      case  LAYOUT_INCLUDESINGLEMEDIA: {
        if ("layout/include_single_media_0".equals(tag)) {
          return new IncludeSingleMediaBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for include_single_media is invalid. Received: " + tag);
      }
      case  LAYOUT_INCLUDESTATISTICSBANNER: {
        if ("layout/include_statistics_banner_0".equals(tag)) {
          return new PostStatisticsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for include_statistics_banner is invalid. Received: " + tag);
      }
      case  LAYOUT_INCLUDESURVEYOPTIONVIEWS: {
        if ("layout/include_survey_option_views_0".equals(tag)) {
          // include_survey_option_views builds ApiOptionBinding from a View array, so the view is
          // wrapped. This path and the array overload therefore produce the same type.
          return new ApiOptionBinding(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for include_survey_option_views is invalid. Received: " + tag);
      }
      case  LAYOUT_INCLUDEWEBVIEWPOPUP: {
        if ("layout/include_web_view_popup_0".equals(tag)) {
          return new WebViewPopupBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for include_web_view_popup is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMADDCHANNELHORIZONTAL: {
        if ("layout/item_add_channel_horizontal_0".equals(tag)) {
          return new ShareChannelHeaderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_add_channel_horizontal is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMADDCHANNELPICKER: {
        if ("layout/item_add_channel_picker_0".equals(tag)) {
          return new AddChannelPickerItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_add_channel_picker is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMALLLEADERBOARD: {
        if ("layout/item_all_leaderboard_0".equals(tag)) {
          return new LeaderboardRowBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_all_leaderboard is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMAWARDBADGE: {
        if ("layout/item_award_badge_0".equals(tag)) {
          return new AwardBadgeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_award_badge is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMBROADCASTDETAILSTATS: {
        if ("layout/item_broadcast_detail_stats_0".equals(tag)) {
          return new TextViewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_broadcast_detail_stats is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMBROADCASTREPORTRECIPIENTS: {
        if ("layout/item_broadcast_report_recipients_0".equals(tag)) {
          return new UserOverviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_broadcast_report_recipients is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMBROADCASTSEARCHPOST: {
        if ("layout/item_broadcast_search_post_0".equals(tag)) {
          return new BroadcastSearchPostBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_broadcast_search_post is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCAROUSELPOST: {
        if ("layout/item_carousel_post_0".equals(tag)) {
          return new PostCarouselItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_carousel_post is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCHANNELHORIZONTAL: {
        if ("layout/item_channel_horizontal_0".equals(tag)) {
          return new ChannelItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_channel_horizontal is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCHANNELVERTICAL: {
        if ("layout/item_channel_vertical_0".equals(tag)) {
          return new ChannelVerticalItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_channel_vertical is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCONNECTEDCHANNEL: {
        if ("layout/item_connected_channel_0".equals(tag)) {
          return new ChannelInfoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_connected_channel is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCONTACTS: {
        if ("layout/item_contacts_0".equals(tag)) {
          return new ContactItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_contacts is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCONVERSATIONSUMMARY: {
        if ("layout/item_conversation_summary_0".equals(tag)) {
          return new ConversationSummaryItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_conversation_summary is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCUSTOMPAGECARDVIEW: {
        if ("layout/item_custom_page_card_view_0".equals(tag)) {
          return new AdaptiveCardSectionBinding(component, view);
        }
        // item_custom_page_card_view, at 100, is this method's last case; item_custom_page_cards,
        // at 101, belongs to bindLayouts3.
        throw new IllegalArgumentException("The tag for item_custom_page_card_view is invalid. Received: " + tag);
      }
    }
    // Reached only for a layoutId outside 51 to 100.
    return null;
  }

  /**
   * Handles local numbers 101 through 150, from item_custom_page_cards to item_submit_target_list,
   * with the same tag rule as the other bind methods.
   */
  private ViewDataBinding bindLayouts3(DataBindingComponent component, View view, int layoutId,
      Object tag) {
    switch(layoutId) {
      case  LAYOUT_ITEMCUSTOMPAGECARDS: {
        // For example, R.layout.item_custom_page_cards maps to 101, and (101 - 1) / 50 = 2 brings
        // it here. Its view must carry "layout/item_custom_page_cards_0" to get a
        // LinearContainerBinding.
        if ("layout/item_custom_page_cards_0".equals(tag)) {
          return new LinearContainerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_custom_page_cards is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCUSTOMPAGECAROUSELVIEW: {
        if ("layout/item_custom_page_carousel_view_0".equals(tag)) {
          return new CarouselSectionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_custom_page_carousel_view is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCUSTOMPAGEDOCUMENTVIEW: {
        if ("layout/item_custom_page_document_view_0".equals(tag)) {
          return new DocumentsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_custom_page_document_view is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCUSTOMPAGEMEDIAVIEW: {
        if ("layout/item_custom_page_media_view_0".equals(tag)) {
          return new MediaViewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_custom_page_media_view is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCUSTOMPAGESTOCKTICKERVIEW: {
        if ("layout/item_custom_page_stock_ticker_view_0".equals(tag)) {
          return new StockQuoteBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_custom_page_stock_ticker_view is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCUSTOMPAGETOPPOSTS: {
        if ("layout/item_custom_page_top_posts_0".equals(tag)) {
          return new TitleSeeAllBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_custom_page_top_posts is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCUSTOMPAGEWEBVIEW: {
        if ("layout/item_custom_page_web_view_0".equals(tag)) {
          return new WebSectionBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_custom_page_web_view is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMDIVISION: {
        if ("layout/item_division_0".equals(tag)) {
          return new DivisionItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_division is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMDOCUMENT: {
        if ("layout/item_document_0".equals(tag)) {
          return new DocumentsItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_document is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMFEED: {
        if ("layout/item_feed_0".equals(tag)) {
          return new PostViewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_feed is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMFEEDNOPOSTS: {
        if ("layout/item_feed_no_posts_0".equals(tag)) {
          return new EmptyStateSubscriptionBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_feed_no_posts is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMHERO: {
        if ("layout/item_hero_0".equals(tag)) {
          return new SubscriptionSelectorBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_hero is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMIMAGEPICKER: {
        if ("layout/item_image_picker_0".equals(tag)) {
          return new ImagePickerItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_image_picker is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMINTERNALDISCUSSIONCOMMENT: {
        if ("layout/item_internal_discussion_comment_0".equals(tag)) {
          return new CommentItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_internal_discussion_comment is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMINVITEDCONTACT: {
        if ("layout/item_invited_contact_0".equals(tag)) {
          return new InvitedContactBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_invited_contact is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMLANGUAGESELECTION: {
        if ("layout/item_language_selection_0".equals(tag)) {
          return new LanguageItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_language_selection is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMLEADERBOARD: {
        if ("layout/item_leaderboard_0".equals(tag)) {
          return new LeaderboardRankItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_leaderboard is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMMANAGERBROADCAST: {
        if ("layout/item_manager_broadcast_0".equals(tag)) {
          return new BroadcastInfoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_manager_broadcast is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMMANAGERBROADCASTREPORTRECIPIENT: {
        if ("layout/item_manager_broadcast_report_recipient_0".equals(tag)) {
          return new BroadcastRecipientBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_manager_broadcast_report_recipient is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMNAVMENUVIEW: {
        if ("layout/item_nav_menu_view_0".equals(tag)) {
          return new NavigationHeaderBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_nav_menu_view is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMNOTIFICATION: {
        if ("layout/item_notification_0".equals(tag)) {
          return new NotificationItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_notification is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMNOTIFICATIONCOMPOSITE: {
        if ("layout/item_notification_composite_0".equals(tag)) {
          return new NotificationCompositeItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_notification_composite is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMPARENTCATEGORY: {
        if ("layout/item_parent_category_0".equals(tag)) {
          return new SubscriptionCategoryBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_parent_category is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMPROFILECOMMUNITYNAVDRAWERBOLD: {
        // The five item_profile_community_nav_drawer layouts, bold, community_links, grey, small
        // and switch_community, take consecutive numbers 124 to 128 and each builds a different
        // binding class. Their tags differ only in the last word, so a view inflated from one of
        // them and passed with another's id fails with IllegalArgumentException rather than
        // binding to the wrong class.
        if ("layout/item_profile_community_nav_drawer_bold_0".equals(tag)) {
          return new SingleTextBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_profile_community_nav_drawer_bold is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMPROFILECOMMUNITYNAVDRAWERCOMMUNITYLINKS: {
        if ("layout/item_profile_community_nav_drawer_community_links_0".equals(tag)) {
          return new CommunityLinksNavItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_profile_community_nav_drawer_community_links is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMPROFILECOMMUNITYNAVDRAWERGREY: {
        if ("layout/item_profile_community_nav_drawer_grey_0".equals(tag)) {
          return new TextItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_profile_community_nav_drawer_grey is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMPROFILECOMMUNITYNAVDRAWERSMALL: {
        if ("layout/item_profile_community_nav_drawer_small_0".equals(tag)) {
          return new ProfileNavDrawerSmallBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_profile_community_nav_drawer_small is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMPROFILECOMMUNITYNAVDRAWERSWITCHCOMMUNITY: {
        if ("layout/item_profile_community_nav_drawer_switch_community_0".equals(tag)) {
          return new CommunityProfileBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_profile_community_nav_drawer_switch_community is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMPROFILEEDITNEXT: {
        if ("layout/item_profile_edit_next_0".equals(tag)) {
          return new FieldItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_profile_edit_next is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMPROFILEEDITTEXT: {
        if ("layout/item_profile_edit_text_0".equals(tag)) {
          return new LabelEditTextBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_profile_edit_text is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMPROFILEFIELD: {
        if ("layout/item_profile_field_0".equals(tag)) {
          return new ProfileFieldItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_profile_field is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMPROFILELEADERBOARD: {
        if ("layout/item_profile_leaderboard_0".equals(tag)) {
          return new ProfileLeaderboardBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_profile_leaderboard is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMQUICKLINK: {
        if ("layout/item_quick_link_0".equals(tag)) {
          return new QuickLinkBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_quick_link is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMRECIPIENT: {
        if ("layout/item_recipient_0".equals(tag)) {
          return new RecipientItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_recipient is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMRECIPIENTSEMPTY: {
        if ("layout/item_recipients_empty_0".equals(tag)) {
          return new RecipientEmptyTextBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_recipients_empty is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSCHEDULED: {
        if ("layout/item_scheduled_0".equals(tag)) {
          return new ScheduledPostBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_scheduled is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSEARCH: {
        if ("layout/item_search_0".equals(tag)) {
          return new SearchItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_search is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSEEALLHEADERVIEW: {
        if ("layout/item_see_all_header_view_0".equals(tag)) {
          return new FeaturedCategoryBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_see_all_header_view is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSHARE: {
        if ("layout/item_share_0".equals(tag)) {
          return new PostStatsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_share is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSHAREMORE: {
        if ("layout/item_share_more_0".equals(tag)) {
          return new ShareMoreItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_share_more is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSHAREOVERVIEW: {
        if ("layout/item_share_overview_0".equals(tag)) {
          return new ShareOverviewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_share_overview is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSHAREOVERVIEWLIST: {
        if ("layout/item_share_overview_list_0".equals(tag)) {
          return new SharesOverviewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_share_overview_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSUBCATEGORY: {
        if ("layout/item_sub_category_0".equals(tag)) {
          return new CategoryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_sub_category is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSUBMITCATEGORYBLOCK: {
        if ("layout/item_submit_category_block_0".equals(tag)) {
          return new SubmitCategoryBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_submit_category_block is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSUBMITCATEGORYLIST: {
        if ("layout/item_submit_category_list_0".equals(tag)) {
          return new SubmitCategoryItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_submit_category_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSUBMITMANAGERCATEGORYLIST: {
        if ("layout/item_submit_manager_category_list_0".equals(tag)) {
          return new CategorySelectBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_submit_manager_category_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSUBMITSEARCHTARGET: {
        if ("layout/item_submit_search_target_0".equals(tag)) {
          return new TargetInfoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_submit_search_target is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSUBMITTAGSLIST: {
        if ("layout/item_submit_tags_list_0".equals(tag)) {
          return new SubmitTagItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_submit_tags_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSUBMITTARGETALLUSER: {
        if ("layout/item_submit_target_all_user_0".equals(tag)) {
          return new SubmitCheckBoxBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_submit_target_all_user is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSUBMITTARGETLIST: {
        if ("layout/item_submit_target_list_0".equals(tag)) {
          return new SubmitItemBinding(component, view);
        }
        // item_submit_target_list, at 150, is the highest number this method can be given;
        // item_submitted, at 151, goes to bindLayouts4.
        throw new IllegalArgumentException("The tag for item_submit_target_list is invalid. Received: " + tag);
      }
    }
    // Reached only for a layoutId outside 101 to 150.
    return null;
  }

  /**
   * Handles local numbers 151 through 176. A layout numbered after view_quick_link would get 177;
   * since (177 - 1) / 50 is still 3, its case would belong here, as would any number up to 200.
   */
  private ViewDataBinding bindLayouts4(DataBindingComponent component, View view, int layoutId,
      Object tag) {
    switch(layoutId) {
      case  LAYOUT_ITEMSUBMITTED: {
        // For example, R.layout.item_submitted maps to 151, (151 - 1) / 50 = 3, and this case
        // builds SubmittedItemBindingImpl when the tag is "layout/item_submitted_0".
        if ("layout/item_submitted_0".equals(tag)) {
          return new SubmittedItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_submitted is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSURVEYOPTION: {
        if ("layout/item_survey_option_0".equals(tag)) {
          return new SurveyQuestionOptionBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_survey_option is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMTEXTSUGGESTION: {
        if ("layout/item_text_suggestion_0".equals(tag)) {
          return new SuggestionBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_text_suggestion is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMTOPPOST: {
        if ("layout/item_top_post_0".equals(tag)) {
          return new TopPostBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_top_post is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMUSER: {
        if ("layout/item_user_0".equals(tag)) {
          return new UserInfoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_user is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMUSERBOOKMARK: {
        if ("layout/item_user_bookmark_0".equals(tag)) {
          return new PostBookmarkBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_user_bookmark is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMUSERDIRECTORY: {
        if ("layout/item_user_directory_0".equals(tag)) {
          return new DirectoryUserBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_user_directory is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMVIEWCREATECONTENTBAR: {
        if ("layout/item_view_create_content_bar_0".equals(tag)) {
          return new CreateContentBarBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_view_create_content_bar is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMVIEWSUBMITPOSTBAR: {
        if ("layout/item_view_submit_post_bar_0".equals(tag)) {
          return new SubmitPostBarBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_view_submit_post_bar is invalid. Received: " + tag);
      }
      case  LAYOUT_LEADERBOARDHEADERRANKING: {
        if ("layout/leaderboard_header_ranking_0".equals(tag)) {
          return new LeaderboardUserBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for leaderboard_header_ranking is invalid. Received: " + tag);
      }
      case  LAYOUT_LOGINTITLEHELPER: {
        if ("layout/login_title_helper_0".equals(tag)) {
          return new LoginHelperBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for login_title_helper is invalid. Received: " + tag);
      }
      case  LAYOUT_MEMBERAWARDFRAGMENT: {
        if ("layout/member_award_fragment_0".equals(tag)) {
          return new AwardDetailBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for member_award_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_PROFILECOMMUNITYFOOTER: {
        if ("layout/profile_community_footer_0".equals(tag)) {
          return new ProfileCommunityFooterBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for profile_community_footer is invalid. Received: " + tag);
      }
      case  LAYOUT_PROFILECOMMUNITYHEADER: {
        if ("layout/profile_community_header_0".equals(tag)) {
          return new UserPointsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for profile_community_header is invalid. Received: " + tag);
      }
      case  LAYOUT_PROFILEHEADER: {
        if ("layout/profile_header_0".equals(tag)) {
          return new ProfileViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for profile_header is invalid. Received: " + tag);
      }
      case  LAYOUT_SHAREPOSTPREVIEWDOUBLEIMAGE: {
        // The four share_post_preview layouts, double, multi, no and single image, take numbers
        // 166 to 169 and each builds its own Impl class. A caller choosing among them must pass
        // the layout the view was really inflated from, because the tag decides whether a binding
        // or an exception comes back.
        if ("layout/share_post_preview_double_image_0".equals(tag)) {
          return new SharePostPreviewDoubleImageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for share_post_preview_double_image is invalid. Received: " + tag);
      }
      case  LAYOUT_SHAREPOSTPREVIEWMULTIIMAGE: {
        if ("layout/share_post_preview_multi_image_0".equals(tag)) {
          return new SharePostPreviewMultiImageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for share_post_preview_multi_image is invalid. Received: " + tag);
      }
      case  LAYOUT_SHAREPOSTPREVIEWNOIMAGE: {
        if ("layout/share_post_preview_no_image_0".equals(tag)) {
          return new SharePostPreviewNoImageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for share_post_preview_no_image is invalid. Received: " + tag);
      }
      case  LAYOUT_SHAREPOSTPREVIEWSINGLEIMAGE: {
        if ("layout/share_post_preview_single_image_0".equals(tag)) {
          return new SharePostPreviewSingleImageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for share_post_preview_single_image is invalid. Received: " + tag);
      }
      case  LAYOUT_SHAREV8CONNECTEDCHANNEL: {
        if ("layout/share_v8_connected_channel_0".equals(tag)) {
          return new ConnectedIconBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for share_v8_connected_channel is invalid. Received: " + tag);
      }
      case  LAYOUT_SHAREV8SELECTEDCHANNEL: {
        if ("layout/share_v8_selected_channel_0".equals(tag)) {
          return new ShareSelectedBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for share_v8_selected_channel is invalid. Received: " + tag);
      }
      case  LAYOUT_SURVEYQUESTIONLAYOUT: {
        if ("layout/survey_question_layout_0".equals(tag)) {
          return new SurveyQuestionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for survey_question_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_TERMSDIALOGVIEW: {
        if ("layout/terms_dialog_view_0".equals(tag)) {
          return new TermsDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for terms_dialog_view is invalid. Received: " + tag);
      }
      case  LAYOUT_TRANSLATEVIEW: {
        if ("layout/translate_view_0".equals(tag)) {
          // translate_view's ErrorBannerBinding is built from a View array, so the single root is
          // wrapped. getDataBinder's View[] overload passes the caller's array straight in.
          return new ErrorBannerBinding(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for translate_view is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWCUSTOMPAGE: {
        if ("layout/view_custom_page_0".equals(tag)) {
          return new CustomPageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_custom_page is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWQUICKLINK: {
        // view_quick_link, at 176, is the highest local number in the class.
        if ("layout/view_quick_link_0".equals(tag)) {
          return new QuickLinksBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_quick_link is invalid. Received: " + tag);
      }
    }
    // Reached only for a layoutId outside 151 to 176.
    return null;
  }

  /**
   * Abstract and never instantiated; its static block fills layoutTags the first time getLayoutId
   * reads the field. A process that never calls getLayoutId with a non-null tag never builds the
   * 176-entry map. Java runs a class's static initialiser at most once, under the class
   * initialisation lock, so concurrent first calls all see a fully built map.
   */
  private abstract static class InnerLayoutIdLookup {
    /**
     * Keys are the exact root tag strings the bind methods check, and values are R.layout values.
     * The capacity argument 176 matches the entry count and is only an initial sizing hint to
     * HashMap.
     */
    static final HashMap<String, Integer> layoutTags = new HashMap<String, Integer>(176);

    static {
      // Each put mirrors one bind case: the key equals that case's literal, and the value is the
      // layout its constant was put under in layoutIds. For example, "layout/about_0" maps to
      // R.layout.about, layoutIds maps R.layout.about to 1, and the case for 1 in bindLayouts1
      // checks the same string, so the three tables agree.
      layoutTags.put("layout/about_0", R.layout.about);
      layoutTags.put("layout/activity_broadcast_popup_0", R.layout.activity_broadcast_popup);
      layoutTags.put("layout/activity_debug_0", R.layout.activity_debug);
      layoutTags.put("layout/activity_discussion_comment_likes_0", R.layout.activity_discussion_comment_likes);
      layoutTags.put("layout/activity_invite_0", R.layout.activity_invite);
      layoutTags.put("layout/activity_layout_0", R.layout.activity_layout);
      layoutTags.put("layout/activity_live_stream_0", R.layout.activity_live_stream);
      layoutTags.put("layout/activity_live_stream_waiting_room_0", R.layout.activity_live_stream_waiting_room);
      layoutTags.put("layout/award_icon_view_0", R.layout.award_icon_view);
      layoutTags.put("layout/branch_dialog_0", R.layout.branch_dialog);
      layoutTags.put("layout/broadcast_report_chart_view_0", R.layout.broadcast_report_chart_view);
      layoutTags.put("layout/controller_view_discussion_comments_0", R.layout.controller_view_discussion_comments);
      // "layout/creator_view_0" is here like every other layout, so getLayoutId resolves tags of
      // the three multi-view layouts the same way as single-view ones.
      layoutTags.put("layout/creator_view_0", R.layout.creator_view);
      layoutTags.put("layout/custom_dialog_view_0", R.layout.custom_dialog_view);
      layoutTags.put("layout/fragment_add_channel_picker_0", R.layout.fragment_add_channel_picker);
      layoutTags.put("layout/fragment_bookmark_0", R.layout.fragment_bookmark);
      layoutTags.put("layout/fragment_bottom_sheet_0", R.layout.fragment_bottom_sheet);
      layoutTags.put("layout/fragment_bottom_text_suggestions_0", R.layout.fragment_bottom_text_suggestions);
      layoutTags.put("layout/fragment_broadcast_compose_0", R.layout.fragment_broadcast_compose);
      layoutTags.put("layout/fragment_broadcast_select_divisions_0", R.layout.fragment_broadcast_select_divisions);
      layoutTags.put("layout/fragment_broadcast_select_organization_0", R.layout.fragment_broadcast_select_organization);
      layoutTags.put("layout/fragment_broadcast_select_recipients_0", R.layout.fragment_broadcast_select_recipients);
      layoutTags.put("layout/fragment_broadcast_select_reporting_manager_0", R.layout.fragment_broadcast_select_reporting_manager);
      layoutTags.put("layout/fragment_channels_0", R.layout.fragment_channels);
      layoutTags.put("layout/fragment_choose_contacts_0", R.layout.fragment_choose_contacts);
      layoutTags.put("layout/fragment_comment_bar_0", R.layout.fragment_comment_bar);
      layoutTags.put("layout/fragment_comment_reply_list_0", R.layout.fragment_comment_reply_list);
      layoutTags.put("layout/fragment_conversation_message_detail_0", R.layout.fragment_conversation_message_detail);
      layoutTags.put("layout/fragment_conversation_summary_list_0", R.layout.fragment_conversation_summary_list);
      layoutTags.put("layout/fragment_custom_page_0", R.layout.fragment_custom_page);
      layoutTags.put("layout/fragment_debug_text_0", R.layout.fragment_debug_text);
      layoutTags.put("layout/fragment_divisions_0", R.layout.fragment_divisions);
      layoutTags.put("layout/fragment_ds_web_0", R.layout.fragment_ds_web);
      layoutTags.put("layout/fragment_ds_web_browser_0", R.layout.fragment_ds_web_browser);
      layoutTags.put("layout/fragment_edit_description_0", R.layout.fragment_edit_description);
      layoutTags.put("layout/fragment_email_setting_0", R.layout.fragment_email_setting);
      layoutTags.put("layout/fragment_feed_0", R.layout.fragment_feed);
      layoutTags.put("layout/fragment_image_crop_0", R.layout.fragment_image_crop);
      layoutTags.put("layout/fragment_invited_contacts_0", R.layout.fragment_invited_contacts);
      layoutTags.put("layout/fragment_language_selection_0", R.layout.fragment_language_selection);
      layoutTags.put("layout/fragment_language_setting_0", R.layout.fragment_language_setting);
      layoutTags.put("layout/fragment_leaderboard_0", R.layout.fragment_leaderboard);
      layoutTags.put("layout/fragment_leaderboard_header_0", R.layout.fragment_leaderboard_header);
      layoutTags.put("layout/fragment_manage_feed_subscriptions_0", R.layout.fragment_manage_feed_subscriptions);
      layoutTags.put("layout/fragment_manager_broadcast_0", R.layout.fragment_manager_broadcast);
      layoutTags.put("layout/fragment_manager_broadcast_report_0", R.layout.fragment_manager_broadcast_report);
      layoutTags.put("layout/fragment_manager_broadcast_report_stats_0", R.layout.fragment_manager_broadcast_report_stats);
      layoutTags.put("layout/fragment_manager_submit_list_0", R.layout.fragment_manager_submit_list);
      layoutTags.put("layout/fragment_manager_submit_post_0", R.layout.fragment_manager_submit_post);
      layoutTags.put("layout/fragment_message_bar_0", R.layout.fragment_message_bar);
      layoutTags.put("layout/fragment_mobile_home_0", R.layout.fragment_mobile_home);
      layoutTags.put("layout/fragment_muc_decline_0", R.layout.fragment_muc_decline);
      layoutTags.put("layout/fragment_muc_gate_0", R.layout.fragment_muc_gate);
      layoutTags.put("layout/fragment_new_comment_0", R.layout.fragment_new_comment);
      layoutTags.put("layout/fragment_new_message_0", R.layout.fragment_new_message);
      layoutTags.put("layout/fragment_notification_0", R.layout.fragment_notification);
      layoutTags.put("layout/fragment_password_setting_0", R.layout.fragment_password_setting);
      layoutTags.put("layout/fragment_profile_0", R.layout.fragment_profile);
      layoutTags.put("layout/fragment_profile_edit_0", R.layout.fragment_profile_edit);
      layoutTags.put("layout/fragment_public_news_feed_0", R.layout.fragment_public_news_feed);
      layoutTags.put("layout/fragment_settings_0", R.layout.fragment_settings);
      layoutTags.put("layout/fragment_share_more_0", R.layout.fragment_share_more);
      layoutTags.put("layout/fragment_share_post_0", R.layout.fragment_share_post);
      layoutTags.put("layout/fragment_share_post_v8_0", R.layout.fragment_share_post_v8);
      layoutTags.put("layout/fragment_show_card_0", R.layout.fragment_show_card);
      layoutTags.put("layout/fragment_submit_category_bottom_0", R.layout.fragment_submit_category_bottom);
      layoutTags.put("layout/fragment_submit_list_0", R.layout.fragment_submit_list);
      layoutTags.put("layout/fragment_submit_post_0", R.layout.fragment_submit_post);
      layoutTags.put("layout/fragment_submit_preview_0", R.layout.fragment_submit_preview);
      layoutTags.put("layout/fragment_submit_settings_0", R.layout.fragment_submit_settings);
      layoutTags.put("layout/fragment_survey_questions_0", R.layout.fragment_survey_questions);
      layoutTags.put("layout/fragment_user_directory_0", R.layout.fragment_user_directory);
      layoutTags.put("layout/include_image_gallery_five_0", R.layout.include_image_gallery_five);
      layoutTags.put("layout/include_image_gallery_four_0", R.layout.include_image_gallery_four);
      layoutTags.put("layout/include_image_gallery_three_0", R.layout.include_image_gallery_three);
      layoutTags.put("layout/include_image_gallery_two_0", R.layout.include_image_gallery_two);
      layoutTags.put("layout/include_internal_discussion_header_0", R.layout.include_internal_discussion_header);
      layoutTags.put("layout/include_login_footer_0", R.layout.include_login_footer);
      layoutTags.put("layout/include_post_author_view_0", R.layout.include_post_author_view);
      layoutTags.put("layout/include_post_snippet_view_0", R.layout.include_post_snippet_view);
      layoutTags.put("layout/include_share_top_0", R.layout.include_share_top);
      layoutTags.put("layout/include_share_view_0", R.layout.include_share_view);
      layoutTags.put("layout/include_single_media_0", R.layout.include_single_media);
      layoutTags.put("layout/include_statistics_banner_0", R.layout.include_statistics_banner);
      layoutTags.put("layout/include_survey_option_views_0", R.layout.include_survey_option_views);
      layoutTags.put("layout/include_web_view_popup_0", R.layout.include_web_view_popup);
      layoutTags.put("layout/item_add_channel_horizontal_0", R.layout.item_add_channel_horizontal);
      layoutTags.put("layout/item_add_channel_picker_0", R.layout.item_add_channel_picker);
      layoutTags.put("layout/item_all_leaderboard_0", R.layout.item_all_leaderboard);
      layoutTags.put("layout/item_award_badge_0", R.layout.item_award_badge);
      layoutTags.put("layout/item_broadcast_detail_stats_0", R.layout.item_broadcast_detail_stats);
      layoutTags.put("layout/item_broadcast_report_recipients_0", R.layout.item_broadcast_report_recipients);
      layoutTags.put("layout/item_broadcast_search_post_0", R.layout.item_broadcast_search_post);
      layoutTags.put("layout/item_carousel_post_0", R.layout.item_carousel_post);
      layoutTags.put("layout/item_channel_horizontal_0", R.layout.item_channel_horizontal);
      layoutTags.put("layout/item_channel_vertical_0", R.layout.item_channel_vertical);
      layoutTags.put("layout/item_connected_channel_0", R.layout.item_connected_channel);
      layoutTags.put("layout/item_contacts_0", R.layout.item_contacts);
      layoutTags.put("layout/item_conversation_summary_0", R.layout.item_conversation_summary);
      layoutTags.put("layout/item_custom_page_card_view_0", R.layout.item_custom_page_card_view);
      layoutTags.put("layout/item_custom_page_cards_0", R.layout.item_custom_page_cards);
      layoutTags.put("layout/item_custom_page_carousel_view_0", R.layout.item_custom_page_carousel_view);
      layoutTags.put("layout/item_custom_page_document_view_0", R.layout.item_custom_page_document_view);
      layoutTags.put("layout/item_custom_page_media_view_0", R.layout.item_custom_page_media_view);
      layoutTags.put("layout/item_custom_page_stock_ticker_view_0", R.layout.item_custom_page_stock_ticker_view);
      layoutTags.put("layout/item_custom_page_top_posts_0", R.layout.item_custom_page_top_posts);
      layoutTags.put("layout/item_custom_page_web_view_0", R.layout.item_custom_page_web_view);
      layoutTags.put("layout/item_division_0", R.layout.item_division);
      layoutTags.put("layout/item_document_0", R.layout.item_document);
      layoutTags.put("layout/item_feed_0", R.layout.item_feed);
      layoutTags.put("layout/item_feed_no_posts_0", R.layout.item_feed_no_posts);
      layoutTags.put("layout/item_hero_0", R.layout.item_hero);
      layoutTags.put("layout/item_image_picker_0", R.layout.item_image_picker);
      layoutTags.put("layout/item_internal_discussion_comment_0", R.layout.item_internal_discussion_comment);
      layoutTags.put("layout/item_invited_contact_0", R.layout.item_invited_contact);
      layoutTags.put("layout/item_language_selection_0", R.layout.item_language_selection);
      layoutTags.put("layout/item_leaderboard_0", R.layout.item_leaderboard);
      layoutTags.put("layout/item_manager_broadcast_0", R.layout.item_manager_broadcast);
      layoutTags.put("layout/item_manager_broadcast_report_recipient_0", R.layout.item_manager_broadcast_report_recipient);
      layoutTags.put("layout/item_nav_menu_view_0", R.layout.item_nav_menu_view);
      layoutTags.put("layout/item_notification_0", R.layout.item_notification);
      layoutTags.put("layout/item_notification_composite_0", R.layout.item_notification_composite);
      layoutTags.put("layout/item_parent_category_0", R.layout.item_parent_category);
      layoutTags.put("layout/item_profile_community_nav_drawer_bold_0", R.layout.item_profile_community_nav_drawer_bold);
      layoutTags.put("layout/item_profile_community_nav_drawer_community_links_0", R.layout.item_profile_community_nav_drawer_community_links);
      layoutTags.put("layout/item_profile_community_nav_drawer_grey_0", R.layout.item_profile_community_nav_drawer_grey);
      layoutTags.put("layout/item_profile_community_nav_drawer_small_0", R.layout.item_profile_community_nav_drawer_small);
      layoutTags.put("layout/item_profile_community_nav_drawer_switch_community_0", R.layout.item_profile_community_nav_drawer_switch_community);
      layoutTags.put("layout/item_profile_edit_next_0", R.layout.item_profile_edit_next);
      layoutTags.put("layout/item_profile_edit_text_0", R.layout.item_profile_edit_text);
      layoutTags.put("layout/item_profile_field_0", R.layout.item_profile_field);
      layoutTags.put("layout/item_profile_leaderboard_0", R.layout.item_profile_leaderboard);
      layoutTags.put("layout/item_quick_link_0", R.layout.item_quick_link);
      layoutTags.put("layout/item_recipient_0", R.layout.item_recipient);
      layoutTags.put("layout/item_recipients_empty_0", R.layout.item_recipients_empty);
      layoutTags.put("layout/item_scheduled_0", R.layout.item_scheduled);
      layoutTags.put("layout/item_search_0", R.layout.item_search);
      layoutTags.put("layout/item_see_all_header_view_0", R.layout.item_see_all_header_view);
      layoutTags.put("layout/item_share_0", R.layout.item_share);
      layoutTags.put("layout/item_share_more_0", R.layout.item_share_more);
      layoutTags.put("layout/item_share_overview_0", R.layout.item_share_overview);
      layoutTags.put("layout/item_share_overview_list_0", R.layout.item_share_overview_list);
      layoutTags.put("layout/item_sub_category_0", R.layout.item_sub_category);
      layoutTags.put("layout/item_submit_category_block_0", R.layout.item_submit_category_block);
      layoutTags.put("layout/item_submit_category_list_0", R.layout.item_submit_category_list);
      layoutTags.put("layout/item_submit_manager_category_list_0", R.layout.item_submit_manager_category_list);
      layoutTags.put("layout/item_submit_search_target_0", R.layout.item_submit_search_target);
      layoutTags.put("layout/item_submit_tags_list_0", R.layout.item_submit_tags_list);
      layoutTags.put("layout/item_submit_target_all_user_0", R.layout.item_submit_target_all_user);
      layoutTags.put("layout/item_submit_target_list_0", R.layout.item_submit_target_list);
      layoutTags.put("layout/item_submitted_0", R.layout.item_submitted);
      layoutTags.put("layout/item_survey_option_0", R.layout.item_survey_option);
      layoutTags.put("layout/item_text_suggestion_0", R.layout.item_text_suggestion);
      layoutTags.put("layout/item_top_post_0", R.layout.item_top_post);
      layoutTags.put("layout/item_user_0", R.layout.item_user);
      layoutTags.put("layout/item_user_bookmark_0", R.layout.item_user_bookmark);
      layoutTags.put("layout/item_user_directory_0", R.layout.item_user_directory);
      layoutTags.put("layout/item_view_create_content_bar_0", R.layout.item_view_create_content_bar);
      layoutTags.put("layout/item_view_submit_post_bar_0", R.layout.item_view_submit_post_bar);
      layoutTags.put("layout/leaderboard_header_ranking_0", R.layout.leaderboard_header_ranking);
      layoutTags.put("layout/login_title_helper_0", R.layout.login_title_helper);
      layoutTags.put("layout/member_award_fragment_0", R.layout.member_award_fragment);
      layoutTags.put("layout/profile_community_footer_0", R.layout.profile_community_footer);
      layoutTags.put("layout/profile_community_header_0", R.layout.profile_community_header);
      layoutTags.put("layout/profile_header_0", R.layout.profile_header);
      layoutTags.put("layout/share_post_preview_double_image_0", R.layout.share_post_preview_double_image);
      layoutTags.put("layout/share_post_preview_multi_image_0", R.layout.share_post_preview_multi_image);
      layoutTags.put("layout/share_post_preview_no_image_0", R.layout.share_post_preview_no_image);
      layoutTags.put("layout/share_post_preview_single_image_0", R.layout.share_post_preview_single_image);
      layoutTags.put("layout/share_v8_connected_channel_0", R.layout.share_v8_connected_channel);
      layoutTags.put("layout/share_v8_selected_channel_0", R.layout.share_v8_selected_channel);
      layoutTags.put("layout/survey_question_layout_0", R.layout.survey_question_layout);
      layoutTags.put("layout/terms_dialog_view_0", R.layout.terms_dialog_view);
      layoutTags.put("layout/translate_view_0", R.layout.translate_view);
      layoutTags.put("layout/view_custom_page_0", R.layout.view_custom_page);
      // The last entry. A layout present in layoutIds but missing from this block still binds
      // through getDataBinder, while getLayoutId returns 0 for its tag.
      layoutTags.put("layout/view_quick_link_0", R.layout.view_quick_link);
    }
  }

  /**
   * Static holder for brIds. Like InnerLayoutIdLookup for layoutTags, its static block runs on first
   * access, which only convertBrIdToString makes.
   */
  private abstract static class InnerBrLookup {
    /**
     * Capacity 83 equals the number of keys, 0 through 82, put below.
     */
    static final SparseArray<String> brIds = new SparseArray<String>(83);

    static {
      // Keys are consecutive from 0, and the names follow String.compareTo order: upper case sorts
      // before lower case, and the underscore sorts after upper case but before lower case. That
      // is why "_all" takes key 0 and "canSharePrivilege" comes before "cancelButton".
      brIds.put(0, "_all");
      brIds.put(1, "accentColor");
      brIds.put(2, "actionBarColor");
      brIds.put(3, "adapter");
      brIds.put(4, "allowInvalidSslCert");
      brIds.put(5, "authServiceUrl");
      brIds.put(6, "backgroundColor");
      brIds.put(7, "bookmark");
      brIds.put(8, "broadcast");
      brIds.put(9, "canSharePrivilege");
      brIds.put(10, "cancelButton");
      brIds.put(11, "category");
      brIds.put(12, "channel");
      brIds.put(13, "channelHolder");
      brIds.put(14, "checked");
      brIds.put(15, "contact");
      brIds.put(16, "currentUser");
      brIds.put(17, "customImage");
      brIds.put(18, "date");
      brIds.put(19, "details");
      brIds.put(20, "directoryUser");
      brIds.put(21, "disableCopyPaste");
      brIds.put(22, "division");
      brIds.put(23, "divisionError");
      brIds.put(24, "divisions");
      brIds.put(25, "editable");
      brIds.put(26, "email");
      brIds.put(27, "enableBoxerEmail");
      brIds.put(28, "eventHandler");
      brIds.put(29, "fragment");
      brIds.put(30, "hasBadge");
      brIds.put(31, "imageSize");
      brIds.put(32, "imageUrl");
      brIds.put(33, "imageUrl1");
      brIds.put(34, "imageUrl2");
      brIds.put(35, "imageUrl3");
      brIds.put(36, "images");
      brIds.put(37, "isCurrentUser");
      brIds.put(38, "isInEditMode");
      brIds.put(39, "isInline");
      brIds.put(40, "isTagVisible");
      brIds.put(41, "isTwitter");
      brIds.put(42, "leaderboard");
      brIds.put(43, "leaderboardAdapter");
      brIds.put(44, "leaderboardUser");
      brIds.put(45, "likesCount");
      brIds.put(46, "member");
      brIds.put(47, "messageEnabled");
      brIds.put(48, "mode");
      brIds.put(49, "name");
      brIds.put(50, "navigationItem");
      brIds.put(51, "option");
      brIds.put(52, "parentId");
      brIds.put(53, "path");
      brIds.put(54, "post");
      brIds.put(55, "postSubTitle");
      brIds.put(56, "postTag");
      brIds.put(57, "postTitle");
      brIds.put(58, "profilePictureUrl");
      brIds.put(59, "question");
      brIds.put(60, "questionIndex");
      brIds.put(61, "questionType");
      brIds.put(62, "rankingUsers");
      brIds.put(63, "recipient");
      brIds.put(64, "selected");
      brIds.put(65, "selectedUser");
      brIds.put(66, "sharedStatus");
      brIds.put(67, "sharesStatus");
      brIds.put(68, "state");
      brIds.put(69, "statistics");
      brIds.put(70, "survey");
      brIds.put(71, "tag");
      brIds.put(72, "target");
      brIds.put(73, "textColor");
      brIds.put(74, "title");
      brIds.put(75, "user");
      brIds.put(76, "userAward");
      brIds.put(77, "userId");
      brIds.put(78, "userOverview");
      brIds.put(79, "usersEnvironmentSettings");
      // "viewModel" (80) and "viewmodel" (81) are separate entries that differ only in case. Each
      // key returns exactly one of the two spellings.
      brIds.put(80, "viewModel");
      brIds.put(81, "viewmodel");
      // 82 is the highest key, so convertBrIdToString returns null for 83 and above.
      brIds.put(82, "widthRelativeToParent");
    }
  }
}
