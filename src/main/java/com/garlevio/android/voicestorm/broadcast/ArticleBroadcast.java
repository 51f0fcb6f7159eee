/*
 * Wraps a DsApiBroadcastInfo so that a broadcast can be shown as a card with a headline, message,
 * title, detail line, images, sender and call-to-action label. The static create factory checks
 * surveyIds, newsletterIds and posts in that order, builds the matching subclass and then binds
 * the info. Subclasses override the text getters. The survey variant reads a survey object that is
 * set separately, and the post variant reads the first entry of the posts list. Acknowledgement
 * state comes from readConfirmationRequested and readConfirmationDate on the info, plus a local
 * acknowledgementSent flag that callers set. Strings are resolved through a Context that is held
 * only weakly.
 */
package com.garlevio.android.voicestorm.broadcast;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.garlevio.android.voicestorm.notification.Notification;
import com.garlevio.dsapi.v1.type.DsApiBroadcastInfo;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiNewsletter;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiSurveySettings;
import com.garlevio.dsapi.v1.type.DsApiSurveyWithAnswers;
import com.garlevio.dsapi.v1.type.DsApiUserOverview;
import com.intel.sharehub.R;

import app.ui.PostUtils;
import app.util.DateUtils;
import app.util.Utilities;

import java.lang.ref.WeakReference;
import java.util.Map;

public class ArticleBroadcast {
    private DsApiBroadcastInfo broadcastInfo;
    /**
     * Holds the context weakly so that a broadcast object does not keep it reachable. Callers must
     * keep the context alive while they call any getter that resolves strings or resources.
     */
    private WeakReference contextRef;
    /**
     * A flag kept only on this object and changed through setAcknowledgementSent. It does not
     * change or read readConfirmationDate on the bound info.
     */
    private boolean acknowledgementSent;

    public ArticleBroadcast(Context context) {
        contextRef = new WeakReference(context);
    }

    /**
     * The order of the checks decides the subclass: info that carries both surveyIds and posts
     * becomes a SurveyArticleBroadcast. Only nullness is tested, so an empty but non-null list
     * still selects its subclass.
     */
    public static ArticleBroadcast create(Context context, DsApiBroadcastInfo dsApiBroadcastInfo) {
        ArticleBroadcast articleBroadcast = null;
        if (dsApiBroadcastInfo.surveyIds != null) {
            articleBroadcast = new SurveyArticleBroadcast(context);
        } else if (dsApiBroadcastInfo.newsletterIds != null) {
            articleBroadcast = new NewsletterArticleBroadcast(context);
        } else if (dsApiBroadcastInfo.posts != null) {
            articleBroadcast = new PostArticleBroadcast(context);
        } else {
            articleBroadcast = new ArticleBroadcast(context);
        }
        // bind is virtual, so any override in the chosen subclass runs here.
        articleBroadcast.bind(dsApiBroadcastInfo);
        return articleBroadcast;
    }

    public CharSequence getAcknowledgeText() {
        // Returns null until a read-confirmation date exists. After that it returns the localized
        // "sent" message with the formatted date.
        return broadcastInfo.readConfirmationDate == null ? null : getContext().getString(R.string.broadcast_acknowledge_sent_msg, DateUtils.formatDate(broadcastInfo.readConfirmationDate));
    }

    public void bind(DsApiBroadcastInfo dsApiBroadcastInfo) {
        broadcastInfo = dsApiBroadcastInfo;
    }

    public CharSequence getTitle() {
        // The base type has no title. The newsletter and post variants supply one.
        return null;
    }

    public CharSequence getActionText() {
        // The acknowledge label is offered only while a confirmation is requested and none has
        // been recorded yet. A null result means there is no action to show.
        if (broadcastInfo.readConfirmationRequested && !isReadConfirmed())
            return getContext().getString(R.string.notification_broadcast_cta_acknowledge);
        return null;
    }

    public CharSequence getMessage() {
        return Utilities.fromHtmlToText(broadcastInfo.customMessage);
    }

    public DsApiBroadcastInfo getBroadcastInfo() {
        return broadcastInfo;
    }

    public CharSequence getHeadline() {
        return Utilities.fromHtmlToText(broadcastInfo.headline);
    }

    protected Context getContext() {
        return (Context) contextRef.get();
    }

    public CharSequence getDetailText() {
        return null;
    }

    public Map getImages() {
        return broadcastInfo.images;
    }

    public DsApiUserOverview getSenderInfo() {
        return broadcastInfo.senderInfo;
    }

    public boolean isReadConfirmed() {
        return broadcastInfo.readConfirmationDate != null;
    }

    public boolean isAcknowledgementSent() {
        return acknowledgementSent;
    }

    public boolean needsAcknowledgement() {
        // Uses the same condition as getActionText. Subclasses can override it independently, and
        // the survey variant does.
        return broadcastInfo.readConfirmationRequested && broadcastInfo.readConfirmationDate == null;
    }

    public void setAcknowledgementSent(boolean sent) {
        acknowledgementSent = sent;
    }

    /**
     * Every survey getter dereferences the survey field, which create does not fill. setSurvey
     * must therefore be called before headline, message, images, detail text, completion message
     * or action text is requested.
     */
    public static class SurveyArticleBroadcast extends ArticleBroadcast {
        DsApiSurveyWithAnswers survey;

        @Override
        public CharSequence getAcknowledgeText() {
            return null;
        }

        @Override
        public CharSequence getActionText() {
            return Notification.ArticleBroadcastSurveyNotification.getSurveyActionText(getContext(), survey
                    .status, survey.userStartDate, survey.userCompleteDate, survey.settings);
        }

