/*
 * Uses the activity-scoped SubmitCategoriesViewModel, the same instance used by the bottom sheet.
 * The CategoryAdapter starts in full display state with the CATEGORY_TITLE_KEY argument as its
 * search query. Each edit of the search field restores full state and then searches any non-empty
 * text. Home calls reset() and Done calls clearAll(); both then call navigateBack().
 */
package com.garlevio.android.voicestorm.submit;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.garlevio.android.voicestorm.submit.base.BaseSubmitFragment;
import com.garlevio.android.voicestorm.submit.base.ManagerSubmitListFragment;
import com.intel.sharehub.R;

import app.adapter.CategoryAdapter;
import app.adapter.ExpandableItemAdapter;
import app.viewmodel.SubmitCategoriesViewModel;

/**
 * Manager submit flow: every category the manager may post to, in expandable sections (managed,
 * open), with a search. The section named by CATEGORY_TITLE_KEY starts expanded. Done keeps the
 * selection, home discards it.
 */
public class SubmitManagerCategoriesFragment extends ManagerSubmitListFragment {
    public static final String FRAGMENT_TAG = SubmitManagerCategoriesFragment.class.getName() + ".FRAGMENT_TAG";
    /**
     * Read in onViewCreated as the adapter's starting query; a missing key gives null.
     */
    public static final String CATEGORY_TITLE_KEY = "CATEGORY_TITLE_KEY";

    private SubmitCategoriesViewModel viewModel;
    private CategoryAdapter adapter;

    public static SubmitManagerCategoriesFragment newInstance() {
        return new SubmitManagerCategoriesFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity is non-null here because onCreate runs while the fragment is attached.
        viewModel = ViewModelProviders.of(getActivity()).get(SubmitCategoriesViewModel.class);
        viewModel.initSelections();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new CategoryAdapter(getContext(), viewModel);
        // The query is set before the display state is set.
        adapter.setSearchQuery(getSafeArguments().getString(CATEGORY_TITLE_KEY));
        adapter.setDisplayState(ExpandableItemAdapter.DisplayState.FULL_STATE);
        binding.targetList.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.targetList.setAdapter(adapter);

        binding.searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Full state is restored first, so every search starts from all categories. Typing
                // "ma" resets and then searches "ma"; deleting back to "" only resets.
                showAll();
                if (!TextUtils.isEmpty(s)) {
                    adapter.search(s.toString());
                }
            }
        });
        // Setting "" triggers afterTextChanged, which shows every category again.
        binding.clearSearchButton.setOnClickListener(v -> binding.searchInput.setText(""));
    }

    private void showAll() {
        adapter.setDisplayState(ExpandableItemAdapter.DisplayState.FULL_STATE);
        // A full refresh, because changing the display state can change every row.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected BaseSubmitFragment.ItemInfo getMenuItemInfo() {
        // Done is enabled here whatever is selected.
        return new BaseSubmitFragment.ItemInfo(R.id.menu_submit_done, true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // the changes made here are dropped; the next opening re-reads the caches
                viewModel.reset();
                navigateBack();
                return true;
            case R.id.menu_submit_done:
                // The view model call comes before navigateBack, so it completes before the
                // previous screen returns.
                viewModel.clearAll();
                navigateBack();
                return true;
        }
        // Other items, including those not handled above, go to the base class.
        return super.onOptionsItemSelected(item);
    }
}
