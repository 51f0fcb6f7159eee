/*
 * Settings screen for a new post that shows one-line summaries of the chosen categories and tags
 * and decides whether the post menu item is enabled. In onCreate it subscribes to the tag and
 * category caches; once a fetch reports items that can be selected, it sets the matching loading
 * flag and starts observing that selection. Each selection change rewrites an observable summary
 * field and invalidates the menu. The layout is bound to both this fragment and the shared
 * PostSubmitViewModel, so it reads the getters and calls openCategories and openTags directly.
 */
package com.garlevio.android.voicestorm.submit;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.lifecycle.ViewModelProviders;

import com.garlevio.android.voicestorm.submit.base.BaseSubmitFragment;
import com.garlevio.android.voicestorm.submit.cache.CacheBase;
import com.garlevio.android.voicestorm.submit.cache.CategoryCache;
import com.garlevio.android.voicestorm.submit.cache.PostTagCache;
import com.garlevio.android.voicestorm.submit.cache.SubmitPostCache;
import com.garlevio.dsapi.v1.type.DsApiCategories;
import com.garlevio.dsapi.v1.type.DsApiCategory;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPostTags;
import com.intel.sharehub.R;

import app.databinding.SubmitSettingsBinding;
import network.ConnectivityMonitor;
import app.viewmodel.PostSubmitViewModel;

