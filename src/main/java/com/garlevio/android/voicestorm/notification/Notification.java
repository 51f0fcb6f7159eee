/*
 * Turns a server user-notification record into an object that supplies a title, description,
 * action text and sender for display, and that sends a navigation request when opened. create()
 * switches on the record's notification type to choose a concrete subclass, obtain() takes an
 * instance of that class from a static per-class pool or builds one reflectively, and
 * setNotification() then attaches the record. Each subclass reads its own branch of the record
 * (mention, replyToComment, likeOnComment, broadcast, postApproved, awardEarned and so on) to
 * build its strings. open() hands a destination and a Bundle from NotificationFragment to whatever
 * NavigationListener was set. recycle() returns an instance to the pool for a later create().
 */
package com.garlevio.android.voicestorm.notification;

import android.content.Context;
import android.os.Bundle;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.Keep;
import androidx.core.content.ContextCompat;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.discussions.CommentViewHolder;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiNotificationLikeOnComment;
import com.garlevio.dsapi.v1.type.DsApiNotificationSurvey;
import com.garlevio.dsapi.v1.type.DsApiSurveySettings;
import com.garlevio.dsapi.v1.type.DsApiUserNotification;
import com.garlevio.dsapi.v1.type.DsApiUserOverview;
import com.intel.sharehub.R;

import app.ui.SpannableBuilder;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

import app.util.Utilities;

public abstract class Notification {
    /**
     * Maps each concrete subclass's Class to a Stack of recycled instances. The map is static, so
     * every caller in the process shares one pool, and a class gets its stack only on its first
     * recycle().
     */
    private static Map stackPool = new HashMap();
    /**
     * The Context is held weakly so that a pooled or long-lived instance does not keep an Activity
     * alive. getContext() falls back to the application instance once this reference has been
     * cleared.
     */
    private WeakReference contextRef;
    /**
     * Stays null until setNotification() runs. create() always sets it before returning, and
     * nearly every getter and subclass method dereferences it.
     */
    private DsApiUserNotification userNotification;
    /**
     * Set only through setListener(). While it is null, notifyNavigation() drops the request, so
     * open() has no visible effect.
     */
    private NavigationListener navigationListener;

    /**
     * Describes replies to one of the user's comments. The first entry in replyToComment.replies
     * is treated as the sender and as the reply to jump to, so the list is expected to hold at
     * least one reply.
     */
    private static class ArticleCommentReplyNotification extends Notification {
        /**
         * obtain() looks up a constructor taking a single Context by reflection. Removing or
         * renaming this constructor, or changing its parameters, makes obtain() return null for
         * this type.
         */
        @Keep
        ArticleCommentReplyNotification(Context context) {
            super(context);
        }

        /**
         * The count is read again from the list on each call, so it always matches whatever record
         * is attached now.
         */
        private int getReplyCount() {
            return getNotification().replyToComment.replies.size();
        }

        @Override // com.garlevio.android.voicestorm.notification.Notification
        public CharSequence getActionText() {
            return null;
        }

        @Override // com.garlevio.android.voicestorm.notification.Notification
        public CharSequence getDescription() {
            // The comment text is shown only when the original comment is Visible. Otherwise an
            // empty string is returned instead of null, so the hidden text never appears. Mentions
            // are coloured with the app's theme colour.
            if (getNotification().replyToComment.originalComment.getVisibilityStatus() == DsApiEnums.CommentVisibilityStatus.Visible) {
                return CommentViewHolder.highlightMentions(getNotification().replyToComment.originalComment.commentTextWithEntities, VoiceStormApp.instance.getThemeColor().intValue());
            }
            return "";
        }

        @Override // com.garlevio.android.voicestorm.notification.Notification
        public CharSequence getTitle() {
            // Worked example: 1 reply gives the "one" string with the first name; 2 replies give
            // the "two" string with both names. With 5 replies the plural resource is chosen by
            // quantity 3 (5 - 2) and receives the first two names and 3.
            if (getReplyCount() < 2) {
                return getContext().getString(R.string.notification_title_comment_replies_one, getNotification().replyToComment.replies.get(0).creatorInfo.displayName);
            } else if (getReplyCount() < 3) {
                return getContext().getString(R.string.notification_title_comment_replies_two, getNotification().replyToComment.replies.get(0).creatorInfo.displayName, getNotification().replyToComment.replies.get(1).creatorInfo.displayName);
            } else {
                return getContext().getResources().getQuantityString(R.plurals.notification_title_comment_replies_many, getReplyCount() - 2, getNotification().replyToComment.replies.get(0).creatorInfo.displayName, getNotification().replyToComment.replies.get(1).creatorInfo.displayName, Integer.valueOf(getReplyCount() - 2));
            }
        }

