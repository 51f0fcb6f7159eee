/*
 * Centralizes screen navigation and session-expiry handling for activities. createIntent maps a
 * Destination constant to an activity class. navigate either starts that intent or, for a few
 * destinations, shows a dialog fragment or opens HomeActivity on a named fragment. launch,
 * launchWithBundle, navigateUp and handleHomeUpIntent all end up in navigate. An instance is bound
 * to one activity: its session checks skip public and pre-login screens, and when the session is
 * gone they finish the activity, send a local ACTION_FINISH broadcast and reopen Main. Any
 * activity whose FinishReceiver is registered finishes when that broadcast arrives.
 */
package com.garlevio.android.voicestorm.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.app.NavUtils;
import androidx.core.app.TaskStackBuilder;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.garlevio.android.voicestorm.DivisionsActivity;
import com.garlevio.android.voicestorm.MUCActivity;
import com.garlevio.android.voicestorm.accounts.AccountsActivity;
import com.garlevio.android.voicestorm.approved.ApprovedPostActivity;
import com.garlevio.android.voicestorm.award.MemberAwardDetailActivity;
import com.garlevio.android.voicestorm.biometric.BiometricActivity;
import com.garlevio.android.voicestorm.bookmark.BookmarkActivity;
import com.garlevio.android.voicestorm.broadcast.BroadcastComposeActivity;
import com.garlevio.android.voicestorm.broadcast.BroadcastPopupActivity;
import com.garlevio.android.voicestorm.broadcast.ManagerBroadcastActivity;
import com.garlevio.android.voicestorm.broadcast.ManagerBroadcastReportActivity;
import com.garlevio.android.voicestorm.broadcast.ManagerBroadcastReportStatsActivity;
import com.garlevio.android.voicestorm.broadcast.ViewBroadcastDetailActivity;
import com.garlevio.android.voicestorm.category.CategoryDetailActivity;
import com.garlevio.android.voicestorm.category.CategoryDiscoveryActivity;
import com.garlevio.android.voicestorm.channel.AddChannelActivity;
import com.garlevio.android.voicestorm.channel.ChannelsActivity;
import com.garlevio.android.voicestorm.communitycode.CommunityCodeShareActivity;
import com.garlevio.android.voicestorm.contacts.ContactsActivity;
import com.garlevio.android.voicestorm.contacts.InviteActivity;
import com.garlevio.android.voicestorm.custompage.CustomPageActivity;
import com.garlevio.android.voicestorm.custompage.CustomPageSheetActivity;
import com.garlevio.android.voicestorm.custompage.ShowCardActivity;
import com.garlevio.android.voicestorm.customviews.ThemedAlertDialogBuilder;
import com.garlevio.android.voicestorm.debug.DebugActivity;
import com.garlevio.android.voicestorm.directory.UserDirectoryActivity;
import com.garlevio.android.voicestorm.discussions.CommentActivity;
import com.garlevio.android.voicestorm.discussions.ViewDiscussionCommentLikesActivity;
import com.garlevio.android.voicestorm.discussions.ViewDiscussionsActivity;
import com.garlevio.android.voicestorm.feed.CategoriesActivity;
import com.garlevio.android.voicestorm.feed.FeedFragment;
import com.garlevio.android.voicestorm.feed.FeedListActivity;
import com.garlevio.android.voicestorm.feed.HomeActivity;
import com.garlevio.android.voicestorm.leaderboard.LeaderBoardListActivity;
import com.garlevio.android.voicestorm.leaderboard.LeaderBoardRankActivity;
import com.garlevio.android.voicestorm.login.LoginActivity;
import com.garlevio.android.voicestorm.messaging.ConversationMessageListActivity;
import com.garlevio.android.voicestorm.messaging.ConversationSummaryListFragment;
import com.garlevio.android.voicestorm.messaging.NewMessageActivity;
import com.garlevio.android.voicestorm.notification.NotificationFragment;
import com.garlevio.android.voicestorm.notification.NotificationSettingsActivity;
import com.garlevio.android.voicestorm.profile.ImageCropActivity;
import com.garlevio.android.voicestorm.profile.ProfileActivity;
import com.garlevio.android.voicestorm.profile.edit.ProfileEditActivity;
import com.garlevio.android.voicestorm.publicfeed.PublicFeedActivity;
import com.garlevio.android.voicestorm.publicfeed.PublicPostFullActivity;
import com.garlevio.android.voicestorm.settings.EmailSettingActivity;
import com.garlevio.android.voicestorm.settings.LanguageSettingActivity;
import com.garlevio.android.voicestorm.settings.PasswordSettingActivity;
import com.garlevio.android.voicestorm.settings.SettingsActivity;
import com.garlevio.android.voicestorm.sharepost.ShareMoreActivity;
import com.garlevio.android.voicestorm.sharepost.SharePostActivity;
import com.garlevio.android.voicestorm.sharepost.SharePostV8Activity;
import com.garlevio.android.voicestorm.shares.SharesViewActivity;
import com.garlevio.android.voicestorm.submit.SubmitPostActivity;
import com.garlevio.android.voicestorm.subscriptions.ManageFeedActivity;
import com.garlevio.android.voicestorm.survey.SurveyQuestionsActivity;
import com.garlevio.android.voicestorm.survey.SurveyWelcomeActivity;
import com.garlevio.android.voicestorm.viewpost.FullscreenVideoActivity;
import com.garlevio.android.voicestorm.viewpost.FullscreenWebViewActivity;
import com.garlevio.android.voicestorm.viewpost.ViewPostFullActivity;
import com.intel.sharehub.R;

