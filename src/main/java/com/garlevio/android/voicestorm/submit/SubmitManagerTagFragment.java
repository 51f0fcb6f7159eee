/*
 * Builds tag rows from the PostTagCache singleton, filtered by the search text. Tag updates and
 * every edit of the search text rebuild the rows. Selection changes redraw the menu so that
 * getMenuItemInfo is re-checked. Rows are bound to the activity-scoped TagPickerViewModel.
 * onCreate calls loadSelectedTags on it, and home calls saveSelectedTags before navigating back.
 */
package com.garlevio.android.voicestorm.submit;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;

import com.garlevio.android.voicestorm.submit.base.BaseSubmitFragment;
import com.garlevio.android.voicestorm.submit.base.ManagerSubmitListFragment;
import com.garlevio.android.voicestorm.submit.cache.PostTagCache;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPostTag;
import com.intel.sharehub.R;

import java.util.Collection;
import java.util.Locale;

import app.databinding.ItemSubmitTagsBinding;
import app.viewmodel.TagPickerViewModel;

/**
 * Manager submit flow: the post tags as checkable rows with a search by name. Done keeps the
 * selection, home restores the one the screen was opened with.
 */
public class SubmitManagerTagFragment extends ManagerSubmitListFragment {
    public static final String FRAGMENT_TAG = SubmitManagerTagFragment.class.getName() + ".FRAGMENT_TAG";

    private TagPickerViewModel tagsViewModel;

    /**
     * The given tag is stored in the arguments under "BACK_FRAGMENT_TAG"; a null tag is stored as
     * null.
     */
    public static SubmitManagerTagFragment newInstance(String backFragmentTag) {
        Bundle args = new Bundle();
        args.putString("BACK_FRAGMENT_TAG", backFragmentTag);
        SubmitManagerTagFragment fragment = new SubmitManagerTagFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tagsViewModel = ViewModelProviders.of(getActivity()).get(TagPickerViewModel.class);
        // Runs on every creation, including recreation.
        tagsViewModel.loadSelectedTags();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both observers are tied to the fragment's lifecycle and ignore their payload, reading
        // the cache directly instead.
        PostTagCache.getInstance().observeTags(getLifecycle(), ignored -> renderTags());
        PostTagCache.getInstance().observeSelection(getLifecycle(), ignored -> invalidateMenu());
        binding.searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Rebuilds the rows after every keystroke, so the filter always matches the
                // current text.
                renderTags();
            }
        });
        binding.clearSearchButton.setOnClickListener(v -> binding.searchInput.setText(""));
    }

    private void renderTags() {
        // Cleared first, so that an early return for null tags leaves no stale rows.
        binding.targetsContainer.removeAllViews();
        // The query is trimmed and lower-cased in the default locale, and null text gives "". For
        // example, " Sales " becomes "sales".
        String query = binding.searchInput.getText() != null ? binding.searchInput.getText().toString().trim().toLowerCase(Locale.getDefault()) : "";
        PostTagCache tagCache = PostTagCache.getInstance();
        Collection<DsApiPostTag> tags = tagCache.getTags();
        if (tags == null) {
            return;
        }
        for (DsApiPostTag tag : tags) {
            // An empty query keeps every tag. Otherwise a tag is kept only if its lower-cased name
            // contains the query, and tags with a null name are dropped. For example, "sales"
            // keeps "Quarterly Sales".
            if (!TextUtils.isEmpty(query) && (tag.name == null || !tag.name.toLowerCase(Locale.getDefault()).contains(query))) {
                continue;
            }
            ItemSubmitTagsBinding tagBinding = ItemSubmitTagsBinding.inflate(LayoutInflater.from(getContext()), binding.targetsContainer, true);
            tagBinding.setPostTag(tag);
            // The view model is bound as the row's contact variable, so checkbox actions reach it.
            tagBinding.setContact(tagsViewModel);
            // Checked state is read from the cache on each rebuild, so filtering does not lose
            // selections.
            tagBinding.selectBox.setChecked(tagCache.isTagSelected(tag));
        }
    }

    @Override
    protected BaseSubmitFragment.ItemInfo getMenuItemInfo() {
        // Required with no selected tags disables Done; any other tag option enables it.
        boolean valid = PostSubmitRules.getTagOption() != DsApiEnums.AllowOrRequireEnum.Required
                || !PostTagCache.getInstance().getSelectedTags().isEmpty();
        return new BaseSubmitFragment.ItemInfo(R.id.menu_submit_done, valid);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Saves through the view model before leaving and consumes the event.
            tagsViewModel.saveSelectedTags();
            navigateBack();
            return true;
        }
        // Other items, Done included, are handled by the base class.
        return super.onOptionsItemSelected(item);
    }
}