        public CharSequence getCompletionMessage() {
            // A completion date takes precedence, so a completed survey shows its completion
            // timestamp even when its status is Finished. A Finished survey with no completion
            // date shows the ended message, and any other survey yields null.
            return (survey.userCompleteDate != null) ? getContext().getString(R.string.broadcast_msg_survey_completed, DateUtils.formatTimestamp(getContext(), survey.userCompleteDate.getTime())) : ((survey
                    .getStatus() == DsApiEnums.SurveyStatusEnum.Finished) ? getContext().getString(R.string.broadcast_msg_survey_ended) : null);
        }

        @Override
        public CharSequence getHeadline() {
            return Utilities.fromHtmlToText(survey.title);
        }

        @Override
        public CharSequence getMessage() {
            // Builds the text in up to three parts: the description followed by a blank line, then
            // at most one points/end-date sentence, then the anonymous notice. If none of these
            // applies, the result is an empty string.
            String message = "";
            String description = Utilities.stripHtmlParagraphs(survey.description);
            if (!TextUtils.isEmpty(description))
                message = message + description + System.lineSeparator() + System.lineSeparator();
            DsApiSurveySettings settings = survey.settings;
            // Points decide the plural form. For example, 5 points with an end date selects the
            // "has end date, has points" quantity string for 5, filled with the formatted date and
            // 5.
            if (settings.getPointsAwarded() > 0 && settings.getSurveyEndDate() != null) {
                message = message + getContext().getResources().getQuantityString(R.plurals.survey_message_has_end_date_has_points, settings.getPointsAwarded(), new Object[]{DateUtils.formatDate(getContext(), settings.getSurveyEndDate()), Integer.valueOf(settings.getPointsAwarded())});
            } else if (settings.getPointsAwarded() > 0) {
                message = message + getContext().getResources().getQuantityString(R.plurals.survey_message_no_end_date_has_points, settings.getPointsAwarded(), new Object[]{Integer.valueOf(settings.getPointsAwarded())});
            } else if (settings.getSurveyEndDate() != null) {
                message = message + getContext().getString(R.string.survey_message_no_points_has_end_date, new Object[]{DateUtils.formatDate(getContext(), settings.getSurveyEndDate())});
            }
            // The two separators are added unconditionally. With no description and no points or
            // date sentence, the result therefore begins with two line breaks before the notice.
            if (settings.isAnonymous())
                message = message + System.lineSeparator() + System.lineSeparator() + getContext().getString(R.string.survey_message_anonymous_response);
            return message;
        }

        @Override
        public boolean needsAcknowledgement() {
            // Surveys never report that they need acknowledgement, whatever
            // readConfirmationRequested says.
            return false;
        }

        @Override
        public Map getImages() {
            return survey.images;
        }

        @Override
        public String getDetailText() {
            Resources resources = getContext().getResources();
            // questionCount both selects the plural form and fills the placeholder, so 1 and 3
            // questions use different wording.
            return resources.getQuantityString(R.plurals.survey_question_count_format, survey.questionCount, new Object[]{Integer.valueOf(survey.questionCount)});
        }


        public SurveyArticleBroadcast(Context context) {
            super(context);
        }

        public DsApiSurveyWithAnswers getSurvey() {
            return survey;
        }

        public long getSurveyId() {
            // Uses only the first id, so surveyIds must be non-empty.
            return getBroadcastInfo().surveyIds.get(0).longValue();
        }

        public void setSurvey(DsApiSurveyWithAnswers survey) {
            this.survey = survey;
        }
    }

    /**
     * Newsletter broadcasts never offer an action. They show a title only when one is set and it
     * differs from the headline.
     */
    static class NewsletterArticleBroadcast extends ArticleBroadcast {
        DsApiNewsletter newsletter;

        private NewsletterArticleBroadcast(Context context) {
            super(context);
        }

        @Override
        public void bind(DsApiBroadcastInfo dsApiBroadcastInfo) {
            super.bind(dsApiBroadcastInfo);
        }

        @Override
        public CharSequence getActionText() {
            return null;
        }

        @Override
        public CharSequence getTitle() {
            // The comparison ignores case, so a title that equals the headline apart from letter
            // case is hidden.
            if (newsletter == null || getHeadline().toString().equalsIgnoreCase(newsletter.title))
                return null;
            return newsletter.title;
        }
    }

    /**
     * Every getter here reads posts.get(0), so the posts list must hold at least one entry.
     */
    public static class PostArticleBroadcast extends ArticleBroadcast {
        @Keep
        PostArticleBroadcast(Context context) {
            super(context);
        }

        @Override
        public CharSequence getTitle() {
            return getBroadcastInfo().posts.get(0).title;
        }

        @Override
        public Map getImages() {
            return getBroadcastInfo().posts.get(0).images;
        }

        public DsApiPost getPost() {
            return getBroadcastInfo().posts.get(0);
        }

        public DsApiEnums.ArticleTypeEnum getPostType() {
            return getBroadcastInfo().posts.get(0).getPostType();
        }

        @Override
        public CharSequence getActionText() {
            // A pending acknowledgement label wins. Otherwise a poll post gets "view poll", a
            // shareable post gets "share", and any other post gets "view".
            CharSequence actionText = super.getActionText();
            if (TextUtils.isEmpty(actionText)) {
                if (isSurveyPost()) {
                    return getContext().getString(R.string.notification_broadcast_cta_view_poll);
                } else if (canShare()) {
                    return getContext().getString(R.string.notification_broadcast_cta_share_post);
                } else {
                    return getContext().getString(R.string.notification_broadcast_cta_view_post);
                }
            } else {
                return actionText;
            }
        }

        boolean isSurveyPost() {
            return getPostType() == DsApiEnums.ArticleTypeEnum.Survey;
        }

        public boolean canShare() {
            return PostUtils.canShare(getPost());
        }
    }
}