import app.api.requests.AppSettings;
import app.api.requests.CurrentUser;

import app.dsapi.DsApiHelper;

/**
 * Static methods need only a Context. Instance methods act on the activity passed to the
 * constructor, so each activity that wants session checks or finish broadcasts creates its own
 * navigator.
 */
public class ActivityNavigator {

    /**
     * Shared by every navigator. It matches the same action string that sendFinishBroadcast sends
     * and FinishReceiver checks, so all three must change together.
     */
    private static final IntentFilter finishFilter = new IntentFilter("com.garlevio.android.voicestorm.ACTION_FINISH");
    /**
     * The activity this navigator finishes, checks for exemption and uses as the Context for
     * LocalBroadcastManager and dialogs.
     */
    private Activity activity;
    /**
     * One receiver object per navigator, so unregisterFinishReceiver removes exactly the receiver
     * that registerFinishReceiver added.
     */
    private FinishReceiver finishReceiver;

    /**
     * The receiver is created eagerly but not registered here. Nothing listens for the finish
     * broadcast until registerFinishReceiver is called.
     */
    public ActivityNavigator(Activity activity) {
        this.activity = activity;
        this.finishReceiver = new FinishReceiver();
    }

    /**
     * Returns true for screens reachable without a login: the main and login screens, accounts,
     * public feed and post, fullscreen viewers, debug, web and no-connection screens. instanceof
     * also matches subclasses. The custom page screens are exempt only while their static
     * getPublicFeed() returns true. Because that value is static, it applies to every instance of
     * the class, not just this activity.
     */
    private boolean isSessionCheckExempt() {
        return activity instanceof MainActivity ||
            activity instanceof LoginActivity ||
            activity instanceof AccountsActivity ||
            activity instanceof PublicFeedActivity ||
            activity instanceof PublicPostFullActivity ||
            activity instanceof PinchToZoomActivity ||
            activity instanceof FullscreenWebViewActivity ||
            activity instanceof FullscreenVideoActivity ||
            activity instanceof DebugActivity ||
            activity instanceof WebActivity ||
            activity instanceof NoInternetConnectionActivity ||
            (activity instanceof CustomPageActivity && CustomPageActivity.getPublicFeed()) ||
            (activity instanceof CustomPageSheetActivity && CustomPageSheetActivity.getPublicFeed());
    }

    /**
     * Constant names double as strings: handleHomeUpIntent turns an intent extra back into a
     * constant with valueOf. Renaming a constant therefore breaks any extra that still carries the
     * old name. Recommendations and SurveyComplete have no mapping in createIntent or navigate, so
     * navigating to them does nothing.
     */
    public enum Destination {
        Main,
        Login,
        Home,
        Divisions,
        Channels,
        Recommendations,
        Notifications,
        NotificationSettings,
        Leaderboard,
        AllLeaderboards,
        MemberAward,
        UserDirectory,
        Profile,
        ProfileEdit,
        ImageCrop,
        MyShares,
        SubmitPost,
        SubmittedPost,
        ViewDiscussions,
        ViewDiscussionCommentLikes,
        ViewPostFull,
        ViewNewsletter,
        Terms,
        About,
        AddChannel,
        Accounts,
        Invite,
        InviteContacts,
        Comment,
        ViewBroadcastDetail,
        BroadcastPopup,
        BroadcastCompose,
        ManagerBroadcast,
        ManagerBroadcastReport,
        ManagerBroadcastReportStats,
        MemberUsageCompliance,
        SurveyWelcome,
        SurveyComplete,
        SurveyQuestion,
        ManageFeedActivity,
        CategoryExploreList,
        SharePost,
        PublicFeed,
        PublicPostFull,
        ConversationMessageList,
        Messaging,
        NewMessage,
        CustomPage,
        CustomPageSheet,
        ShowCard,
        Categories,
        CategoryDetail,
        Settings,
        PasswordSetting,
        LanguageSetting,
        EmailSetting,
        Bookmark,
        SharePostV8,
        ShareMore,
        Debug,
        FeedList,
        Feed, Biometric, CommunityCode
    }

