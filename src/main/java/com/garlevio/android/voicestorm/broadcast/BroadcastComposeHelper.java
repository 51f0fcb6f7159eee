/*
 * Holds PostBroadcastParams, the mutable state of a broadcast being composed, and static helpers
 * that read it. The params keep user, group and tag recipient ids in separate lists, along with
 * division ids, five notification channel flags and message fields. The summary helpers reset a
 * caller-supplied SpannableBuilder and refill it with a bold prefix plus names or counts.
 * continueToCompose checks that something is selected and then swaps in BroadcastComposeFragment
 * carrying the params.
 */
package com.garlevio.android.voicestorm.broadcast;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;
import android.text.style.StyleSpan;

import androidx.fragment.app.FragmentTransaction;

import com.garlevio.android.voicestorm.activity.GenericDialogFragment;
import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.dsapi.v1.type.DsApiDivision;
import com.garlevio.dsapi.v1.type.DsApiEnums.UserNotificationPriorityEnum;
import com.garlevio.dsapi.v1.type.DsApiTypeAheadResult;
import com.google.android.gms.common.annotation.KeepName;
import com.intel.sharehub.R;

import app.api.requests.CurrentUser;

import app.ui.SpannableBuilder;

import app.util.Utilities;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.parceler.Parcel;

public abstract class BroadcastComposeHelper {
    /**
     * The fully qualified class name plus "TAG"; the keys below are built from it, so they stay
     * distinct from other classes' keys.
     */
    private static final String TAG = BroadcastComposeHelper.class.getName() + "TAG";
    static final String PARAMS_KEY = TAG + ".sendBroadcastArgs";
    public static final String WAIT_UNTIL_READY_KEY = TAG + ".waitUntilReady";

    @KeepName
    @Parcel
    public static class PostBroadcastParams {
        String attachmentPostId;
        Uri attachmentImage;
        String customMsg;
        List<Long> divisionsIds;
        List<Long> groupIds;
        String headline;
        String organizationalSearchType;
        String priority;
        Boolean[] notificationChannels;
        boolean requestAck;
        Long senderId;
        Date sendDate;
        long selectedManagerId;
        List<Long> tagIds;
        List<Long> userIds;
        boolean waitUntilReady;

        /**
         * Starts with the current user as sender, the Normal priority stored by name, and empty
         * recipient lists, so addRecipient, clearRecipients and recipientsCount can work on a
         * fresh instance without null checks.
         */
        PostBroadcastParams() {
            this.senderId = CurrentUser.getInstance().getUserId();
            this.priority = UserNotificationPriorityEnum.Normal.toString();
            this.divisionsIds = new ArrayList();
            this.userIds = new ArrayList();
            this.groupIds = new ArrayList();
            this.tagIds = new ArrayList();
            // only the first channel is enabled by default
            Boolean[] channels = new Boolean[5];
            this.notificationChannels = channels;
            channels[0] = Boolean.TRUE;
            Boolean bool = Boolean.FALSE;
            channels[1] = bool;
            channels[2] = bool;
            channels[3] = bool;
            channels[4] = bool;
        }

        /**
         * Returns the result of Utilities.deepCopy, cast back to the params type.
         */
        static PostBroadcastParams from(PostBroadcastParams postBroadcastParams) {
            return (PostBroadcastParams) Utilities.deepCopy(postBroadcastParams);
        }

        /**
         * Parses the result's id string as a long, and Long.parseLong throws NumberFormatException
         * if it is not numeric. Duplicates are not checked, so adding the same user twice counts
         * twice in recipientsCount. Result types other than User, Group and Tag are ignored.
         */
        void addRecipient(DsApiTypeAheadResult dsApiTypeAheadResult) {
            switch (dsApiTypeAheadResult.getType()) {
                case User:
                    this.userIds.add(Long.valueOf(Long.parseLong(dsApiTypeAheadResult.id)));
                    return;
                case Group:
                    this.groupIds.add(Long.valueOf(Long.parseLong(dsApiTypeAheadResult.id)));
                    return;
                case Tag:
                    this.tagIds.add(Long.valueOf(Long.parseLong(dsApiTypeAheadResult.id)));
                    return;
                default:
                    return;
            }
        }

        /**
         * Only user, tag and group recipients are cleared. Division ids and the organizational
         * search type stay set.
         */
        void clearRecipients() {
            this.userIds.clear();
            this.tagIds.clear();
            this.groupIds.clear();
        }

        /**
         * Enum.valueOf throws on a null or unknown name, and that case is mapped to null, so
         * callers must handle a null priority.
         */
        UserNotificationPriorityEnum getPriority() {
            try {
                return UserNotificationPriorityEnum.valueOf(this.priority);
            } catch (Exception e) {
                return null;
            }
        }

        boolean hasDivisions() {
            return !Utilities.isNullOrEmpty(this.divisionsIds);
        }

        boolean hasGroupRecipients() {
            return !Utilities.isNullOrEmpty(this.groupIds);
        }

        /**
         * True when at least two of the three recipient kinds are non-empty. For example, users
         * [1] and tags [2] give true, while users [1, 2] alone give false.
         */
        boolean hasMixedRecipients() {
            return (!Utilities.isNullOrEmpty(this.userIds) && !Utilities.isNullOrEmpty(this.groupIds)) || ((!Utilities.isNullOrEmpty(this.groupIds) && !Utilities.isNullOrEmpty(this.tagIds)) || (!Utilities.isNullOrEmpty(this.tagIds) && !Utilities.isNullOrEmpty(this.userIds)));
        }