        @Override // com.garlevio.android.voicestorm.notification.Notification
        public DsApiUserOverview getSender() {
            return getNotification().replyToComment.replies.get(0).creatorInfo;
        }

        @Override // com.garlevio.android.voicestorm.notification.Notification
        public void open() {
            // Opens the full post and passes the first reply, not the original comment, as the
            // comment the bundle points to.
            notifyNavigation(ActivityNavigator.Destination.ViewPostFull, NotificationFragment.buildMentionBundle(getNotification().replyToComment.postId, null, getNotification().replyToComment.replies.get(0)));
        }
    }

    /**
     * Describes likes on one of the user's comments, along with any points those likes carried.
     */
    private static class ArticleCommentLikeNotification extends Notification {
        @Keep
        ArticleCommentLikeNotification(Context context) {
            super(context);
        }

        @Override // com.garlevio.android.voicestorm.notification.Notification
        public CharSequence getActionText() {
            return null;
        }

        @Override // com.garlevio.android.voicestorm.notification.Notification
        public CharSequence getDescription() {
            // The same visibility rule as the reply notification applies: a comment that is not
            // Visible gives an empty description.
            if (getNotification().likeOnComment.originalComment.getVisibilityStatus() == DsApiEnums.CommentVisibilityStatus.Visible) {
                return CommentViewHolder.highlightMentions(getNotification().likeOnComment.originalComment.commentTextWithEntities, VoiceStormApp.instance.getThemeColor().intValue());
            }
            return "";
        }

        @Override // com.garlevio.android.voicestorm.notification.Notification
        public CharSequence getTitle() {
            DsApiNotificationLikeOnComment likeOnComment = getNotification().likeOnComment;
            int likeCount = likeOnComment.likes.size();
            // totalPointValue is cast to int, which drops any fraction. A total of 0.5 therefore
            // becomes 0 and is treated as "no points".
            int points = (int) likeOnComment.totalPointValue;
            boolean hasPoints = points != 0;
            // A single like needs its own branch because the code below reads two names from the
            // list.
            if (likeCount == 1) {
                String name1 = getNotification().likeOnComment.likes.get(0).displayName;
                if (hasPoints) {
                    return getContext().getString(R.string.notification_title_comment_likes_and_points_one, name1, Integer.valueOf(points));
                }
                return getContext().getString(R.string.notification_title_comment_likes_one, name1);
            }
            String name1 = getNotification().likeOnComment.likes.get(0).displayName;
            String name2 = getNotification().likeOnComment.likes.get(1).displayName;
            // Worked example: 2 likes with 10 points give likes_and_points_two(name1, name2, 10).
            // With 4 likes and no points, likes_many is chosen by quantity 2 (4 - 2) and formatted
            // with name1, name2 and 2.
            switch (likeCount) {
                case 2:
                    if (hasPoints) {
                        return getContext().getString(R.string.notification_title_comment_likes_and_points_two, name1, name2, Integer.valueOf(points));
                    }
                    return getContext().getString(R.string.notification_title_comment_likes_two, name1, name2);
                default:
                    int others = likeCount - 2;
                    if (hasPoints) {
                        return getContext().getResources().getQuantityString(R.plurals.notification_title_comment_likes_and_points_many, others, name1, name2, Integer.valueOf(others), Integer.valueOf(points));
                    }
                    return getContext().getResources().getQuantityString(R.plurals.notification_title_comment_likes_many, others, name1, name2, Integer.valueOf(others));
            }
        }

        @Override // com.garlevio.android.voicestorm.notification.Notification
        public DsApiUserOverview getSender() {
            // The first liker stands in as the sender, which matches the first name used in the
            // title.
            return getNotification().likeOnComment.likes.get(0);
        }

        @Override // com.garlevio.android.voicestorm.notification.Notification
        public void open() {
            // Passes the original comment, not an individual like, so the destination can show
            // that comment's likes.
            notifyNavigation(ActivityNavigator.Destination.ViewPostFull, NotificationFragment.buildCommentLikesBundle(getNotification().likeOnComment.postId, null, getNotification().likeOnComment.originalComment));
        }
    }

