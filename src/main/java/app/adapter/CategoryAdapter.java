/*
 * Shows category sections in a RecyclerView, each a header over an expandable block of checkable
 * category rows built at bind time. The section list comes from the view model: setDisplayState
 * loads either the section or the header list, and search narrows the current sections through
 * filterOverviews and switches to search display. onBindViewHolder binds a section and then, by
 * display state, either wires the header to expand and collapse it with a chevron animation or
 * forces the block open. Header taps report their position and description taps report the section
 * title through the inherited listeners.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.widget.CompoundButtonCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.dsapi.v1.type.DsApiCategorySelectOverview;
import com.intel.sharehub.R;

import java.util.ArrayList;
import java.util.List;

import app.databinding.SubmitCategoryBlockBinding;
import app.databinding.SubmitManagerCategoryItemBinding;

import app.util.ViewUtils;

import app.viewmodel.SubmitCategoriesViewModel;

/*
 * An adapter for listing category sections, each expandable into checkable categories.
 * Can show the sections in full, as they appear at the bottom sheet view,
 * and can search through them.
 *
 * The adapter takes in a view model of sorted categories.
 *     DisplayState fullState and bottomCategoryState handle changes between these two views.
 */
public class CategoryAdapter extends ExpandableItemAdapter {
    /* embedded display views */
    class CategoryViewHolder extends RecyclerView.ViewHolder {
        Context context;
        SubmitCategoryBlockBinding binding;
        View root;

        public CategoryViewHolder(SubmitCategoryBlockBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            context = binding.getRoot().getContext();
            root = binding.getRoot();
        }

        /**
         * Only the checkbox's checked state changes here; each row's binding was given the view
         * model in bind.
         */
        private static void toggleCheckbox(SubmitManagerCategoryItemBinding binding, View view) {
            boolean initialState = binding.checkBox.isChecked();
            binding.checkBox.setChecked(!initialState);
        }

        /**
         * Passes the section title to the category listener, or does nothing when no listener is
         * set.
         */
        private void notifyCategoryClick(String categoryTitle, View view) {
            if (categoryClickListener != null)
                categoryClickListener.onCategorySelected(categoryTitle);
        }

        /**
         * Sets the header text, and shows the name text only when the title matches the
         * open-categories header string.
         */
        public void bind(String title, List<DsApiCategorySelectOverview> categoryList) {
            binding.countText.setText(title);
            if (title.contentEquals(context.getResources().getString(R.string.submit_categories_header_open))) {
                binding.nameText.setVisibility(View.VISIBLE);
            } else {
                binding.nameText.setVisibility(View.GONE);
            }

            // Holders are reused, so the container is emptied first; otherwise rows from an
            // earlier section would stay above the new ones.
            binding.categoryContainer.removeAllViews();

            for (DsApiCategorySelectOverview category : categoryList) {
                // Attaching to the container adds each row at once, in list order; an empty
                // category list leaves the block empty.
                SubmitManagerCategoryItemBinding categoryBlock = SubmitManagerCategoryItemBinding.inflate(LayoutInflater.from(context), binding.categoryContainer, true);
                categoryBlock.setCategoryOverview(category);
                categoryBlock.setCategory(repository);

                categoryBlock.getRoot().setOnClickListener(v -> toggleCheckbox(categoryBlock, v));
                CompoundButtonCompat.setButtonTintList(categoryBlock.checkBox, ViewUtils.createCheckedColorStateList(binding.getRoot().getContext(), VoiceStormApp.instance.getThemeColor()));
            }

            // A section opens only when its title equals the stored search query exactly, and a
            // null query closes every section. The chevron at 180 degrees marks the open state,
            // which toggleCategory reads back.
            if (searchQuery != null && title.contentEquals(searchQuery)) {
                binding.expandableLayout.setExpanded(true);
                binding.chevronImage.setRotation(180f);
            } else {
                binding.expandableLayout.setExpanded(false);
                binding.chevronImage.setRotation(0f);
            }

            binding.descriptionText.setTextColor(VoiceStormApp.instance.getThemeColor());
            binding.descriptionText.setOnClickListener(v -> notifyCategoryClick(title, v));
        }
    }