        boolean hasOrganization() {
            // TextUtils.isEmpty treats both null and "" as empty.
            return !TextUtils.isEmpty(this.organizationalSearchType);
        }

        boolean hasTagRecipients() {
            return !Utilities.isNullOrEmpty(this.tagIds);
        }

        boolean hasUserRecipients() {
            return !Utilities.isNullOrEmpty(this.userIds);
        }

        int recipientsCount() {
            // Sums users, groups and tags, leaving divisions out. For example, two users and one
            // group give 3.
            return (this.userIds.size() + this.groupIds.size()) + this.tagIds.size();
        }
    }

    /**
     * Checks cases in order: mixed recipients gives null, users only gives a user count, groups or
     * tags only gives null, divisions gives a division count, and nothing selected gives null.
     * Callers must expect null. The builder is reset even when null is returned.
     */
    static SpannableBuilder buildSummary(Context context, SpannableBuilder spannableBuilder, PostBroadcastParams postBroadcastParams) {
        spannableBuilder.reset();
        // Only the prefix is bold, and the trailing space sits outside the span.
        spannableBuilder.pushSpan(new StyleSpan(Typeface.BOLD)).appendString(context.getString(R.string.broadcast_compose_recipient_count_prefix)).closeSpan().appendString(" ");
        if (postBroadcastParams.hasMixedRecipients()) {
            spannableBuilder = null;
        } else if (postBroadcastParams.hasUserRecipients()) {
            // The size is used both to choose the plural form and as the format argument. For
            // three users this calls getQuantityString(..., 3, 3).
            spannableBuilder.appendString(context.getResources().getQuantityString(R.plurals.broadcast_compose_recipients_count, postBroadcastParams.userIds.size(), Integer.valueOf(postBroadcastParams.userIds.size()))).build();
        } else if (postBroadcastParams.hasGroupRecipients() || postBroadcastParams.hasTagRecipients()) {
            spannableBuilder = null;
        } else if (postBroadcastParams.hasDivisions()) {
            spannableBuilder.appendString(context.getResources().getQuantityString(R.plurals.broadcast_compose_divisions_count, postBroadcastParams.divisionsIds.size(), Integer.valueOf(postBroadcastParams.divisionsIds.size()))).build();
        } else {
            spannableBuilder = null;
        }
        return spannableBuilder;
    }

    static SpannableBuilder appendDivisionsSummary(Context context, SpannableBuilder spannableBuilder, List<DsApiDivision> list) {
        spannableBuilder.reset();
        // Unlike buildSummary, the space sits inside the bold span. Each division name is followed
        // by ", ", and list must not be null.
        spannableBuilder.pushSpan(new StyleSpan(Typeface.BOLD)).appendString(context.getString(R.string.broadcast_selected_divisions_prefix)).appendString(" ").closeSpan();
        for (DsApiDivision dsApiDivision : list) {
            spannableBuilder.appendString(dsApiDivision.name).appendString(", ");
        }
        return spannableBuilder;
    }

    static SpannableBuilder appendRecipientsSummary(Context context, SpannableBuilder spannableBuilder, List<DsApiTypeAheadResult> list) {
        spannableBuilder.reset();
        spannableBuilder.pushSpan(new StyleSpan(Typeface.BOLD)).appendString(context.getString(R.string.broadcast_selected_recipients_prefix)).appendString(" ").closeSpan();
        // A null or empty list leaves only the bold prefix in the builder.
        if (!(list == null || list.isEmpty())) {
            for (DsApiTypeAheadResult dsApiTypeAheadResult : list) {
                spannableBuilder.appendString(dsApiTypeAheadResult.name).appendString(", ");
            }
        }
        return spannableBuilder;
    }

    /**
     * When allMembers is true the compose screen opens regardless of selection. Otherwise it needs at least
     * one recipient, a division or an organizational search type, or an error dialog is shown
     * instead.
     */
    static void continueToCompose(HelperActivity helperActivity, boolean allMembers, PostBroadcastParams postBroadcastParams) {
        // A division or organizational search type is enough on its own, even with recipientsCount
        // at zero.
        if (allMembers || postBroadcastParams.recipientsCount() >= 1 || postBroadcastParams.hasDivisions() || postBroadcastParams.hasOrganization()) {
            // The four animations cover enter and exit for both the forward move and the
            // back-stack pop.
            FragmentTransaction transaction = helperActivity.getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_left_enter, R.anim.slide_left_exit, R.anim.slide_right_enter, R.anim.slide_right_exit);
            BroadcastComposeFragment fragment = BroadcastComposeFragment.newInstance(postBroadcastParams);
            String tag = BroadcastComposeFragment.TAG;
            // The fragment replaces whatever is in the container and is added to the back stack
            // under its tag, so Back returns to the previous screen.
            transaction.replace(R.id.container, fragment, tag).addToBackStack(tag).commit();
            return;
        }
        GenericDialogFragment.showMessage(helperActivity, helperActivity.getString(R.string.broadcast_compose_no_recipients_error), false);
    }
}