    /**
     * Tells the user that a post they submitted was approved. It has no sender, and its
     * description is the approved post's title.
     */
    private static class PostApproveNotification extends Notification {
        @Keep
        PostApproveNotification(Context context) {
            super(context);
        }

        @Override // com.garlevio.android.voicestorm.notification.Notification
        public CharSequence getActionText() {
            return null;
        }

        @Override // com.garlevio.android.voicestorm.notification.Notification
        public DsApiUserOverview getSender() {
            return null;
        }

        @Override // com.garlevio.android.voicestorm.notification.Notification
        public CharSequence getTitle() {
            return getContext().getString(R.string.notification_title_post_approved);
        }

        @Override // com.garlevio.android.voicestorm.notification.Notification
        public CharSequence getDescription() {
            return getNotification().postApproved.title;
        }

        @Override // com.garlevio.android.voicestorm.notification.Notification
        public void open() {
            // Tags the open with the PostApproval reason. No broadcast id is passed because this
            // record carries none.
            notifyNavigation(ActivityNavigator.Destination.ViewPostFull, NotificationFragment.buildPostBundle(getNotification().postApproved.postId, DsApiEnums.UserActivityReasonEnum.PostApproval, null));
        }
    }

    /**
     * Describes a post delivered through a broadcast, reading the post from broadcast.post.
     */
    private static class PostAutoNotification extends Notification {
        @Keep
        public PostAutoNotification(Context context) {
            super(context);
        }

        @Override // com.garlevio.android.voicestorm.notification.Notification
        public CharSequence getActionText() {
            return null;
        }

        @Override // com.garlevio.android.voicestorm.notification.Notification
        public DsApiUserOverview getSender() {
            return null;
        }

        @Override // com.garlevio.android.voicestorm.notification.Notification
        public CharSequence getTitle() {
            return getContext().getString(R.string.notification_title_new_post);
        }

        @Override // com.garlevio.android.voicestorm.notification.Notification
        public CharSequence getDescription() {
            return getNotification().broadcast.post.title;
        }

        @Override // com.garlevio.android.voicestorm.notification.Notification
        public void open() {
            // Passes the broadcast id along with the post id, so the destination knows which
            // broadcast delivered the post.
            notifyNavigation(ActivityNavigator.Destination.ViewPostFull, NotificationFragment.buildPostBundle(getNotification().broadcast.post.postId, DsApiEnums.UserActivityReasonEnum.PostAutoNotification, getNotification().broadcast.broadcastId));
        }
    }

    /**
     * create() routes both Birthday and WorkAnniversary records here, so the two share one title
     * and one detail screen.
     */
    private static class MilestoneNotification extends Notification {
        @Keep
        public MilestoneNotification(Context context) {
            super(context);
        }

        @Override // com.garlevio.android.voicestorm.notification.Notification
        public CharSequence getActionText() {
            return null;
        }

        @Override // com.garlevio.android.voicestorm.notification.Notification
        public DsApiUserOverview getSender() {
            return null;
        }

        @Override // com.garlevio.android.voicestorm.notification.Notification
        public CharSequence getTitle() {
            return getContext().getString(R.string.notification_milestone_title);
        }

        @Override // com.garlevio.android.voicestorm.notification.Notification
        public CharSequence getDescription() {
            // The headline is returned as stored. ArticleBroadcastNotification, by contrast,
            // converts its headline from HTML to text.
            return getNotification().broadcast.headline;
        }

        @Override // com.garlevio.android.voicestorm.notification.Notification
        public void open() {
            notifyNavigation(ActivityNavigator.Destination.ViewBroadcastDetail, NotificationFragment.buildBroadcastBundle(getNotification()));
        }
    }

    /**
     * A broadcast that carries a newsletter. It keeps the parent's description and sender, but its
     * title ignores urgent priority and its action text is always the newsletter call to action.
     */
    public static class ArticleBroadcastNewsletterNotification extends ArticleBroadcastNotification {
        @Keep
        ArticleBroadcastNewsletterNotification(Context context) {
            super(context);
        }