import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class SubmitSettingsFragment extends BaseSubmitFragment {
	public static final String FRAGMENT_TAG_KEY = SubmitSettingsFragment.class.getName() + ".FRAGMENT_TAG";

	private SubmitSettingsBinding binding;

	protected ObservableBoolean tagsLoading = new ObservableBoolean(false);
	protected ObservableBoolean categoriesLoading = new ObservableBoolean(false);

	/**
	 * Observable so the bound layout redraws the text whenever updateTagSummary sets it.
	 */
	private ObservableField tagsSummary = new ObservableField<CharSequence>();
	private ObservableField categoriesSummary = new ObservableField<CharSequence>();

	private PostSubmitViewModel viewModel;

	/**
	 * Null or empty selections, or selections with no id in the cached categories, give the "none"
	 * string. Otherwise it returns the first cached category that is selected, followed by a count
	 * of the rest, so three selected ids give "Name, +2". The count uses every selected id, even
	 * those not found in the cache, and Locale.US keeps the number formatting fixed.
	 */
	public static CharSequence summarizeCategories(Context context, Collection<Long> categories) {
		int categoryCount = (null != categories) ? categories.size() : 0;
		if (0 == categoryCount) {
			return context.getString(R.string.submit_selection_none);
		}

		DsApiCategory firstCategory = findFirstSelectedCategory(categories);
		if (null == firstCategory) {
			return context.getString(R.string.submit_selection_none);
		}

		if (1 == categoryCount) {
			return firstCategory.name;
		}
		return String.format(Locale.US, "%1$s, +%2$d", firstCategory.name, categoryCount - 1);
	}

	/**
	 * Walks the cached list, so "first" follows cache order, not selection order; returns null if
	 * the cache list is null or has no match.
	 */
	private static DsApiCategory findFirstSelectedCategory(Collection<Long> categories) {
		List<DsApiCategory> available = CategoryCache.getInstance().getCategories();
		if (null != available) {
			for (DsApiCategory category : available) {
				if (categories.contains(category.id)) {
					return category;
				}
			}
		}
		return null;
	}

	/**
	 * The selection observer is only registered when the cache has categories that can be
	 * selected, and the loading flag is set true at the same time.
	 */
	private void onCategoriesFetched(DsApiCategories response) {
		if (CategoryCache.getInstance().hasSelectableCategories()) {
			categoriesLoading.set(true);
			CategoryCache.getInstance().observeSelection(getLifecycle(), result -> onCategorySelectionChanged((Set<Long>) result));

		}
	}

	private void onCategorySelectionChanged(Set<Long> selectedIds) {
		updateCategorySummary(selectedIds);
	}

	private void updateCategorySummary(Collection<Long> selectedIds) {
		categoriesSummary.set(summarizeCategories(getContext(), selectedIds));
		invalidateMenu();
	}

	/**
	 * Mirrors onCategoriesFetched for tags: it only sets the flag and observes selection when the
	 * cache has tags.
	 */
	private void onTagsFetched(DsApiPostTags response) {
		if (PostTagCache.getInstance().hasTags()) {
			tagsLoading.set(true);
			PostTagCache.getInstance().observeSelection(getLifecycle(), result -> onTagSelectionChanged((Set) result));
		}
	}

	private void onTagSelectionChanged(Set selected) {
		updateTagSummary(selected);
	}

	private void updateTagSummary(Set selected) {
		// Reads the selected tags straight from PostTagCache instead of the set passed in.
		tagsSummary.set(viewModel.describeTags(getContext(), PostTagCache.getInstance().getSelectedTags()));
		invalidateMenu();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		viewModel = ViewModelProviders.of(getActivity()).get(PostSubmitViewModel.class);
		PostTagCache.getInstance().observeTags(getLifecycle(), result -> onTagsFetched((DsApiPostTags) result));
		CategoryCache.getInstance().observeCategories(getLifecycle(), result -> onCategoriesFetched((DsApiCategories) result));

		getHostActivity().hideKeyboard(null);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		binding = SubmitSettingsBinding.inflate(inflater, container, false);
		// Binding the fragment itself lets layout expressions reach the summary getters and the
		// open methods.
		binding.setFragment(this);
		binding.setViewModel(viewModel);
		return binding.getRoot();
	}

	@Override
	protected String getBackFragmentTag() {
		return SubmitPostFragment.FRAGMENT_TAG;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// Up is handled here by showing SubmitPostFragment with no supplier, and returning
				// true keeps the base class from also handling it.
				showFragment(SubmitPostFragment.FRAGMENT_TAG, null);
				return true; // swallow
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Shows the progress item while a submit is running. Otherwise the item is enabled only when
	 * online and when tags and categories each have nothing to pick, are not required, or have at
	 * least one pick. For example, if categories are Required and selectable but none is chosen,
	 * the item stays disabled even when online.
	 */
	@Override
	protected ItemInfo getMenuItemInfo() {
		CacheBase.OperationState state = SubmitPostCache.getInstance().getOperationState();
		if (state == CacheBase.OperationState.OpStarted) {
			return new ItemInfo(R.id.menu_submit_progress, true);
		}

		boolean isEnabled = !ConnectivityMonitor.getInstance().isOffline();
		boolean isTagSelected = (!PostTagCache.getInstance().hasTags() ||
				PostSubmitRules.getTagOption() != DsApiEnums.AllowOrRequireEnum.Required ||
				!PostTagCache.getInstance().getSelectedTags().isEmpty());

		boolean isCategorySelected = (!CategoryCache.getInstance().hasSelectableCategories() ||
				PostSubmitRules.getCategorizeOption() != DsApiEnums.AllowOrRequireEnum.Required ||
				!CategoryCache.getInstance().getSelectedIds().isEmpty());

		boolean caseAllValid = isEnabled && isTagSelected && isCategorySelected;

		return new ItemInfo(PostSubmitRules.getPostMenuId(), caseAllValid);

	}

	/**
	 * Returns null when the switch is not shown, so callers can tell "not offered" apart from
	 * unchecked.
	 */
	public Boolean getAnonymousChecked() {
		return (binding.enabledSwitch.getVisibility() == View.VISIBLE) ? binding.enabledSwitch.isChecked() : null;
	}

	public ObservableField getCategorySummary() {
		return categoriesSummary;
	}

	public ObservableBoolean getCategoriesLoading() {
		return categoriesLoading;
	}

	public ObservableBoolean getTagsLoading() {
		return tagsLoading;
	}

	public ObservableField getTagSummary() {
		return tagsSummary;
	}

	public void openCategories() {
		showFragment(SubmitCategoriesFragment.FRAGMENT_TAG, SubmitCategoriesFragment::new);
	}

	public void openTags() {
		showFragment(SubmitTagsFragment.FRAGMENT_TAG_KEY, SubmitTagsFragment::new);
	}
}