    /**
     * Sections currently displayed, one per adapter row; setDisplayState and search replace the
     * whole list.
     */
    private List<SubmitCategoriesViewModel.CategorySection> items;
    private SubmitCategoriesViewModel repository;
    /**
     * Used only in bind to choose which section opens expanded.
     */
    private String searchQuery;

    /**
     * Starts in full state with an empty list, so no rows show until setDisplayState or search
     * supplies sections.
     */
    public CategoryAdapter(Context context, SubmitCategoriesViewModel repository) {
        this.context = context;
        displayState = DisplayState.FULL_STATE;
        items = new ArrayList<>();
        this.repository = repository;
    }

    private void toggleCategory(RecyclerView.ViewHolder holder, int position, View view) {
        CategoryViewHolder cHolder = (CategoryViewHolder) holder;
        // A chevron at 0 degrees turns to 180 over 500 ms, and any other angle turns back to 0, so
        // it tracks the expand and collapse below.
        float rotation = cHolder.binding.chevronImage.getRotation() == 0f ? 180f : 0f;
        cHolder.binding.chevronImage.animate().rotation(rotation).setDuration(500).start();

        // The position listener hears about the tap before the block starts to expand or collapse.
        if (positionListener != null)
            positionListener.onPositionSelected(position);

        if (cHolder.binding.expandableLayout.isExpanded())
            cHolder.binding.expandableLayout.collapse();
        else
            cHolder.binding.expandableLayout.expand();
    }

    /**
     * bind runs first, so the branches below override the search-based expansion it set:
     * bottom-sheet and search states force every section open, and only full state lets a header
     * tap toggle it.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CategoryViewHolder) {
            CategoryViewHolder cHolder = (CategoryViewHolder) holder;

            cHolder.bind(items.get(position).getTitle(), items.get(position).getItems());
            cHolder.binding.setCategory(displayState);

            if (displayState == DisplayState.FULL_STATE) {
                cHolder.binding.headerLayout.setOnClickListener(v -> toggleCategory(holder, position, v));
                cHolder.binding.expandableLayout.setOnExpansionUpdateListener(expansionListener);
            } else if (displayState == DisplayState.BOTTOM_CATEGORY_STATE) {
                // Clearing the listeners matters because this holder may have been bound in full
                // state before.
                cHolder.binding.headerLayout.setOnClickListener(null);
                cHolder.binding.expandableLayout.setOnExpansionUpdateListener(null);
                cHolder.binding.expandableLayout.setExpanded(true);
            } else if (displayState == DisplayState.SEARCH_STATE) {
                cHolder.binding.expandableLayout.setExpanded(true);
                cHolder.binding.headerLayout.setOnClickListener(null);
            }
        }
    }

    /**
     * SEARCH_STATE leaves items unchanged; only the bottom-sheet and full states reload the list
     * from the view model.
     */
    public void setDisplayState(DisplayState state) {
        displayState = state;
        if (state == DisplayState.BOTTOM_CATEGORY_STATE)
            items = repository.getCategorySections(context);
        if (state == DisplayState.FULL_STATE)
            items = repository.getCategoryHeaders(context);
    }

    /**
     * Searches only the sections shown now: their titles go, with the query, to filterOverviews,
     * and its result becomes the new list. For example, with three sections shown, headers holds
     * three titles; with none, an empty array is passed.
     */
    public void search(String searchQuery) {
        displayState = DisplayState.SEARCH_STATE;
        String[] headers = new String[items.size()];

        for (int i = 0; i < items.size(); i++)
            headers[i] = items.get(i).getTitle();

        items = repository.filterOverviews(searchQuery, headers);

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        SubmitCategoryBlockBinding binding = SubmitCategoryBlockBinding.inflate(LayoutInflater.from(context), parent, false);
        return new CategoryViewHolder(binding);
    }

    /**
     * Only stores the query that bind reads; it does not rebind any row by itself.
     */
    public void setSearchQuery(String searchQuery) {
        this.searchQuery = searchQuery;
    }
}
