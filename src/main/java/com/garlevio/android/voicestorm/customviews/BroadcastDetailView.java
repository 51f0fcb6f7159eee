/*
 * Displays a single broadcast in detail: sender, sent date, priority icon, headline, message,
 * call-to-action button, documents, and an attachment block that for post broadcasts adds author,
 * publish date, reactions, live-stream status and a scheduled date. onFinishInflate must run first
 * to look up the child views. bindBroadcast then fills them in a fixed order and ends by
 * scheduling a delayed viewed report, whose result is written back onto the stored broadcast. Taps
 * on the CTA and attachment go through onClick, and reaction taps through onReactionClick, to one
 * optional BroadcastActionListener. The static helpers act on a passed binding or view and need no
 * instance.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.PinchToZoomActivity;
import com.garlevio.android.voicestorm.analytics.BroadcastViewed;
import com.garlevio.android.voicestorm.broadcast.ArticleBroadcast;
import com.garlevio.android.voicestorm.notification.Notification;
import com.garlevio.android.voicestorm.viewpost.FullscreenWebViewActivity;
import com.garlevio.android.voicestorm.viewpost.PostMediaInfo;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiDocumentInfo;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiImageInfo;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiUserOverview;
import com.intel.sharehub.R;

import app.analytics.AnalyticsDispatcher;
import app.api.requests.AppSettings;
import app.dsapi.AccountPersister;
import app.ui.FullScreenChromeClient;
import app.ui.PostUtils;
import app.databinding.BroadcastAttachmentBinding;
import app.util.DateUtils;
import app.util.ImageLoader;
import app.util.Utilities;
import app.util.ViewUtils;

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip;

import java.util.Date;
import java.util.List;

public class BroadcastDetailView extends LinearLayout implements View.OnClickListener, SocialReactionsView.OnReactionClickListener {
    TextView titleView;
    TextView bodyView;
    Button ctaButton;
    SocialReactionsView reactionsView;
    DocumentsView documentsView;
    TextView streamStatusView;
    TextView liveStreamBadge;
    LinearLayout scheduledDateLayout;
    TextView scheduledMonthView;
    TextView scheduledDayView;
    /**
     * Bound only outside the layout editor, so it stays null in edit mode; setAttachmentView,
     * setPostAttachmentView, openImagePreview and onClick all dereference it.
     */
    BroadcastAttachmentBinding attachmentBinding;
    DsButton watchLiveButton;
    /**
     * May be null; onReactionClick and the attachment branch of onClick skip the callback when it
     * is.
     */
    BroadcastActionListener eventListener;
    ViewGroup senderContainer;
    ImageView senderImageView;
    TextView senderNameView;
    TextView sentDateView;
    TextView actionCompleteText;
    TextView actionCompleteTextAlt;
    ImageView priorityIconView;
    /**
     * Set by setBroadcast; scheduleViewedReport and sendViewedAnalytics read it without a null
     * check, so it must be set before either runs.
     */
    ArticleBroadcast broadcast;

    public BroadcastDetailView(Context context) {
        super(context);
    }

    public BroadcastDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BroadcastDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Reports the broadcast as viewed and stores the returned state on it.
    private void sendViewedAnalytics() {
        // The Kotlin callback receives an untyped result, casts it to Boolean and returns Unit to
        // satisfy the Kotlin function type.
        AnalyticsDispatcher.INSTANCE.onStateChanged(new BroadcastViewed(broadcast.getBroadcastInfo().id, result -> { applyViewedResult((Boolean) result); return kotlin.Unit.INSTANCE; }));
    }

    /**
     * Writes the reported state onto the stored broadcast, which scheduleViewedReport checks
     * through isAcknowledgementSent before posting a report; the Void return is always null.
     */
    private Void applyViewedResult(Boolean result) {
        broadcast.setAcknowledgementSent(result);
        return null;
    }

    /**
     * The line is visible only with no media content, a non-null title and no forcing. When forced
     * it becomes INVISIBLE and keeps its space; otherwise GONE. Callers run
     * setBroadcastAttachmentLineGoneIfForced right after this, and that call's result is the one that stays.
     */
    public static void setBroadcastAttachmentLineInvisibleIfForced(BroadcastAttachmentBinding binding, boolean forceInvisible) {
        PostMediaInfo mediaInfo = binding.broadcastAttachmentMedia.getMediaInfo();
        CharSequence title = binding.broadcastAttachmentTitle.getText();
        if ((mediaInfo == null || !mediaInfo.hasContent()) && !forceInvisible && (title != null)) {
            binding.broadcastAttachmentLine.setVisibility(VISIBLE);
        } else {
            if (!forceInvisible) {
                binding.broadcastAttachmentLine.setVisibility(GONE);
            } else {
                binding.broadcastAttachmentLine.setVisibility(INVISIBLE);
            }
        }
    }

    /**
     * Same visible condition as setBroadcastAttachmentLineInvisibleIfForced, but forcing gives GONE here. For
     * example, with forceInvisible true, the other sets INVISIBLE and this then sets GONE.
     */
    public static void setBroadcastAttachmentLineGoneIfForced(BroadcastAttachmentBinding binding, boolean forceInvisible) {
        PostMediaInfo mediaInfo = binding.broadcastAttachmentMedia.getMediaInfo();
        CharSequence title = binding.broadcastAttachmentTitle.getText();
        if (((mediaInfo != null && mediaInfo.hasContent()) || forceInvisible) || (title == null)) {
            binding.broadcastAttachmentLine.setVisibility(GONE);
        } else {
            binding.broadcastAttachmentLine.setVisibility(VISIBLE);
        }
    }

    /**
     * The label is picked by the enum's ordinal from the notification_priority string array, so
     * the array order must match the enum order. Low gets black text, Normal is hidden and every
     * other value gets white text. The background drawable is looked up by name, for example Low
     * resolves to bg_priority_low.
     */
    public static void setPriority(@NonNull TextView priorityView, DsApiEnums.UserNotificationPriorityEnum priority) {
        priorityView.setVisibility(View.VISIBLE);
        priorityView.setText(priorityView.getContext().getResources().getStringArray(R.array.notification_priority)[priority.ordinal()]);
        switch (priority) {
            case Low:
                priorityView.setTextColor(ContextCompat.getColor(priorityView.getContext(), R.color.black));
                priorityView.setBackgroundResource(Utilities.getResourceId(priorityView.getContext(), "bg_priority_" + priority.toString().toLowerCase(), "drawable"));
                break;
            case Normal:
                priorityView.setVisibility(View.GONE);
                break;
            default:
                priorityView.setTextColor(ContextCompat.getColor(priorityView.getContext(), R.color.white));
                priorityView.setBackgroundResource(Utilities.getResourceId(priorityView.getContext(), "bg_priority_" + priority.toString().toLowerCase(), "drawable"));
                break;
        }
    }

    /**
     * Acts only when both date views exist, and then also needs scheduledDateLayout. The month-day
     * text is split on spaces: the first token fills the month view and the second the day view,
     * so the format must contain a space.
     */
    private void setScheduledDate(DsApiPost post) {
        if ((scheduledMonthView != null) && (scheduledDayView != null)) {
            if (post != null && post.eventStartDate != null) {
                String dateText = DateUtils.formatMonthDay(post.eventStartDate);
                String[] split = dateText.split(" ");
                ViewUtils.setTextOrHide(scheduledMonthView, split[0]);
                scheduledMonthView.setTextColor(VoiceStormApp.instance.getThemeColor());
                ViewUtils.setTextOrHide(scheduledDayView, split[1]);
                scheduledDateLayout.setVisibility(View.VISIBLE);
            } else {
                scheduledDateLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Looks up every child once inflation finishes; the setters below depend on these references,
     * and an id absent from the layout leaves its field null.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        senderContainer = findViewById(R.id.broadcast_sender);
        senderImageView = findViewById(R.id.broadcast_sender_image);
        senderNameView = findViewById(R.id.broadcast_sender_name);
        sentDateView = findViewById(R.id.broadcast_sent_date);
        priorityIconView = findViewById(R.id.broadcast_priority_icon);
        actionCompleteText = findViewById(R.id.broadcast_action_complete_text);
        actionCompleteTextAlt = findViewById(R.id.broadcast_action_complete_text_alt);
        streamStatusView = findViewById(R.id.broadcast_attachment_stream_status);
        liveStreamBadge = findViewById(R.id.broadcast_attachment_live_stream_badge);

        scheduledDateLayout = findViewById(R.id.livestream_scheduled_date);
        scheduledDayView = findViewById(R.id.livestream_scheduled_day);
        scheduledMonthView = findViewById(R.id.livestream_scheduled_month);

        watchLiveButton = findViewById(R.id.broadcast_view_watch_live_button);
        titleView = findViewById(R.id.broadcast_title);
        bodyView = findViewById(R.id.broadcast_body);
        ctaButton = findViewById(R.id.broadcast_cta);
        documentsView = findViewById(R.id.documents_view);
        reactionsView = findViewById(R.id.social_reactions_view);
        // The layout editor skips the binding, so attachmentBinding stays null there.
        if (!isInEditMode()) {
            attachmentBinding = BroadcastAttachmentBinding.bind(findViewById(R.id.broadcast_attachment_view_root));
        }
    }

    /**
     * Shows the block when the media has content or either text is non-empty, otherwise hides the
     * whole block; media must be non-null because hasContent is called on it first. With both
     * helpers passed false, the divider ends VISIBLE only when the media has no content and the
     * title text is non-null, so for example media with content leaves the line GONE.
     */
    public void setAttachmentView(PostMediaInfo media, CharSequence title, CharSequence extraInfo, Object tag) {
        if (media.hasContent() ||
                !TextUtils.isEmpty(title) ||
                !TextUtils.isEmpty(extraInfo)
        ) {
            attachmentBinding.getRoot().setVisibility(View.VISIBLE);
            attachmentBinding.broadcastAttachmentMedia.setMediaInfo(media);
            ViewUtils.setTextOrHide(attachmentBinding.broadcastAttachmentExtraInfo, extraInfo);
            ViewUtils.setTextOrHide(attachmentBinding.broadcastAttachmentTitle, title);
            // bindBroadcast passes the broadcast itself as this tag.
            attachmentBinding.broadcastAttachmentRoot.setTag(tag);
            // Both the root and the media view route taps to onClick, which dispatches by view id.
            attachmentBinding.broadcastAttachmentRoot.setOnClickListener(this);
            attachmentBinding.broadcastAttachmentMedia.setOnClickListener(this);
            // Order matters: setBroadcastAttachmentLineGoneIfForced runs last and decides the final visibility.
            setBroadcastAttachmentLineInvisibleIfForced(attachmentBinding, false);
            setBroadcastAttachmentLineGoneIfForced(attachmentBinding, false);

        } else {
            attachmentBinding.getRoot().setVisibility(View.GONE);
        }
    }

    /**
     * The icon is hidden when Utilities.getPriorityDrawable returns null for the priority.
     */
    public void setBroadcastPriority(DsApiEnums.UserNotificationPriorityEnum priority) {
        Drawable drawable = Utilities.getPriorityDrawable(getContext(), priority);
        priorityIconView.setImageDrawable(drawable);
        priorityIconView.setVisibility(drawable != null ? View.VISIBLE : View.GONE);
    }

    /**
     * Button and acknowledgement texts are each hidden when empty by setTextOrHide. A survey
     * broadcast keeps the CTA only while the survey is not Finished and the user has not completed
     * it or it allows editing after completion. For example, a completed survey that is not
     * editable hides the button, shows the completion message and returns before the tooltip
     * logic.
     */
    public void setCallToActionButton(ArticleBroadcast tag) {
        ctaButton.setTag(tag);
        ViewUtils.setTextOrHide(ctaButton, tag.getActionText());
        ctaButton.setOnClickListener(this);
        ViewUtils.setTextOrHide(actionCompleteText, tag.getAcknowledgeText());
        boolean showCTA;
        if (tag instanceof ArticleBroadcast.SurveyArticleBroadcast) {
            ArticleBroadcast.SurveyArticleBroadcast articleTag = (ArticleBroadcast.SurveyArticleBroadcast) tag;
            showCTA = articleTag.getSurvey().getStatus() != DsApiEnums.SurveyStatusEnum.Finished;
            showCTA = showCTA && (articleTag.getSurvey().userCompleteDate == null || articleTag.getSurvey().settings.isEditableAfterComplete());
            if (!showCTA) {
                ViewUtils.setTextOrHide(actionCompleteTextAlt, articleTag.getCompletionMessage());
                ctaButton.setVisibility(View.GONE);
                return;
            }
        }
        // Visibility follows the action text just set, so an empty action text leaves the button
        // hidden.
        if (!TextUtils.isEmpty(ctaButton.getText())) {
            ctaButton.setVisibility(View.VISIBLE);
            // consumeFirstTime is evaluated only after needsAcknowledgement() returns true, so
            // broadcasts that need no acknowledgement do not use it up.
            if (tag.needsAcknowledgement() && AccountPersister.consumeFirstTime(getContext(), "tooltip_id_broadcast_acknowledge")) {
                // The tooltip ignores outside touches and is closed by the call posted on the
                // button 3000 ms later.
                final SimpleTooltip tooltip = new SimpleTooltip.Builder(getContext())
                        .anchorView(ctaButton)
                        .contentView(R.layout.tooltip_layout, R.id.tooltip_text)
                        .text(R.string.tool_tip_broadcast_acknowledge)
                        .gravity(Gravity.TOP)
                        .animated(false)
                        .transparentOverlay(true)
                        .dismissOnOutsideTouch(false)
                        .build();
                tooltip.show();
                ctaButton
                        .postDelayed(() -> dismissTooltip(tooltip),
                                3000L);
            }
        } else {
            ctaButton.setVisibility(View.GONE);
        }
    }

    /**
     * post must be non-null because getLiveStreamState is called on it. The badge and watch button
     * are null-checked because a layout may lack them. The watch button's text is set first, then
     * its visibility is overridden so it shows only while the stream state is Running.
     */
    public void setLiveStreamState(DsApiPost post) {
        ViewUtils.setTextOrHide(streamStatusView, PostUtils.getLiveStreamStatusText(getContext(), post));
        ViewUtils.setTextOrHide(liveStreamBadge, PostUtils.getLiveStreamBadge(getContext(), post));
        if (null != liveStreamBadge) {
            liveStreamBadge.setBackgroundColor(PostUtils.getLiveStreamColor(getContext(), post));
        }
        ViewUtils.setTextOrHide(watchLiveButton, getContext().getString(R.string.watch_live_button));
        if (null != watchLiveButton) {
            watchLiveButton.setVisibility((post.getLiveStreamState() == DsApiEnums.LiveStreamStateEnum.Running) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * A null argument hides the block. Otherwise, when PostUtils.isProviderSharable is true the
     * first helper sets the divider INVISIBLE and the second GONE, so it ends GONE; when false it
     * ends VISIBLE only with no media content and a non-null title. The post's publishDate must be
     * non-null.
     */
    public void setPostAttachmentView(ArticleBroadcast.PostArticleBroadcast articleWithPost) {
        if (articleWithPost == null) {
            attachmentBinding.getRoot().setVisibility(View.GONE);
            return;
        }
        attachmentBinding.getRoot().setVisibility(View.VISIBLE);
        boolean isSharable = PostUtils.isProviderSharable(articleWithPost.getPost().provider);
        setBroadcastAttachmentLineInvisibleIfForced(attachmentBinding, isSharable);
        setBroadcastAttachmentLineGoneIfForced(attachmentBinding, isSharable);
        AuthorView authorView = attachmentBinding.getRoot().findViewById(R.id.author_view);
        authorView.bindAuthor(articleWithPost.getPost().author, articleWithPost.getPost().provider);
        // A fullscreen request opens MediaView.openFullscreen for this post's id and returns true;
        // leaving fullscreen finishes FullscreenWebViewActivity if it is running.
        attachmentBinding.broadcastAttachmentMedia.setFullScreenListener(new FullScreenChromeClient.FullScreenListener() {
            @Override
            public boolean onFullscreenRequest(View view) {
                MediaView.openFullscreen(getContext(), attachmentBinding.broadcastAttachmentMedia, view, articleWithPost.getPost().postId);
                return true;
            }

            @Override
            public void onExitFullScreen(View view) {
                FullscreenWebViewActivity.finishIfRunning();
            }


        });
        attachmentBinding.postPublishDate
                .setText(DateUtils.formatDate(getContext(), articleWithPost.getPost().publishDate.getTime()));
    }

    /**
     * Does nothing when the layout has no reactions view; registering this view routes reaction
     * taps to onReactionClick.
     */
    public void setReactions(DsApiPost post) {
        if (reactionsView != null) {
            reactionsView.showReactions(post);
            reactionsView.setOnClickReactionListener(this);
        }
    }

    /**
     * An unknown sender gets a local photo and the community's translated name, and no click
     * handler is set here. A known sender's name is enabled only when the user is active, and
     * tapping the sender container opens their profile.
     */
    public void setSenderInfo(@Nullable DsApiUserOverview overview) {
        if (Notification.isUnknownUser(overview)) {
            ImageLoader.loadLocalPhoto(senderImageView);
            senderNameView.setText(AppSettings.getInstance().getCommunityBasicInfo().translatedName);
        } else {
            ImageLoader.loadUserOverview(senderImageView, overview);
            senderNameView.setEnabled(overview.isActive);
            senderNameView.setText(DsApiUtilities.overviewDisplayName(getContext(), overview));
            senderContainer.setOnClickListener(v -> openSenderProfile(overview, v));
        }
    }

    private static void dismissTooltip(SimpleTooltip tooltip) {
        tooltip.dismiss();
    }

    private void openSenderProfile(DsApiUserOverview senderUserImage, View v) {
        ActivityNavigator.openUserProfile(getContext(), senderUserImage.userId);
    }

    /**
     * A null date hides the view; bindBroadcast relies on this to clear the date for post
     * broadcasts.
     */
    public void setSentDate(Long sentDate) {
        if (sentDate == null) {
            sentDateView.setVisibility(View.GONE);
            return;
        }

        sentDateView.setText(DateUtils.formatDate(getContext(), sentDate));
        sentDateView.setVisibility(View.VISIBLE);
    }

    public void setCtaEnabled(boolean enabled) {
        ctaButton.setEnabled(enabled);
    }

    /**
     * Opens nothing immediately: it attaches a zoom touch listener to the attachment media view
     * with the image URL.
     */
    public void openImagePreview(DsApiImageInfo imageInfo) {
        PinchToZoomActivity.attachZoomTouchListener(attachmentBinding.broadcastAttachmentMedia, imageInfo.url);
    }

    public void setBroadcast(ArticleBroadcast broadcast) {
        this.broadcast = broadcast;
    }

    public void setBroadcastDescription(CharSequence broadcastDescription) {
        ViewUtils.setTextOrHide(bodyView, broadcastDescription);
    }

    public void setBroadcastTitle(CharSequence broadcastTitle) {
        ViewUtils.setTextOrHide(titleView, broadcastTitle);
    }

    public void setDocumentEventListener(DocumentsView.EventListener listener) {
        documentsView.setEventListener(listener);
    }

    public void setDocumentsView(List<DsApiDocumentInfo> documents) {
        documentsView.setDocuments(documents);
    }

    public void setEventListener(BroadcastActionListener listener) {
        this.eventListener = listener;
    }

    @Override
    public void onReactionClick(SocialReactionsView reactionsView, DsApiEnums.ProviderReactionTypeEnum providerReactionType) {
        if (eventListener != null) {
            eventListener.onReactionSelected(this, providerReactionType);
        }
    }

    /**
     * setBroadcast runs first because scheduleViewedReport at the end reads the stored broadcast,
     * and the broadcast's sentDate must be non-null. A post broadcast has its sent date set and
     * then cleared by setSentDate(null), and shows the post's publish date in the attachment
     * instead. A non-post broadcast with an image gets the zoom listener and setReactions(null);
     * any other broadcast leaves the reactions untouched.
     */
    public void bindBroadcast(ArticleBroadcast articleBroadcast, PostMediaInfo media) {
        setBroadcast(articleBroadcast);
        setAttachmentView(media, articleBroadcast.getTitle(), articleBroadcast.getDetailText(), articleBroadcast);
        setSenderInfo(articleBroadcast.getSenderInfo());
        setSentDate(articleBroadcast.getBroadcastInfo().sentDate.getTime());
        setBroadcastPriority(articleBroadcast.getBroadcastInfo().getPriority());
        setBroadcastTitle(articleBroadcast.getHeadline());
        setBroadcastDescription(articleBroadcast.getMessage());
        setCallToActionButton(articleBroadcast);
        setDocumentsView(articleBroadcast.getBroadcastInfo().documents);

        if (articleBroadcast instanceof ArticleBroadcast.PostArticleBroadcast) {
            ArticleBroadcast.PostArticleBroadcast postAttachment = (ArticleBroadcast.PostArticleBroadcast) articleBroadcast;
            setPostAttachmentView(postAttachment);
            setReactions(postAttachment.getPost());
            setLiveStreamState(postAttachment.getPost());
            setScheduledDate(postAttachment.getPost());
            setSentDate(null);
        } else if (media.image != null) {
            openImagePreview(media.image);
            setReactions(null);

        }
        scheduleViewedReport();
    }

    /**
     * Reports after 1000 ms on this view's message queue, and only when the broadcast is not yet
     * acknowledged and has broadcast info.
     */
    public void scheduleViewedReport() {
        if (!broadcast.isAcknowledgementSent()) {
            if (broadcast.getBroadcastInfo() != null) {
                postDelayed(this::sendViewedAnalytics, 1000);
            }
        }
    }

    /**
     * A CTA tap disables the button while the listener runs and enables it again afterwards; with
     * no listener set the button stays disabled.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.broadcast_cta:
                ctaButton.setEnabled(false);
                if (eventListener != null) {
                    eventListener.onCtaClick(this);
                    ctaButton.setEnabled(true);
                }
                return;
            // A web-video tap is ignored when the media info reports media.
            case R.id.view_media_web_video:
                if (attachmentBinding.broadcastAttachmentMedia.getMediaInfo().hasMedia()) {
                    return;
                }
                //fall through and treat it as an attachment tap
            case R.id.view_media_image:
            case R.id.broadcast_attachment_view_root:
            case R.id.broadcast_attachment_preview:
                if (eventListener != null) {
                    eventListener.onAttachmentClick(this);
                }
                break;
        }
    }

    /**
     * Receives CTA and attachment taps from onClick, each passed this view, and, through
     * PostView.ReactionCallback, reaction selections forwarded by onReactionClick.
     */
    public interface BroadcastActionListener extends PostView.ReactionCallback {
        void onCtaClick(View cta);

        void onAttachmentClick(View attachment);
    }
}
