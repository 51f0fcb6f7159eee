/*
 * Shared base for the target pickers. It holds the activity-scoped TargetPickerViewModel and shows
 * targets as removable outlined chip buttons in targetsContainer. Subclasses call bindTargetList
 * once the view exists; it draws the top-level targets and then redraws the selected targets on
 * each selection change, followed by a delayed scroll.
 */
package com.garlevio.android.voicestorm.submit;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProviders;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.submit.base.ManagerSubmitListFragment;
import com.garlevio.dsapi.v1.type.DsApiTargetInfoOverview;
import com.intel.sharehub.R;

import app.util.Utilities;
import app.util.ViewUtils;
import app.viewmodel.TargetPickerViewModel;

import java.util.List;
import java.util.Set;

public abstract class SubmitTargetBaseFragment extends ManagerSubmitListFragment {

	protected TargetPickerViewModel targetsViewModel;

	/**
	 * Each listener captures its own target, so a tap removes exactly the target its chip shows.
	 */
	private View.OnClickListener createRemoveListener(DsApiTargetInfoOverview targetInfo) {
		return (v) -> removeTarget(targetInfo, v);
	}

	private void removeTarget(DsApiTargetInfoOverview targetInfo, View v) {
		targetsViewModel.removeTarget(targetInfo, false);
	}

	/**
	 * Clears the container and adds one chip per target, with a close icon, an outline background,
	 * text in the theme colour, wrap-content width and a height of 26 dp converted to pixels.
	 */
	private void renderTargets(List<DsApiTargetInfoOverview> topLevelTargets) {
		binding.targetsContainer.removeAllViews();
		for (DsApiTargetInfoOverview target : topLevelTargets) {
			ViewUtils.ButtonBuilder builder = new ViewUtils.ButtonBuilder(getContext(), targetsViewModel.getTargetLabel(target));
			builder
					.setIconRes(R.drawable.ic_close_8dp)
					.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_outline))
					.setTextColor2(VoiceStormApp.instance.getThemeColor())
					.setOnClickListener(createRemoveListener(target))
			;
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, Utilities.dpToPx(getContext(), 26.0F));
			binding.targetsContainer.addView(builder.getButton(), params);
		}
	}

	/**
	 * Updates draw getSelectedTargets, whereas the first draw in bindTargetList uses
	 * getTopLevelTargets.
	 */
	private void onTargetsUpdated(Set targets) {
		renderTargets(targetsViewModel.getSelectedTargets());
		// The scroll is posted with a 500 ms delay through the view's message queue rather than
		// run at once.
		binding.targetScroll.postDelayed(this::scrollToTop, 500);
	}

	protected void bindTargetList() {
		renderTargets(targetsViewModel.getTopLevelTargets());
		// Observed on the view lifecycle, so chips are only redrawn while this view exists.
		targetsViewModel.getSelectedLive().observe(getViewLifecycleOwner(), this::onTargetsUpdated);
	}

	@Override
	protected void onStateStopped() {
		super.onStateStopped();
		// Moves focus to the title input after the base class has handled the state change.
		binding.titleInput.requestFocus();

		getHostActivity().setTitle(R.string.submit_targets);
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		targetsViewModel = ViewModelProviders.of(getActivity()).get(TargetPickerViewModel.class);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		binding.searchInput.setHint(R.string.submit_search_target_hint);
		binding.titleInput.setText(getContext().getString(R.string.submit_targets_title));

	}




	/**
	 * fullScroll with FOCUS_DOWN moves targetScroll to its far end, not its start.
	 */
	private void scrollToTop() {
		binding.targetScroll.fullScroll(View.FOCUS_DOWN);
	}




	@Override
	protected int getTitleResId() {
		return R.string.submit_targets;
	}
}