        @Override // com.garlevio.android.voicestorm.notification.Notification.ArticleBroadcastNotification, com.garlevio.android.voicestorm.notification.Notification
        public CharSequence getTitle() {
            // Falls back to a title without a name when the sender is null or has a non-positive
            // user id.
            if (isUnknownUser(getSender())) {
                return getContext().getString(R.string.notification_broadcast_newsletter_title);
            }
            return getContext().getString(R.string.notification_broadcast_newsletter_user_title, getSender().displayName);
        }

        @Override // com.garlevio.android.voicestorm.notification.Notification.ArticleBroadcastNotification, com.garlevio.android.voicestorm.notification.Notification
        public CharSequence getActionText() {
            return getContext().getString(R.string.notification_broadcast_newsletter_cta);
        }

        @Override // com.garlevio.android.voicestorm.notification.Notification.ArticleBroadcastNotification, com.garlevio.android.voicestorm.notification.Notification
        public void open() {
            // Opens the newsletter screen instead of the broadcast detail used by the parent
            // class.
            notifyNavigation(ActivityNavigator.Destination.ViewNewsletter, NotificationFragment.buildNewsletterBundle(getNotification()));
        }
    }

    /**
     * Receives the destination and optional Bundle that open() produces. Implementers perform the
     * actual screen change.
     */
    public interface NavigationListener {
        void onAction(ActivityNavigator.Destination destination, Bundle bundle);
    }

    /**
     * A plain broadcast with no survey or newsletter. It is also the base class for both of those
     * variants.
     */
    public static class ArticleBroadcastNotification extends Notification {
        /**
         * One builder is shared across all instances and the static survey helper. Each use begins
         * with reset() before new spans are pushed.
         */
        static SpannableBuilder ctaBuilder = new SpannableBuilder();

        @Keep
        ArticleBroadcastNotification(Context context) {
            super(context);
        }

        @Override // com.garlevio.android.voicestorm.notification.Notification
        public CharSequence getTitle() {
            if (isUnknownUser(getSender())) {
                // For urgent priority, the normal title is passed as the argument of the
                // urgent-prefix string. For example, an urgent broadcast from a known sender
                // becomes the urgent prefix format wrapping broadcast_user_title(displayName).
                return getNotification().getPriority() == DsApiEnums.UserNotificationPriorityEnum.Urgent ? getContext().getString(R.string.notification_urgent_prefix, getContext().getString(R.string.notification_broadcast_title)) : getContext().getString(R.string.notification_broadcast_title);
            }
            return getNotification().getPriority() == DsApiEnums.UserNotificationPriorityEnum.Urgent ? getContext().getString(R.string.notification_urgent_prefix, getContext().getString(R.string.notification_broadcast_user_title, getSender().displayName)) : getContext().getString(R.string.notification_broadcast_user_title, getSender().displayName);
        }

        @Override // com.garlevio.android.voicestorm.notification.Notification
        public CharSequence getDescription() {
            // The headline may contain HTML, so it is converted to plain text before display.
            return Utilities.fromHtmlToText(getNotification().broadcast.headline);
        }

