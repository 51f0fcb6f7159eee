/*
 * Shows a post's sharing bar with a points label and buttons for Twitter, LinkedIn, Facebook and
 * share-all. bindPost hides the whole bar unless the post is fully shareable and the community's
 * enhanced sharing flow is on. Otherwise it picks the label from the post's share points and shows
 * each network only when app settings allow it. onFinishInflate wires each button to a handler
 * that forwards this view to the callback, if one is set; the view does no sharing itself.
 */
package com.garlevio.android.voicestorm.feed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiOtherSharingOptionConfig;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiProvider;
import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

import app.api.requests.AppSettings;
import app.ui.PostMediaHelper;
import app.ui.PostUtils;

import java.util.List;

public class ShareView extends LinearLayout {

    /**
     * Each method receives this view, so one listener can serve many rows.
     */
    public interface ShareListener {
        void onTwitterClick(ShareView view);
        void onLinkedInClick(ShareView view);
        void onFacebookClick(ShareView view);
        void onShareAllClick(ShareView view);
    }

    /**
     * May be null, in which case button clicks do nothing.
     */
    private ShareListener callback;

    public ShareView(Context context) {
        this(context, null);
    }

    public ShareView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShareView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ShareView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
    }

    /**
     * Looks up the provider by channel name in the app's provider map, casting the value to
     * DsApiProvider. A missing entry counts as not shareable.
     */
    private boolean canShareTo(String name) {
        DsApiProvider provider = (DsApiProvider) AppSettings.getInstance().getProviders().get(name);
        return provider != null && provider.canShare;
    }

    private boolean canShareTwitter() {
        // The enum constant's name is used as the map key.
        return canShareTo(DsApiEnums.ChannelTypeEnum.Twitter.name());
    }

    private boolean canShareLinkedIn() {
        return canShareTo(DsApiEnums.ChannelTypeEnum.LinkedIn.name());
    }

    /**
     * Facebook is shown when an other-sharing option of type FacebookNative exists, not through
     * the provider map. An empty list hides it.
     */
    private boolean hasFacebookChannel() {
        List<DsApiOtherSharingOptionConfig> otherSharingOptions = AppSettings.getInstance().getOtherSharingOptions();
        for (DsApiOtherSharingOptionConfig option : otherSharingOptions) {
            if (option.getChannelType() == DsApiEnums.ChannelTypeEnum.FacebookNative) return true;
        }
        return false;
    }

    public void setCallback(@Nullable ShareListener l) {
        this.callback = l;
    }

    private void handleTwitterClick(View v) {
        if (callback != null) callback.onTwitterClick(this);
    }

    private void handleLinkedInClick(View v) {
        if (callback != null) callback.onLinkedInClick(this);
    }

    private void handleFacebookClick(View v) {
        if (callback != null) callback.onFacebookClick(this);
    }

    private void handleShareAllClick(View v) {
        if (callback != null) callback.onShareAllClick(this);
    }

    public void bindPost(DsApiPost post) {
        // If either check fails, the bar is hidden and the labels from any earlier bind are left
        // untouched.
        if (!PostUtils.isFullyShareable(post) || !AppSettings.getInstance().getCommunitySettings().enhancedSharingFlow) {
            setVisibility(GONE);
            return;
        } else {
            setVisibility(VISIBLE);
            DsTextView label = findViewById(R.id.share_text);
            DsTextView sharePoints = findViewById(R.id.share_points);
            // Zero points shows the no-points label and hides the count; otherwise a value such as
            // 5 is formatted into the points string.
            if (post.sharePoints == 0) {
                label.setText(R.string.post_share_without_points);
                sharePoints.setVisibility(GONE);
            } else {
                label.setText(R.string.post_share_with_points);
                sharePoints.setVisibility(VISIBLE);
                String formattedPoints = getContext().getString(R.string.post_share_pts, post.sharePoints);
                sharePoints.setText(formattedPoints);
            }
            findViewById(R.id.share_twitter_container).setVisibility(canShareTwitter() ? VISIBLE : GONE);
            // A post with a video URL always hides LinkedIn, before the provider is checked.
            findViewById(R.id.share_linkedin_container).setVisibility(PostMediaHelper.hasVideoUrl(post) ? GONE : canShareLinkedIn() ? VISIBLE : GONE);
            findViewById(R.id.share_facebook_container).setVisibility(hasFacebookChannel() ? VISIBLE : GONE);
        }
    }

    @Override
    protected void onFinishInflate() {
        // The buttons are looked up only after inflation, once the children exist. The layout must
        // contain all four button ids.
        super.onFinishInflate();
        ((ImageButton)findViewById(R.id.share_twitter_button)).setOnClickListener(v -> handleTwitterClick(v));
        ((ImageButton)findViewById(R.id.share_linkedin_button)).setOnClickListener(v -> handleLinkedInClick(v));
        ((ImageButton)findViewById(R.id.share_facebook_button)).setOnClickListener(v -> handleFacebookClick(v));
        ((ImageButton)findViewById(R.id.share_all_button)).setOnClickListener(v -> handleShareAllClick(v));
    }
}
