package com.garlevio.android.voicestorm.feed;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding.CategoryCardBinding;

import app.category.CategoryModel;

class CategoryViewHolder extends RecyclerView.ViewHolder {

    CategoryCardBinding binding;

    public CategoryViewHolder(FeedAdapter adapter, CategoryCardBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
        // The adapter's click listener is also used as the category back listener, and its subscribe
        // listener as the card's subscribe listener.
        this.binding.cardView.setCategoryBackListener(adapter.getClickListener());
        this.binding.cardView.setCategorySubscribeListener(adapter.getSubscribeListener());
    }

    public void bind(CategoryModel category) {
        // The position is read at bind time, so it reflects the adapter as it stands then.
        binding.cardView.bind(category, this.getAbsoluteAdapterPosition());
    }
}
