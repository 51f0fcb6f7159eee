/*
 * Wraps a custom page view and sets it up entirely in the constructor. It hands the view the
 * adapter's document listener, carousel listener and view model, then renders the adapter's
 * sections at the adapter's span count.
 */
package com.garlevio.android.voicestorm.feed;

import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.customviews.CustomPageView;

import app.databinding.CustomPageViewBinding;

class CustomPageViewHolder extends RecyclerView.ViewHolder {

    public CustomPageViewHolder(FeedAdapter adapter, CustomPageViewBinding binding) {
        super(binding.getRoot());
        // The cast requires the binding's root to be a CustomPageView.
        CustomPageView view = (CustomPageView) binding.getRoot();
        view.setDocumentListener(adapter.getDocumentsListener());
        view.setCarouselClickListener(adapter.getCarouselListener());
        view.setCustomPageViewModel(adapter.getCustomPageViewModel());
        view.renderModules(adapter.getSections(), adapter.getSpanCount());
    }
}
