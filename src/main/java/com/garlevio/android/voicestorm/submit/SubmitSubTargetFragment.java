/*
 * Drills into one level of the target hierarchy: it lists targets in a TargetInfoAdapter, and
 * picking one highlights it and pushes it into the view model. Back pops a level and leaves the
 * fragment only once the depth reaches zero.
 */
package com.garlevio.android.voicestorm.submit;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapter.TargetInfoAdapter;

public class SubmitSubTargetFragment extends SubmitTargetBaseFragment {
	public static final String FRAGMENT_TAG_KEY = SubmitSubTargetFragment.class.getName() + ".FRAGMENT_TAG";

	private TargetInfoAdapter subTargetAdapter;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		bindTargetList();
		// Called after the base setup so the list is bound once the view exists; the hint is
		// hidden on this screen.
		binding.hintView.setVisibility(View.GONE);
	}

	@Override
	protected void bindTargetList() {
		super.bindTargetList();
		subTargetAdapter = new TargetInfoAdapter(getContext(), targetsViewModel);
		subTargetAdapter.setIdSelectListener(this::onSubTargetSelected);
		subTargetAdapter.setSelectedId(targetsViewModel.getCurrentTargetId());
		binding.targetList.setLayoutManager(new LinearLayoutManager(getContext()));
		binding.targetList.setAdapter(subTargetAdapter);
	}

	private void onSubTargetSelected(long targetId) {
		subTargetAdapter.setSelectedId(targetId);
		targetsViewModel.selectSubTarget(targetId);
	}

	@Override
	public void navigateBack() {
		binding.searchInput.setText(null);
		targetsViewModel.popSubTarget();
		if (targetsViewModel.getSubTargetDepth() == 0) {
			getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
			super.navigateBack();
		} else {
			subTargetAdapter.setSelectedId(targetsViewModel.getCurrentTargetId());
		}
	}

	public static SubmitSubTargetFragment newInstance() {
		SubmitSubTargetFragment fragment = new SubmitSubTargetFragment();

		return fragment;
	}

	@Override
	protected String getBackFragmentTag() {
		return SubmitTargetsFragment.SUBMIT_TARGETS_TAG;
	}
}
