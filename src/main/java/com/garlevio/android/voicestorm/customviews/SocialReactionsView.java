/*
 * A frame layout that shows up to three reaction labels for a post, each with its own click
 * target. showReactions first hides and clears every label and its parent wrapper. For a post that
 * can be shared on its provider and has reactions, it then fills one label per reaction with text,
 * an icon and a layout that depends on the channel type. The reaction type is stored as the tag on
 * both the label and its wrapper. Clicks on either go to onClick, which forwards that tag to the
 * listener set with setOnClickReactionListener.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.garlevio.android.voicestorm.channel.ChannelTypeHelper;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiProviderReaction;
import com.intel.sharehub.R;

import app.ui.PostUtils;

import app.util.Utilities;

public class SocialReactionsView extends FrameLayout implements View.OnClickListener {
    /**
     * The order of these names fixes the row order of the icon table below. That table has three
     * entries per row, one per reaction ordinal, plus a final row for providers that match none of
     * these names. Zero entries hold no drawable resource.
     */
    private static final String[] CHANNEL_TYPE_NAMES = {
            DsApiEnums.ChannelTypeEnum.Twitter.name(),
            DsApiEnums.ChannelTypeEnum.Facebook.name(),
            DsApiEnums.ChannelTypeEnum.LinkedIn.name(),
            DsApiEnums.ChannelTypeEnum.YouTube.name(),
            DsApiEnums.ChannelTypeEnum.Instagram.name()
    };
    // @formatter:off
    private static final int[] REACTION_DRAWABLE_IDS = {
            // twitter
            R.drawable.reaction_reply, R.drawable.reaction_retweet, R.drawable.reaction_heart,
            // facebook
            0, 0, 0,
            // linkedin
            R.drawable.reaction_comment, 0, R.drawable.reaction_like,
            // youtube
            R.drawable.reaction_comment, 0, R.drawable.reaction_like,
            // instagram
            0, 0, R.drawable.reaction_heart,
            // provider not in the list above
            R.drawable.reaction_comment, R.drawable.reaction_reply, R.drawable.reaction_heart
    };
    // @formatter:on

    public interface OnReactionClickListener {
        /**
         * The reaction is the tag that showReactions set on the clicked label or wrapper.
         */
        void onReactionClick(SocialReactionsView view, DsApiEnums.ProviderReactionTypeEnum reaction);
    }

    /**
     * While null, a click only flashes the pressed view.
     */
    private OnReactionClickListener clickListener;

    public SocialReactionsView(Context context) {
        super(context);
        initView(context, null, 0);
    }

    public SocialReactionsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0);
    }

    public SocialReactionsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    private ViewGroup reactionsContainer;
    private TextView[] reactionViews;

    /**
     * The layout is inflated straight into this view. The three labels are looked up inside the
     * container, and later code expects each label's parent to be a ViewGroup.
     */
    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.view_social_reactions, this, true);
        reactionsContainer = findViewById(R.id.social_reactions_container);
        reactionViews = new TextView[3];
        reactionViews[0] = reactionsContainer.findViewById(R.id.post_reaction_0);
        reactionViews[1] = reactionsContainer.findViewById(R.id.post_reaction_1);
        reactionViews[2] = reactionsContainer.findViewById(R.id.post_reaction_2);
    }

    /**
     * A null post, a post that cannot be shared on its provider, or an empty reaction list hides
     * both this view and the container. With two reactions, labels 0 and 1 are shown and label 2
     * stays hidden from the reset.
     */
    public void showReactions(DsApiPost post) {
        for (TextView reactionView : reactionViews) {
            reactionView.setVisibility(GONE);
            reactionView.setContentDescription(null);
            reactionView.setOnClickListener(null);
            reactionView.setClickable(false);
            reactionView.setTag(null);
            // Wrappers are reset as well because the fill step below makes them visible, tagged
            // and clickable. Without this, a post with fewer reactions would leave earlier
            // wrappers showing and reporting old reactions.
            ViewGroup wrapper = (ViewGroup) reactionView.getParent();
            wrapper.setVisibility(GONE);
            wrapper.setOnClickListener(null);
            wrapper.setClickable(false);
            wrapper.setTag(null);
        }

        if (post != null && PostUtils.isSharableOnProvider(post)) {
            DsApiProviderReaction[] reactions = PostUtils.getReactionsForPost(getContext(), post);
            if (reactions.length > 0) {
                for (int i = 0; i < reactions.length; ++i) {
                    TextView reactionView = reactionViews[i];
                    reactionView.setVisibility(VISIBLE);
                    reactionView.setText(reactions[i].displayText);
                    reactionView.setContentDescription(reactions[i].displayText);
                    // The icon is placed at the start (left) of the text.
                    reactionView.setCompoundDrawablesWithIntrinsicBounds(getReactionDrawable(post.provider, reactions[i]), null, null, null);
                    // onClick casts this tag back to ProviderReactionTypeEnum.
                    reactionView.setTag(reactions[i].getReactionType());
                    reactionView.setOnClickListener(this);

                    ViewGroup viewGroup = (ViewGroup) reactionView.getParent();
                    // The cast requires each wrapper to sit in a LinearLayout.
                    viewGroup.setLayoutParams(setupParentLayoutParams(reactionView, (LinearLayout.LayoutParams) viewGroup.getLayoutParams(), post.provider));
                    viewGroup.setVisibility(reactionView.getVisibility());
                    // The wrapper copies the label's tag so that a tap on the padding around the
                    // label reports the same reaction.
                    viewGroup.setTag(reactionView.getTag());
                    viewGroup.setOnClickListener(this);
                }
                // Returning here skips the hiding below.
                setVisibility(VISIBLE);
                reactionsContainer.setVisibility(VISIBLE);
                return;
            }
        }

        setVisibility(GONE);
        reactionsContainer.setVisibility(GONE);
    }

    /**
     * Listed channel types get a wrap-content wrapper with a 10dp end margin, so their reactions
     * pack toward the start. Every other type gets width 0 and weight 1, so the wrappers share the
     * row equally. The given params object is changed and returned.
     */
    public static LinearLayout.LayoutParams setupParentLayoutParams(TextView reactionView, LinearLayout.LayoutParams layoutParams, String providerSlug) {
        switch (ChannelTypeHelper.toChannelType(providerSlug)) {
            case YouTube:
            case Facebook:
            case FacebookPage:
            case LinkedIn:
            case LinkedInGroup:
            case LinkedInPage:
            case Instagram:
                layoutParams.weight = 0.0f;
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.setMarginEnd(Utilities.dpToPx(reactionView.getContext(), 10.0f));
                break;
            default:
                layoutParams.weight = 1.0f;
                layoutParams.width = 0;
                layoutParams.setMarginEnd(0);
                break;
        }
        return layoutParams;
    }

    /**
     * A linear search compares the mapped provider name with each name. When nothing matches,
     * providerIndex ends at 5, the fallback row. For example, an unknown provider with reaction
     * ordinal 1 gives 5*3+1=16, which is reaction_reply. LinkedIn with ordinal 2 gives 2*3+2=8,
     * which is reaction_like. Reaction ordinals must stay in 0..2 to remain inside their row.
     */
    public static int getReactionDrawableId(String providerSlug, DsApiEnums.ProviderReactionTypeEnum reactionType) {
        int providerIndex = 0;
        while (providerIndex < CHANNEL_TYPE_NAMES.length) {
            if (CHANNEL_TYPE_NAMES[providerIndex].equals(PostUtils.mapProviderName(providerSlug))) {
                break;
            }
            ++providerIndex;
        }
        int reactionIndex = reactionType.ordinal();
        int lookupIndex = providerIndex * 3 + reactionIndex;
        return REACTION_DRAWABLE_IDS[lookupIndex];
    }

    public Drawable getReactionDrawable(String providerSlug, DsApiProviderReaction reaction) {
        return Utilities.getDrawableSafe(getContext(), getReactionDrawableId(providerSlug, reaction.getReactionType()));
    }

    public void setOnClickReactionListener(OnReactionClickListener listener) {
        clickListener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
        // The tag is set on both the label and its wrapper, so either view yields the same
        // reaction.
        Utilities.flashPressed(v);
        if (clickListener != null) {
            clickListener.onReactionClick(this, (DsApiEnums.ProviderReactionTypeEnum) v.getTag());
        }
    }
}
