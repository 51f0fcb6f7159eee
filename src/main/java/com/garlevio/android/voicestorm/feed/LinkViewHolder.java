/*
 * Builds the quick-link row once from adapter state. The adapter's link listener is attached, and
 * categories are passed only when the adapter reports having them; otherwise null is passed.
 */
package com.garlevio.android.voicestorm.feed;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding.QuickLinkViewBinding;

class LinkViewHolder extends RecyclerView.ViewHolder {

    public LinkViewHolder(FeedAdapter adapter, QuickLinkViewBinding binding) {
        super(binding.getRoot());
        binding.quickLinkView.setLinkClickListener(adapter.getQuickLinkListener());
        binding.quickLinkView.setCategories(adapter.getHasCategories() ? adapter.getCategories() : null);
    }
}