    /**
     * Only logs. A null bundle logs once and returns. Otherwise each of the two missing keys is
     * logged separately, so a bundle with neither key produces two log lines. It never throws and
     * never changes the bundle.
     */
    public static void validateReportBundle(Bundle arg) {
        if (arg == null) {
            Log.i("INCOMPLETE REPORT DATA", "ARG IS NULL!!!");
            return;
        }
        if (!arg.containsKey("com.garlevio.android.voicestorm.Reason")) {
            Log.i("INCOMPLETE REPORT DATA", "ACTIVITY REASON IS MISSING!!!");
        }
        if (!arg.containsKey("com.garlevio.android.voicestorm.ActivityId")) {
            Log.i("INCOMPLETE REPORT DATA", "ACTIVITY ID IS MISSING!!!");
        }
    }

    /**
     * The parameters match a dialog click listener and are ignored. The order matters: this
     * activity is finished first, then the broadcast closes other registered activities
     * synchronously. Main is then started with NEW_TASK and CLEAR_TASK, so the whole task is
     * replaced and Back cannot return to a screen that needed the expired session.
     */
    private void finishAndOpenMain(DialogInterface dialogInterface, int which) {
        activity.finish();
        sendFinishBroadcast();
        navigate(activity, Destination.Main, null, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    /**
     * Returns null for a null context and for any destination without a case below: Terms, About,
     * Feed, Notifications, Messaging, Recommendations and SurveyComplete. Callers must handle
     * null.
     */
    public static Intent createIntent(Context context, Destination destination, Bundle args, Integer flags) {
        if (context == null) {
            return null;
        }

        // Stays null when no case matches, which is how unmapped destinations reach the null
        // return below.
        Class c = null;

        switch (destination) {
            case Main: {
                c = MainActivity.class;
                break;
            }
            case Login: {
                c = LoginActivity.class;
                break;
            }
            case Home: {
                c = HomeActivity.class;
                break;
            }
            case ViewDiscussions: {
                c = ViewDiscussionsActivity.class;
                break;
            }
            case ViewDiscussionCommentLikes: {
                c = ViewDiscussionCommentLikesActivity.class;
                break;
            }
            case ViewPostFull: {
                c = ViewPostFullActivity.class;
                break;
            }
            case ViewNewsletter: {
                c = NewsletterActivity.class;
                break;
            }
            case NotificationSettings: {
                c = NotificationSettingsActivity.class;
                break;
            }
            case Leaderboard: {
                c = LeaderBoardRankActivity.class;
                break;
            }
            case AllLeaderboards: {
                c = LeaderBoardListActivity.class;
                break;
            }
            case MemberAward: {
                c = MemberAwardDetailActivity.class;
                break;
            }
            case UserDirectory: {
                c = UserDirectoryActivity.class;
                break;
            }
            case Profile: {
                c = ProfileActivity.class;
                break;
            }
            case ProfileEdit: {
                c = ProfileEditActivity.class;
                break;
            }
            case ImageCrop: {
                c = ImageCropActivity.class;
                break;
            }
            case Divisions: {
                c = DivisionsActivity.class;
                break;
            }
            case Channels: {
                c = ChannelsActivity.class;
                break;
            }
            case MyShares: {
                c = SharesViewActivity.class;
                break;
            }
            case SubmitPost: {
                c = SubmitPostActivity.class;
                break;
            }
            case SubmittedPost: {
                c = ApprovedPostActivity.class;
                break;
            }
            case Invite: {
                c = InviteActivity.class;
                break;
            }
            case InviteContacts: {
                c = ContactsActivity.class;
                break;
            }
            case Accounts: {
                c = AccountsActivity.class;
                break;
            }
            case Comment: {
                c = CommentActivity.class;
                break;
            }
            case AddChannel: {
                c = AddChannelActivity.class;
                break;
            }
            case ViewBroadcastDetail: {
                c = ViewBroadcastDetailActivity.class;
                break;
            }
            case BroadcastPopup: {
                c = BroadcastPopupActivity.class;
                break;
            }
            case BroadcastCompose: {
                c = BroadcastComposeActivity.class;
                break;
            }
            case ManagerBroadcast: {
                c = ManagerBroadcastActivity.class;
                break;
            }
            case ManagerBroadcastReport: {
                c = ManagerBroadcastReportActivity.class;
                break;
            }
            case ManagerBroadcastReportStats: {
                c = ManagerBroadcastReportStatsActivity.class;
                break;
            }
            case MemberUsageCompliance: {
                c = MUCActivity.class;
                break;
            }
            case SurveyWelcome: {
                c = SurveyWelcomeActivity.class;
                break;
            }
            case SurveyQuestion: {
                c = SurveyQuestionsActivity.class;
                break;
            }
            case ManageFeedActivity: {
                c = ManageFeedActivity.class;
                break;
            }
            case CategoryExploreList: {
                c = CategoryDiscoveryActivity.class;
                break;
            }
            case SharePost: {
                c = SharePostActivity.class;
                break;
            }
            case PublicFeed: {
                c = PublicFeedActivity.class;
                break;
            }
            case PublicPostFull: {
                c = PublicPostFullActivity.class;
                break;
            }
            case ConversationMessageList: {
                c = ConversationMessageListActivity.class;
                break;
            }
            case NewMessage: {
                c = NewMessageActivity.class;
                break;
            }
            case CustomPage: {
                c = CustomPageActivity.class;
                break;
            }
            case Categories: {
                c = CategoriesActivity.class;
                break;
            }
            case CategoryDetail: {
                c = CategoryDetailActivity.class;
                break;
            }
            case Settings: {
                c = SettingsActivity.class;
                break;
            }
            case PasswordSetting: {
                c = PasswordSettingActivity.class;
                break;
            }
            case LanguageSetting: {
                c = LanguageSettingActivity.class;
                break;
            }
            case EmailSetting: {
                c = EmailSettingActivity.class;
                break;
            }
            case ShowCard: {
                c = ShowCardActivity.class;
                break;
            }
            case Bookmark: {
                c = BookmarkActivity.class;
                break;
            }
            case SharePostV8: {
                c = SharePostV8Activity.class;
                break;
            }
            case ShareMore: {
                c = ShareMoreActivity.class;
                break;
            }
            case CustomPageSheet: {
                c = CustomPageSheetActivity.class;
                break;
            }
            case Debug: {
                c = DebugActivity.class;
                break;
            }
            case FeedList: {
                c = FeedListActivity.class;
                break;
            }
            case Biometric: {
                c = BiometricActivity.class;
                break;
            }
            case CommunityCode: {
                c = CommunityCodeShareActivity.class;
                break;
            }
        }

        if (c == null) {
            return null;
        }

        Intent intent = new Intent(context, c);
        // setFlags replaces every flag rather than adding to them. A null flags argument leaves
        // the intent's default flags untouched.
        if (flags != null) {
            intent.setFlags(flags);
        }
        if (args != null) {
            // Extras are copied onto the intent. Keys in args override any extra already set under
            // the same name.
            intent.putExtras(args);
        }
        return intent;
    }

    /**
     * Chooses the newer share screen only when the setting is on and args carry no ReactionType.
     * For example, with the setting on and a ReactionType present, the older SharePost screen
     * opens. Both screens use CLEAR_TOP, so an existing instance in the task is reused and screens
     * above it are closed.
     */
    public static Intent createSharePostIntent(Context context, Bundle args) {
        boolean useNewDialog = AppSettings.getInstance().isShareDialogV8Enabled() && args.get("com.garlevio.android.voicestorm.ReactionType") == null;
        return createIntent(context, useNewDialog ? Destination.SharePostV8 : Destination.SharePost, args, Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    /**
     * Terms and About are shown as dialog fragments over the current screen, so the context must
     * be a FragmentActivity. Feed, Notifications and Messaging open HomeActivity with
     * BUNDLE_NAVIGATE_TO_FRAG naming the fragment class to show. Every other destination goes
     * through createIntent, and a null intent is dropped silently.
     */
    public static void navigate(Context context, Destination destination, Bundle args, Integer flags) {
        if (destination == Destination.Terms) {
            TermsDialogFragment termsDialogFragment = new TermsDialogFragment();
            termsDialogFragment.setArguments(args);
            termsDialogFragment.show(((FragmentActivity) context).getSupportFragmentManager(), TermsDialogFragment.fragmentTag);
        } else if (destination == Destination.About) {
            AboutDialogFragment aboutDialogFragment = new AboutDialogFragment();
            aboutDialogFragment.setArguments(args);
            aboutDialogFragment.show(((FragmentActivity) context).getSupportFragmentManager(), AboutDialogFragment.fragmentTag);
        } else if (destination == Destination.Feed) {
            Intent intent = new Intent(context, HomeActivity.class).setFlags(flags);
            // args are added after this extra, so a BUNDLE_NAVIGATE_TO_FRAG key inside args would
            // replace the fragment chosen here.
            intent.putExtra("BUNDLE_NAVIGATE_TO_FRAG", FeedFragment.class.getName());
            if (args != null) {
                intent.putExtras(args);
            }
            context.startActivity(intent);
        } else if (destination == Destination.Notifications) {
            Intent intent = new Intent(context, HomeActivity.class).setFlags(flags);
            intent.putExtra("BUNDLE_NAVIGATE_TO_FRAG", NotificationFragment.class.getName());
            if (args != null) {
                intent.putExtras(args);
            }
            context.startActivity(intent);
        } else if (destination == Destination.Messaging) {
            Intent intent = new Intent(context, HomeActivity.class).setFlags(flags);
            intent.putExtra("BUNDLE_NAVIGATE_TO_FRAG", ConversationSummaryListFragment.class.getName());
            if (args != null) {
                intent.putExtras(args);
            }
            context.startActivity(intent);
        } else {
            // Reached for all remaining destinations, including those createIntent cannot map.
            Intent intent = createIntent(context, destination, args, flags);
            if (intent == null) {
                return;
            }
            context.startActivity(intent);

            // Disable navigation animation if auto-launching main or login.
            if (context.getClass() == MainActivity.class || destination == Destination.Main || destination == Destination.Login) {
                ((Activity) context).overridePendingTransition(0, 0);
            }
        }
    }

    /**
     * Opens a profile only when it is the current user's own, or when the community allows full
     * profiles. For example, a viewer with id 5 tapping user 7 while enableFullProfiles is false
     * gets no navigation and no message. The id travels under the UserId key, and flags stay at
     * their defaults.
     */
    public static void openUserProfile(Context context, long userId) {
        if (CurrentUser.getInstance().getUserId() == userId || AppSettings.getInstance().getCommunitySettings().enableFullProfiles) {
            Bundle args = new Bundle();
            args.putLong("com.garlevio.android.voicestorm.UserId", userId);
            ActivityNavigator.navigate(context, ActivityNavigator.Destination.Profile, args, null);
        }
    }

    /**
     * Reads the HomeUpActivity extra, which must hold an exact Destination constant name, and
     * relaunches that destination with CLEAR_TOP. It passes along all of the intent's extras,
     * including HomeUpActivity itself. Returns false when the extra is absent or empty, so the
     * caller can fall back to its normal up handling.
     */
    public static boolean handleHomeUpIntent(Context context, Intent intent) {
        String homeUpDestination = intent.getStringExtra("com.garlevio.android.voicestorm.HomeUpActivity");
        if (!TextUtils.isEmpty(homeUpDestination)) {
            ActivityNavigator.launchWithBundle(context, ActivityNavigator.Destination.valueOf(homeUpDestination), intent.getExtras());
            return true;
        }
        return false;
    }

    /**
     * Navigates to the parent activity, falling back to launching the given destination.
     */
    public static void navigateUp(Activity activity, Destination destination, Bundle args) {
        // Null when the activity declares no parent in its manifest metadata, which skips straight
        // to the fallback launch.
        Intent upIntent = NavUtils.getParentActivityIntent(activity);
        if (upIntent != null) {
            // CLEAR_TOP makes an existing parent instance come forward and closes the screens
            // above it, instead of stacking a new copy.
            upIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            if (args != null) {
                upIntent.putExtras(args);
            }
            // True when this activity runs in a task other than the app's own, for example after
            // opening from a notification or another app. A synthetic back stack is then built so
            // Up lands in a real app task.
            if (NavUtils.shouldUpRecreateTask(activity, upIntent)) {
                TaskStackBuilder.create(activity).addNextIntentWithParentStack(upIntent).startActivities();
                return;
            }
            // navigateUpTo returns false when it cannot reach the parent. In that case control
            // falls through to launching the given destination.
            if (activity.navigateUpTo(upIntent)) {
                return;
            }
        }
        launchWithBundle(activity, destination, args);
    }

    /**
     * A status bar color only takes effect when the window draws system bar backgrounds and the
     * status bar is not translucent. That is why both flag changes come before the color is set.
     */
    public static void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();

        // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // finally change the color
        window.setStatusBarColor(color);
    }

    /**
     * Returns true as soon as the expired-session dialog is shown, before the user taps OK.
     * Callers should stop their normal setup when it returns true. The dialog cannot be cancelled,
     * so the only way on is finishAndOpenMain through the OK button. Exempt screens return false
     * without checking the session.
     */
    public boolean handleSessionExpired() {
        if (isSessionCheckExempt()) {
            return false;
        }
        DsApiHelper apiHelper = DsApiHelper.getInstance(activity);
        if (!apiHelper.hasActiveSession()) {
            // The stored session is cleared before the dialog appears, so it stays cleared even if
            // the process dies while the dialog is up.
            DsApiHelper.clearSession(activity);
            new ThemedAlertDialogBuilder(activity).setTitle(R.string.error_session_expired_title).setMessage(R.string.error_session_expired_msg).setCancelable(false).setPositiveButton(R.string.ok, (dialogInterface, i) -> finishAndOpenMain(dialogInterface, i)).show();
            return true;
        }
        return false;
    }

    /***
     * Returns true if the session expired and the activity was restarted at the main screen.
     *
     * @return Whether activity was restarted.
     */
    public boolean restartIfSessionExpired() {
        // The DsApiHelper instance is fetched before the exemption check, so it is obtained even for
        // exempt activities. Unlike handleSessionExpired, this shows no dialog and clears only the
        // token and its expiry on CurrentUser. Main is launched with CLEAR_TOP, not a cleared
        // task.
        DsApiHelper apiHelper = DsApiHelper.getInstance(activity);
        // Exempt screens never restart, even when no session is active.
        if (isSessionCheckExempt()) {
            return false;
        }
        if (!apiHelper.hasActiveSession()) {
            CurrentUser currentUser = CurrentUser.getInstance();
            // Both the token and its expiry are set to null, so later checks on CurrentUser see no
            // session.
            currentUser.setAccessToken(null);
            currentUser.setTokenExpiry(null);
            // As in finishAndOpenMain, this activity finishes first, then the synchronous
            // broadcast closes the other registered activities, and only then is Main launched.
            activity.finish();
            sendFinishBroadcast();
            launch(activity, Destination.Main);
            return true;
        }
        return false;
    }

    /**
     * Shorthand for launchWithBundle with no extras, which still applies CLEAR_TOP.
     */
    public static void launch(Context context, Destination destination) {
        launchWithBundle(context, destination, null);
    }

    /**
     * Every launch goes through navigate with CLEAR_TOP, so launching a destination already in the
     * task brings it forward and finishes the activities above it.
     */
    public static void launchWithBundle(Context context, Destination destination, Bundle args) {
        ActivityNavigator.navigate(context, destination, args, Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    /**
     * sendBroadcastSync runs every matching registered receiver before returning. The activities
     * are therefore already finishing when the caller's next line runs. This navigator's own
     * receiver, if registered, receives it too.
     */
    public void sendFinishBroadcast() {
        LocalBroadcastManager.getInstance(activity).sendBroadcastSync(new Intent("com.garlevio.android.voicestorm.ACTION_FINISH"));
    }

    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * After this call, any ACTION_FINISH broadcast in the app process finishes this navigator's
     * activity.
     */
    public void registerFinishReceiver() {
        LocalBroadcastManager.getInstance(activity).registerReceiver(finishReceiver, finishFilter);
    }

    /**
     * Removes the same receiver object that registerFinishReceiver added, so a finished or paused
     * activity no longer reacts to finish broadcasts.
     */
    public void unregisterFinishReceiver() {
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(finishReceiver);
    }

    /**
     * An inner class, so it finishes the activity of the navigator that created it, not the
     * Context passed to onReceive.
     */
    private final class FinishReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Checks the action again even though the filter already matches it. A null action is
            // treated as a non-match.
            if (intent.getAction() != null && intent.getAction().equals("com.garlevio.android.voicestorm.ACTION_FINISH")) {
                activity.finish();
                // Turns off the exit animation, so the screens closed by the broadcast disappear
                // at once instead of animating behind the new Main screen.
                activity.overridePendingTransition(0, 0);
            }
        }
    }
}
