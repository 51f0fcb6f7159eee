/*
 * Tag picker that draws one checkbox row per cached tag, each bound to the activity-scoped
 * TagPickerViewModel. Observers registered in onViewCreated rebuild the rows when tags arrive,
 * clear them when a load fails, and refresh the menu when the selection changes. The done item is
 * enabled when tags are optional or at least one is selected.
 */
package com.garlevio.android.voicestorm.submit;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;

import com.garlevio.android.voicestorm.submit.base.BaseSubmitFragment;
import com.garlevio.android.voicestorm.submit.base.SubmitListFragment;
import com.garlevio.android.voicestorm.submit.cache.PostTagCache;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPostTag;
import com.garlevio.dsapi.v1.type.DsApiPostTags;
import com.intel.sharehub.R;

import app.databinding.ItemSubmitTagsBinding;
import app.viewmodel.TagPickerViewModel;

import java.util.Collection;
import java.util.Set;

public class SubmitTagsFragment extends SubmitListFragment {
	public static final String FRAGMENT_TAG_KEY = SubmitTagsFragment.class.getName() + ".FRAGMENT_TAG";

	private TagPickerViewModel tagsViewModel;

	/**
	 * Logs the failed response and empties the list, so rows from an earlier load do not stay on
	 * screen.
	 */
	private void logTagsError(DsApiResponse response) {
		Log.e("SubmitTagsFragment", "onError: response: " + response);
		binding.listLayout.removeAllViews();
	}

	/**
	 * Rebuilds every row from the cache, not from the response argument; clearing first keeps
	 * repeated deliveries from duplicating rows, and a null tag collection leaves the list empty.
	 */
	private void renderTags(DsApiPostTags response) {
		binding.listLayout.removeAllViews();
		PostTagCache tagCache = PostTagCache.getInstance();
		Collection<DsApiPostTag> tags = tagCache.getTags();
		if (null != tags) {
			for (DsApiPostTag tag : tags) {
				// attachToParent is true, so inflation adds each row to listLayout itself.
				ItemSubmitTagsBinding tagBinding = ItemSubmitTagsBinding.inflate(LayoutInflater.from(getContext()), binding.listLayout, true);
				tagBinding.setPostTag(tag);
				tagBinding.setContact(tagsViewModel);
				// The initial checked state comes from the cache, not from the view model.
				tagBinding.selectBox.setChecked(tagCache.isTagSelected(tag));
			}
		}
	}

	@Override
	protected void onStateStopped() {
		super.onStateStopped();
		getHostActivity().setTitle(R.string.submit_tags);
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		tagsViewModel = ViewModelProviders.of(getActivity()).get(TagPickerViewModel.class);
	}

	@Override
	public void onViewCreated(final View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		PostTagCache.getInstance().observeTags(getLifecycle(), result -> onTagsUpdated((DsApiPostTags) result));
		PostTagCache.getInstance().observeErrors(getLifecycle(), result -> onTagsFailed((DsApiResponse) result));
		PostTagCache.getInstance().observeSelection(getLifecycle(), result -> onTagSelectionChanged((Set) result));

	}

	@Override
	protected ItemInfo getMenuItemInfo() {
		// For example, with tags Required and nothing selected, the done item is disabled; with
		// tags Allowed it is always enabled.
		boolean caseAllValid = (PostSubmitRules.getTagOption() != DsApiEnums.AllowOrRequireEnum.Required ||
				!PostTagCache.getInstance().getSelectedTags().isEmpty());

		return new ItemInfo(R.id.menu_submit_done, caseAllValid);
	}

	private void onTagsUpdated(DsApiPostTags response) {
		renderTags(response);
	}

	private void onTagsFailed(DsApiResponse response) {
		logTagsError(response);
	}

	private void onTagSelectionChanged(Set ignored) {
		invalidateMenu();
	}
}
