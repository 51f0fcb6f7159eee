/*
 * Binds a post into the feed item layout through the base post holder, then makes its more and
 * share buttons clickable.
 */
package com.garlevio.android.voicestorm.feed;

import com.garlevio.dsapi.v1.type.DsApiPost;

import app.databinding.FeedItemBinding;

class PostViewHolder extends BasePostViewHolder {

    private final FeedItemBinding binding;

    public PostViewHolder(FeedAdapter adapter, FeedItemBinding binding) {
        super(adapter, binding.getRoot(), binding.postView);
        this.binding = binding;
    }

    @Override
    void bindPost(DsApiPost post) {
        // The base binding runs first, so both buttons are enabled again after it on every bind.
        super.bindPost(post);
        setItemClickable(binding.moreButton, true);
        setItemClickable(binding.shareButton, true);
    }
}