        @Override // com.garlevio.android.voicestorm.notification.Notification
        public CharSequence getActionText() {
            // The checks run in a fixed order. An acknowledged broadcast shows a gray
            // "acknowledged" label even if confirmation was requested. An unacknowledged one with
            // readConfirmationRequested shows the acknowledge prompt, and all other cases return
            // null.
            if (isAcknowledged()) {
                return ctaBuilder.reset().pushSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.primary_gray))).appendString(getContext().getString(R.string.notification_acknowledged)).closeSpan().build();
            }
            if (getNotification().readConfirmationRequested) {
                return getContext().getString(R.string.notification_broadcast_cta_acknowledge);
            }
            return null;
        }

        @Override // com.garlevio.android.voicestorm.notification.Notification
        public void open() {
            notifyNavigation(ActivityNavigator.Destination.ViewBroadcastDetail, NotificationFragment.buildBroadcastBundle(getNotification()));
        }

        @Override // com.garlevio.android.voicestorm.notification.Notification
        public DsApiUserOverview getSender() {
            // senderInfo may be missing or carry a non-positive id. The title methods check for
            // that case with isUnknownUser().
            return getNotification().broadcast.senderInfo;
        }
    }

    /**
     * A broadcast that carries a survey. create() picks this class only when broadcast.survey is
     * non-null, which setNotification() below relies on.
     */
    public static class ArticleBroadcastSurveyNotification extends ArticleBroadcastNotification {
        DsApiSurveySettings surveySettings;
        String surveyStatus;

        @Keep
        ArticleBroadcastSurveyNotification(Context context) {
            super(context);
        }

        /**
         * Runs the parent setter first, so getNotification() already returns the new record. It
         * then caches the survey's settings and status, and a pooled instance gets these values
         * overwritten on every create().
         */
        @Override // com.garlevio.android.voicestorm.notification.Notification
        public void setNotification(DsApiUserNotification notification) {
            super.setNotification(notification);
            DsApiNotificationSurvey survey = notification.broadcast.survey;
            this.surveySettings = survey.settings;
            this.surveyStatus = survey.status;
        }

        @Override // com.garlevio.android.voicestorm.notification.Notification.ArticleBroadcastNotification, com.garlevio.android.voicestorm.notification.Notification
        public CharSequence getTitle() {
            // Follows the same urgent and unknown-sender rules as the parent, but uses the survey
            // title strings.
            if (isUnknownUser(getSender())) {
                return getNotification().getPriority() == DsApiEnums.UserNotificationPriorityEnum.Urgent ? getContext().getString(R.string.notification_urgent_prefix, getContext().getString(R.string.notification_broadcast_survey_title)) : getContext().getString(R.string.notification_broadcast_survey_title);
            }
            return getNotification().getPriority() == DsApiEnums.UserNotificationPriorityEnum.Urgent ? getContext().getString(R.string.notification_urgent_prefix, getContext().getString(R.string.notification_broadcast_survey_user_title, getSender().displayName)) : getContext().getString(R.string.notification_broadcast_survey_user_title, getSender().displayName);
        }

        @Override // com.garlevio.android.voicestorm.notification.Notification.ArticleBroadcastNotification, com.garlevio.android.voicestorm.notification.Notification
        public CharSequence getActionText() {
            // Status and settings come from the values cached in setNotification(). The start and
            // complete dates are read fresh from the attached record.
            return getSurveyActionText(getContext(), this.surveyStatus, getNotification().broadcast.survey.userStartDate, getNotification().broadcast.survey.userCompleteDate, this.surveySettings);
        }

        /**
         * Static, so it can build a survey call to action without an instance. A non-empty status
         * that is not a SurveyStatusEnum constant makes valueOf throw IllegalArgumentException.
         * Precedence: Finished status, then a completion date, then no start date, then in
         * progress. Example: status null, no completion date and a start date set gives the
         * "continue" text.
         */
        public static CharSequence getSurveyActionText(Context context, String surveyStatus, Date userStartDate, Date userCompleteDate, DsApiSurveySettings surveyConfig) {
            if (surveyStatus != null && !surveyStatus.isEmpty() && DsApiEnums.SurveyStatusEnum.valueOf(surveyStatus) == DsApiEnums.SurveyStatusEnum.Finished) {
                return ctaBuilder.reset().pushSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.primary_gray))).appendString(context.getString(R.string.broadcast_cta_ended_survey)).closeSpan().build();
            } else if (userCompleteDate != null) {
                // After completion, the label depends on whether the survey settings allow
                // editing. Editable surveys get an edit prompt, and the rest get a gray
                // "completed" label.
                if (surveyConfig.isEditableAfterComplete()) {
                    return context.getString(R.string.broadcast_cta_editable_survey);
                }
                return ctaBuilder.reset().pushSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.primary_gray))).appendString(context.getString(R.string.broadcast_cta_completed_survey)).closeSpan().build();
            } else if (userStartDate == null) {
                return context.getString(R.string.broadcast_cta_start_survey);
            } else {
                return context.getString(R.string.broadcast_cta_continue_survey);
            }
        }

        @Override // com.garlevio.android.voicestorm.notification.Notification.ArticleBroadcastNotification, com.garlevio.android.voicestorm.notification.Notification
        public void open() {
            // Uses the same broadcast detail destination as the parent, with the survey's record
            // in the bundle.
            notifyNavigation(ActivityNavigator.Destination.ViewBroadcastDetail, NotificationFragment.buildBroadcastBundle(getNotification()));
        }
    }

    /**
     * Tells the user an award can be claimed. It uses only fixed strings and opens the profile
     * with an award bundle.
     */
    public static class AwardAvailableNotification extends Notification {
        @Keep
        public AwardAvailableNotification(Context context) {
            super(context);
        }

        @Override // com.garlevio.android.voicestorm.notification.Notification
        public CharSequence getActionText() {
            return null;
        }

        @Override // com.garlevio.android.voicestorm.notification.Notification
        public CharSequence getDescription() {
            return getContext().getString(R.string.notification_award_available_body);
        }

        @Override // com.garlevio.android.voicestorm.notification.Notification
        public CharSequence getTitle() {
            return getContext().getString(R.string.notification_award_available_title);
        }

        @Override // com.garlevio.android.voicestorm.notification.Notification
        public DsApiUserOverview getSender() {
            return null;
        }

        @Override // com.garlevio.android.voicestorm.notification.Notification
        public void open() {
            notifyNavigation(ActivityNavigator.Destination.Profile, NotificationFragment.buildAwardBundle(getNotification()));
        }
    }

    /**
     * create() maps the Workflow type here. Its description is the heading of
     * workflowNotificationDisplay.
     */
    private static class AwardWorkflowNotification extends Notification {
        @Keep
        public AwardWorkflowNotification(Context context) {
            super(context);
        }

        @Override // com.garlevio.android.voicestorm.notification.Notification
        public CharSequence getActionText() {
            return null;
        }

        @Override // com.garlevio.android.voicestorm.notification.Notification
        public CharSequence getDescription() {
            return getNotification().workflowNotificationDisplay.getHeading();
        }

        @Override // com.garlevio.android.voicestorm.notification.Notification
        public CharSequence getTitle() {
            return getContext().getString(R.string.notification_award_workflow_title);
        }

        @Override // com.garlevio.android.voicestorm.notification.Notification
        public DsApiUserOverview getSender() {
            return null;
        }

        /**
         * The body is empty, so opening sends no navigation request and the listener is never
         * called.
         */
        @Override // com.garlevio.android.voicestorm.notification.Notification
        public void open() {
        }
    }

    /**
     * Tells the user an award was earned.
     */
    public static class AwardEarnedNotification extends Notification {
        @Keep
        public AwardEarnedNotification(Context context) {
            super(context);
        }

        @Override // com.garlevio.android.voicestorm.notification.Notification
        public CharSequence getActionText() {
            return null;
        }

        @Override // com.garlevio.android.voicestorm.notification.Notification
        public CharSequence getDescription() {
            // When awardEarned is absent, the description is null instead of a formatted string.
            if (getNotification().awardEarned != null) {
                return getContext().getString(R.string.notification_award_earned_body, getNotification().awardEarned.title);
            }
            return null;
        }

        @Override // com.garlevio.android.voicestorm.notification.Notification
        public CharSequence getTitle() {
            return getContext().getString(R.string.notification_award_earned_title);
        }

        @Override // com.garlevio.android.voicestorm.notification.Notification
        public DsApiUserOverview getSender() {
            return null;
        }

        @Override // com.garlevio.android.voicestorm.notification.Notification
        public void open() {
            notifyNavigation(ActivityNavigator.Destination.Profile, NotificationFragment.buildAwardBundle(getNotification()));
        }
    }

    /**
     * Prompts the user to reconnect social accounts. Every string is fixed and no sender is shown.
     */
    public static class SocialRenewalNotification extends Notification {
        @Keep
        SocialRenewalNotification(Context context) {
            super(context);
        }

        @Override // com.garlevio.android.voicestorm.notification.Notification
        public CharSequence getActionText() {
            return getContext().getString(R.string.social_account_reconnection_manage_social_accounts);
        }

        @Override // com.garlevio.android.voicestorm.notification.Notification
        public CharSequence getDescription() {
            return getContext().getString(R.string.social_account_reconnection_required_description);
        }

        @Override // com.garlevio.android.voicestorm.notification.Notification
        public CharSequence getTitle() {
            return getContext().getString(R.string.social_account_reconnection_required);
        }

        @Override // com.garlevio.android.voicestorm.notification.Notification
        public DsApiUserOverview getSender() {
            return null;
        }

        @Override // com.garlevio.android.voicestorm.notification.Notification
        public void open() {
            // Sends a null Bundle because adding a channel needs no data from the record.
            notifyNavigation(ActivityNavigator.Destination.AddChannel, null);
        }
    }

    /**
     * The fallback for any notification type that create() does not map. Every method returns null
     * or does nothing.
     */
    private static class UnknownNotification extends Notification {
        @Keep
        public UnknownNotification(Context context) {
            super(context);
        }

        @Override // com.garlevio.android.voicestorm.notification.Notification
        public CharSequence getActionText() {
            return null;
        }

        @Override // com.garlevio.android.voicestorm.notification.Notification
        public DsApiUserOverview getSender() {
            return null;
        }

        @Override // com.garlevio.android.voicestorm.notification.Notification
        public CharSequence getTitle() {
            return null;
        }

        @Override // com.garlevio.android.voicestorm.notification.Notification
        public CharSequence getDescription() {
            return null;
        }

        @Override // com.garlevio.android.voicestorm.notification.Notification
        public void open() {
        }
    }

    /**
     * Subclasses return null from these getters when they have nothing to show for that slot.
     */
    public abstract CharSequence getActionText();

    public abstract CharSequence getDescription();

    public abstract DsApiUserOverview getSender();

    public abstract CharSequence getTitle();

    /**
     * Implementations build the destination bundle and pass it to notifyNavigation(). Calling this
     * has no effect until a listener has been set.
     */
    public abstract void open();

    public Notification(Context context) {
        // Only a weak reference is stored; see contextRef.
        this.contextRef = new WeakReference(context);
    }

    public Context getContext() {
        // Returns the held Context while it is still reachable, otherwise the application
        // instance, so resource lookups still work after an Activity is collected.
        return this.contextRef.get() != null ? (Context) this.contextRef.get() : VoiceStormApp.instance;
    }

    public static Notification create(Context context, DsApiUserNotification userNotification) {
        Notification notification;
        // The type alone decides the subclass, except for ArticleBroadcast, which also looks at
        // the broadcast's contents.
        switch (userNotification.getNotificationType()) {
            case UserMention:
                notification = obtain(context, UserMentionNotification.class);
                break;
            case ArticleCommentReply:
                notification = obtain(context, ArticleCommentReplyNotification.class);
                break;
            case ArticleCommentLike:
                notification = obtain(context, ArticleCommentLikeNotification.class);
                break;
            case ArticleBroadcast:
                // Survey is checked before newsletter, so a broadcast carrying both becomes a
                // survey notification.
                if (userNotification.broadcast.survey != null) {
                    notification = obtain(context, ArticleBroadcastSurveyNotification.class);
                    break;
                } else if (userNotification.broadcast.newsletter != null) {
                    notification = obtain(context, ArticleBroadcastNewsletterNotification.class);
                    break;
                } else {
                    notification = obtain(context, ArticleBroadcastNotification.class);
                    break;
                }
            case Birthday:
            case WorkAnniversary:
                notification = obtain(context, MilestoneNotification.class);
                break;
            case PostAutoNotification:
                notification = obtain(context, PostAutoNotification.class);
                break;
            case SocialChannelRenewal:
                notification = obtain(context, SocialRenewalNotification.class);
                break;
            case PostApproval:
                notification = obtain(context, PostApproveNotification.class);
                break;
            case AwardAvailable:
                notification = obtain(context, AwardAvailableNotification.class);
                break;
            case AwardEarned:
                notification = obtain(context, AwardEarnedNotification.class);
                break;
            case Workflow:
                notification = obtain(context, AwardWorkflowNotification.class);
                break;
            // Any type not listed, such as a value added on the server side, falls to
            // UnknownNotification.
            default:
                notification = obtain(context, UnknownNotification.class);
                break;
        }
        // The record must be attached after obtain(), because a pooled instance still holds its
        // previous record. For surveys, this call also refreshes the cached settings and status.
        notification.setNotification(userNotification);
        return notification;
    }

    // Reuses a pooled instance of the given type when available, otherwise creates one reflectively.
    private static Notification obtain(Context context, Class type) {
        // A type counts as having nothing pooled both when it has never been recycled (no stack
        // yet) and when its stack is empty.
        if (stackPool.get(type) == null || ((Stack) stackPool.get(type)).isEmpty()) {
            try {
                // getDeclaredConstructor also finds non-public constructors, which is why the
                // constructors here are package-private or public but all take exactly one
                // Context.
                return (Notification) type.getDeclaredConstructor(new Class[]{Context.class}).newInstance(new Object[]{context});
            } catch (Exception e) {
                e.printStackTrace();
                // Any reflection failure is printed and turned into a null return.
                return null;
            }
        } else {
            Notification notification = (Notification) ((Stack) stackPool.get(type)).pop();
            // updateContext() replaces the context only if the pooled instance's old one has been
            // collected, so a recycled instance keeps a still-live earlier context.
            notification.updateContext(context);
            return notification;
        }
    }

    /**
     * The key is the runtime class, so an instance goes back to the same stack that obtain() draws
     * from for that type. Null is ignored. The record and listener stay set on the pooled instance
     * until they are replaced.
     */
    public static void recycle(Notification notification) {
        if (notification != null) {
            if (stackPool.get(notification.getClass()) == null) {
                stackPool.put(notification.getClass(), new Stack());
            }
            ((Stack) stackPool.get(notification.getClass())).push(notification);
        }
    }

    protected void notifyNavigation(ActivityNavigator.Destination destination, Bundle data) {
        // The field is read once into a local, so the null check and the call use the same
        // listener.
        NavigationListener listener = this.navigationListener;
        if (listener != null) {
            listener.onAction(destination, data);
        }
    }

    public void updateContext(Context context) {
        // A live reference is left alone. Only a cleared one is replaced with the given context.
        if (this.contextRef.get() == null) {
            this.contextRef = new WeakReference(context);
        }
    }

    public static boolean isUnknownUser(DsApiUserOverview user) {
        // Treats a null user, or one whose id is zero or negative, as having no known identity.
        // Titles then use their anonymous form.
        return user == null || user.userId <= 0;
    }

    public void setNotification(DsApiUserNotification userNotification) {
        this.userNotification = userNotification;
    }

    public long getCreatedTime() {
        // groupedCreatedDate is turned into epoch milliseconds, a plain long suited to sorting.
        return this.userNotification.groupedCreatedDate.getTime();
    }

    public DsApiUserNotification getNotification() {
        return this.userNotification;
    }

    public DsApiEnums.UserNotificationPriorityEnum getPriority() {
        return this.userNotification.getPriority();
    }

    public boolean isAcknowledged() {
        // Acknowledgement is inferred purely from readConfirmationDate being present.
        return this.userNotification.readConfirmationDate != null;
    }

    public boolean isUrgentUnread() {
        // True only for urgent priority with neither a groupedReadDate nor a readConfirmationDate.
        // An urgent broadcast that has been read but not acknowledged is therefore false.
        return this.userNotification.getPriority() == DsApiEnums.UserNotificationPriorityEnum.Urgent && !isRead() && !isAcknowledged();
    }

    public boolean isRead() {
        return this.userNotification.groupedReadDate != null;
    }

    protected void setListener(NavigationListener listener) {
        this.navigationListener = listener;
    }

    /**
     * Describes a comment that mentions the user. The comment's creator is both the sender and the
     * name in the title.
     */
    private static class UserMentionNotification extends Notification {
        @Keep
        UserMentionNotification(Context context) {
            super(context);
        }

        @Override // com.garlevio.android.voicestorm.notification.Notification
        public CharSequence getActionText() {
            return null;
        }

        @Override // com.garlevio.android.voicestorm.notification.Notification
        public DsApiUserOverview getSender() {
            return getNotification().mention.originalComment.creatorInfo;
        }

        @Override // com.garlevio.android.voicestorm.notification.Notification
        public CharSequence getTitle() {
            return getContext().getString(R.string.notification_title_mention, getNotification().mention.originalComment.creatorInfo.displayName);
        }

        @Override // com.garlevio.android.voicestorm.notification.Notification
        public CharSequence getDescription() {
            // A mention in a comment that is not Visible gives an empty description instead of
            // revealing the text.
            if (getNotification().mention.originalComment.getVisibilityStatus() == DsApiEnums.CommentVisibilityStatus.Visible) {
                return CommentViewHolder.highlightMentions(getNotification().mention.originalComment.commentTextWithEntities, VoiceStormApp.instance.getThemeColor().intValue());
            }
            return "";
        }

        @Override // com.garlevio.android.voicestorm.notification.Notification
        public void open() {
            // The post id comes from mention.post, while replies read it from
            // replyToComment.postId. The mentioning comment itself is passed as the target.
            notifyNavigation(ActivityNavigator.Destination.ViewPostFull, NotificationFragment.buildMentionBundle(getNotification().mention.post.postId, null, getNotification().mention.originalComment));
        }
    }
}
