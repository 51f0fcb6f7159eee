/*
 * Shows a title row that reflects the adapter's search state. The action button's listener is
 * attached once in the constructor. bindItem must run on each bind to refresh the label, the icon
 * and the button's visibility.
 */
package com.garlevio.android.voicestorm.feed;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding.ActionRowBinding;
import app.ui.DataCache;

class TitleViewHolder extends RecyclerView.ViewHolder {

    ActionRowBinding binding;

    FeedAdapter adapter;

    public TitleViewHolder(FeedAdapter adapter, ActionRowBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
        this.adapter = adapter;

        binding.actionButton.setOnClickListener(adapter.getShareClickListener());
    }

    public void bindItem() {
        binding.label.setText(adapter.getSearchText());
        // The icon is hidden when the search text is null or empty.
        binding.icon.setVisibility(TextUtils.isEmpty(adapter.getSearchText()) ? View.GONE : View.VISIBLE);
        // The action button needs both an active search and auto-refresh enabled in DataCache.
        binding.actionButton.setVisibility(adapter.getSearchActive() && DataCache.isAutoRefreshEnabled() ? View.VISIBLE : View.GONE);
    }
}
