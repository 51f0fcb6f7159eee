/*
 * Follows the CategoryCache singleton with observers tied to the fragment's lifecycle. Category
 * updates rebuild the rows, errors empty them, and selection changes redraw the menu so
 * getMenuItemInfo is evaluated again. A row's checkbox calls setCategorySelected through data
 * binding, which writes to the cache and so triggers the selection observer.
 */
package com.garlevio.android.voicestorm.submit;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.garlevio.android.voicestorm.submit.base.SubmitListFragment;
import com.garlevio.android.voicestorm.submit.cache.CategoryCache;
import com.garlevio.dsapi.v1.type.DsApiCategory;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.intel.sharehub.R;

import java.util.List;

import app.databinding.SubmitCategoryItemBinding;

/**
 * Regular submit flow: lists the cached categories as checkable rows (from the settings screen)
 * and enables Done according to the category requirement.
 */
public class SubmitCategoriesFragment extends SubmitListFragment {
	public static final String FRAGMENT_TAG = SubmitCategoriesFragment.class.getName() + ".FRAGMENT_TAG";

	@Override
	protected int getTitleResId() {
		return R.string.submit_categories;
	}

	@Override
	public void onViewCreated(final View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// The callback's result is ignored; rendering always reads the cache's current list.
		CategoryCache.getInstance().observeCategories(getLifecycle(), result -> renderCategories());
		CategoryCache.getInstance().observeErrors(getLifecycle(), this::onCategoriesFailed);
		CategoryCache.getInstance().observeSelection(getLifecycle(), ignored -> invalidateMenu());
	}

	private void renderCategories() {
		// Cleared first, so that repeated updates replace the rows instead of appending
		// duplicates.
		binding.listLayout.removeAllViews();
		CategoryCache cache = CategoryCache.getInstance();
		List<DsApiCategory> categories = cache.getCategories();
		// A null list leaves the container empty.
		if (categories != null) {
			for (DsApiCategory category : categories) {
				// attachToParent is true, so every row is added to listLayout as it is inflated.
				SubmitCategoryItemBinding itemBinding = SubmitCategoryItemBinding.inflate(LayoutInflater.from(getContext()), binding.listLayout, true);
				itemBinding.setCategory(category);
				itemBinding.setFragment(this);
				// Checked state comes from the cache, so a rebuild keeps the current selection.
				itemBinding.checkBox.setChecked(cache.isSelected(category));
			}
		}
	}

	private void onCategoriesFailed(Object response) {
		Log.e("SubmitCategoriesFragment", "onError: response: " + response);
		// On failure no rows remain, not even earlier ones.
		binding.listLayout.removeAllViews();
	}

	/** A row's checkbox changed (bound in item_submit_category_list). */
	public void setCategorySelected(long categoryId, boolean selected) {
		// The cache change reaches observeSelection, which re-checks whether Done is enabled.
		CategoryCache.getInstance().setSelected(categoryId, selected);
	}

	@Override
	protected ItemInfo getMenuItemInfo() {
		// Done is disabled only when categories are required and none is selected.
		boolean valid = PostSubmitRules.getCategorizeOption() != DsApiEnums.AllowOrRequireEnum.Required
				|| !CategoryCache.getInstance().getSelectedIds().isEmpty();
		// For example, Required with selected ids {} gives false, and Required with {4} gives
		// true.
		return new ItemInfo(R.id.menu_submit_done, valid);
	}
}
