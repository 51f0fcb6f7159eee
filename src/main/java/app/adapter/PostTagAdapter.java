/*
 * Lists post tags as checkable rows, using a copy of the tags held in PostTagCache when the
 * adapter is built and reading and writing each tag's selection through TagPickerViewModel.
 * onBindViewHolder hands each row to bindTag, which sets the binding variables and the checkbox
 * from the view model, and a row tap flips the checkbox and records the new state in the view
 * model.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.submit.cache.PostTagCache;
import com.garlevio.dsapi.v1.type.DsApiPostTag;

import java.util.ArrayList;
import java.util.List;

import app.databinding.ItemSubmitTagsBinding;

import app.viewmodel.TagPickerViewModel;

public class PostTagAdapter extends RecyclerView.Adapter {
    private List<DsApiPostTag> tags;
    private Context context;
    private TagPickerViewModel repository;

    public PostTagAdapter(Context context, TagPickerViewModel repository) {
        this.context = context;

        // A null cache gives an empty list; otherwise the tags are copied, so later changes to the
        // cache do not appear in this adapter.
        if (PostTagCache.getInstance().getTags() != null)
            tags = new ArrayList<>(PostTagCache.getInstance().getTags());
        else
            tags = new ArrayList<>();

        this.repository = repository;
    }

    /**
     * The checkbox is reset from the view model on every bind, because a recycled holder still
     * shows the previous tag's state.
     */
    public void bindTag(PostTagViewHolder holder, int position) {
        holder.binding.setContact(repository);
        holder.binding.setPostTag(tags.get(position));
        holder.binding.divider.setVisibility(View.VISIBLE);

        DsApiPostTag currentTag = tags.get(position);
        holder.bind(currentTag, repository.isTagSelected(currentTag));
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    @NonNull
    @Override
    public PostTagViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemSubmitTagsBinding binding = ItemSubmitTagsBinding.inflate(LayoutInflater.from(context), parent, false);
        return new PostTagViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindTag((PostTagViewHolder) holder, position);
    }

    class PostTagViewHolder extends RecyclerView.ViewHolder {
        ItemSubmitTagsBinding binding;

        public PostTagViewHolder(ItemSubmitTagsBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * The checkbox and the view model both get the inverse of the current state, e.g. an
         * unchecked box becomes checked and setTagSelected(tag, true) is called.
         */
        private void toggleTag(DsApiPostTag tag, View view) {
            boolean initialState = binding.selectBox.isChecked();
            binding.selectBox.setChecked(!initialState);
            repository.setTagSelected(tag, !initialState);
        }

        public void bind(DsApiPostTag tag, boolean isSelected) {
            binding.selectBox.setChecked(isSelected);
            binding.getRoot().setOnClickListener(v -> toggleTag(tag, v));
        }
    }
}
