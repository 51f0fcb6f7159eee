/*
 * Binds a feed post in a reduced form. The base holder's shared binding runs first. Then the more
 * and share buttons are hidden, and the link-preview slot is reused as a reaction bar.
 */
package com.garlevio.android.voicestorm.feed;

import android.view.View;

import com.garlevio.android.voicestorm.customviews.DiscussionHeaderView;
import com.garlevio.dsapi.v1.type.DsApiPost;

import app.databinding.FeedItemBinding;

class ActionPostViewHolder extends BasePostViewHolder {

    FeedAdapter adapter;

    private final FeedItemBinding binding;

    public ActionPostViewHolder(FeedAdapter adapter, FeedItemBinding binding) {
        super(adapter, binding.getRoot(), binding.postView);

        this.adapter = adapter;
        this.binding = binding;
    }

    @Override
    void bindPost(DsApiPost post) {
        super.bindPost(post);

        // Both buttons are only hidden; unlike setItemClickable(view, false), this leaves their
        // click listeners in place.
        binding.moreButton.setVisibility(View.GONE);
        binding.shareButton.setVisibility(View.GONE);

        DiscussionHeaderView socialReactions = (DiscussionHeaderView) binding.linkPreview.getRoot();
        socialReactions.setVisibility(View.VISIBLE);
        // The like and comment controls follow the post's flags, while share is always shown.
        // updateVisibility runs last, after all three are set.
        socialReactions.setLikeCheckBox(post.isLikeable ? View.VISIBLE : View.GONE, post.isLikedByUser);
        socialReactions.setCommentCheckBox(post.internalDiscussionsEnabled ? View.VISIBLE : View.GONE, false, null);
        socialReactions.setShareCheckBox(View.VISIBLE, false, null);
        socialReactions.updateVisibility();
    }

}
