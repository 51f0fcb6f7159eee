/*
 * Binds a full feed post. After the base holder's common binding, the more and share buttons are
 * made visible and clickable, with the current post as their tag. Then PostView binds its extra
 * sections.
 */
package com.garlevio.android.voicestorm.feed;

import com.garlevio.dsapi.v1.type.DsApiPost;

import app.databinding.FeedItemBinding;

class SocialPostViewHolder extends BasePostViewHolder {

    private final FeedItemBinding binding;

    public SocialPostViewHolder(FeedAdapter adapter, FeedItemBinding binding) {
        super(adapter, binding.getRoot(), binding.postView);
        this.binding = binding;
    }

    @Override
    void bindPost(DsApiPost post) {
        super.bindPost(post);

        setItemClickable(binding.moreButton, true);
        setItemClickable(binding.shareButton, true);

        postView.bindExtras(post);
    }
}
