/*
 * Screen for choosing post targets: a searchable list backed by TargetListAdapter over
 * targetsViewModel, where picking an id opens the sub-target screen. onViewCreated builds the
 * adapter before bindTargetList and setupListeners, since both use it. The searchFocused flag, set
 * by focus changes on the search field, decides what home, Done and back do. In search mode they
 * only leave search; otherwise the fragment removes itself and navigates back, and home also
 * discards the view model's changes.
 */
package com.garlevio.android.voicestorm.submit;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapter.TargetListAdapter;

import com.garlevio.android.voicestorm.submit.base.BaseSubmitFragment;
import com.intel.sharehub.R;

public class SubmitTargetsFragment extends SubmitTargetBaseFragment {
    public static final String SUBMIT_TARGETS_TAG = SubmitTargetsFragment.class.getName() + ".FRAGMENT_TAG";

    private TargetListAdapter adapter;
    /**
     * True while the search field has focus; set in onSearchFocusChanged and reset when
     * navigateBack leaves search mode.
     */
    private boolean searchFocused = false;

    private void navigateToSubTarget(long targetId) {
        // Reuses the sub-target fragment already registered under its tag, or creates a new one.
        SubmitSubTargetFragment targetFragment =
                (SubmitSubTargetFragment) (getFragmentManager().findFragmentByTag(SubmitSubTargetFragment.FRAGMENT_TAG_KEY) != null ? getFragmentManager().findFragmentByTag(SubmitSubTargetFragment.FRAGMENT_TAG_KEY) :
                        SubmitSubTargetFragment.newInstance());
        // The parent target is selected in the view model before the sub-target fragment is shown.
        targetsViewModel.selectParentTarget(targetId);
        showFragment(SubmitSubTargetFragment.FRAGMENT_TAG_KEY, () -> targetFragment);
    }

    private void onClearClicked(View view) {
        binding.searchInput.setText("");
        adapter.showAll();
        // Moving focus to the holder takes it off the search field before the keyboard is hidden.
        binding.focusHolder.requestFocus();
        getHostActivity().hideKeyboard(null);
    }

    private void onSearchFocusChanged(View view, boolean hasFocus) {
        // Gaining focus enters search mode and shows the clear button. Losing focus hides the
        // button, restores the full list and leaves search mode.
        if (hasFocus) {
            binding.clearSearchButton.setVisibility(View.VISIBLE);
            adapter.search(null);
            this.searchFocused = true;
        } else {
            binding.clearSearchButton.setVisibility(View.GONE);
            adapter.showAll();
            this.searchFocused = false;
        }
    }

    public static SubmitTargetsFragment newInstance(String backFragmentTag) {
        Bundle args = new Bundle();
        // The back tag travels in the arguments bundle under BACK_FRAGMENT_TAG.
        args.putString("BACK_FRAGMENT_TAG", backFragmentTag);
        SubmitTargetsFragment fragment = new SubmitTargetsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void setupListeners() {
        binding.clearSearchButton.setOnClickListener(this::onClearClicked);
        binding.searchInput.setOnFocusChangeListener(this::onSearchFocusChanged);
        binding.searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit re-runs the adapter search with the field's full current text.
                String text = s.toString();
                adapter.search(text);
            }
        });
    }

    @Override
    protected BaseSubmitFragment.ItemInfo getMenuItemInfo() {
        return new BaseSubmitFragment.ItemInfo(R.id.menu_submit_done, true);
    }

    @Override
    protected void bindTargetList() {
        super.bindTargetList();
        targetsViewModel.loadTargets();
        // A one-element array lets the lambdas below share a mutable position. The position
        // listener writes it, and the expansion listener scrolls to the last value written, not to
        // the position it receives.
        final int[] currentPosition = new int[1];
        adapter.showAll();
        adapter.setPositionListener((position) -> currentPosition[0] = position);
        adapter.setExpansionListener((offset, position) -> binding.targetList.smoothScrollToPosition(currentPosition[0]));
        adapter.setIdSelectListener((id) -> navigateToSubTarget(id));
        binding.targetList.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.targetList.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home discards pending changes unless it only leaves search mode, and then falls
                // through to the same back navigation as Done. Done keeps the changes.
                if (!searchFocused) {
                    targetsViewModel.discardChanges();
                }
                // fall through
            case R.id.menu_submit_done:
                navigateBack();
                return true;
        }
        // Any other menu item is left to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter must exist before bindTargetList, which calls showAll and sets listeners on
        // it.
        adapter = new TargetListAdapter(getContext(), targetsViewModel);
        bindTargetList();
        setupListeners();
    }

    @Override
    public void navigateBack() {
        // The search text is cleared in both branches.
        binding.searchInput.setText(null);
        if (!searchFocused) {
            // Outside search mode the fragment removes itself from the activity's fragment manager
            // before the superclass navigation runs.
            getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
            super.navigateBack();
        }
        else {
            // In search mode back only leaves search and the fragment stays: focus moves off the
            // field, the full list returns, the keyboard is hidden and the flag is reset.
            binding.searchInput.setText("");
            binding.focusHolder.requestFocus();
            adapter.showAll();
            getHostActivity().hideKeyboard(null);
            this.searchFocused = false;
        }
    }
}
