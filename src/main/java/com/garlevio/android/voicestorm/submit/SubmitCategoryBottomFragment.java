/*
 * Works on the activity-scoped SubmitCategoriesViewModel, which is the same instance that other
 * fragments of the activity obtain, so the selection state is shared. The adapter shows sections
 * in bottom-sheet state, and a section click goes to onSeeAll. The icon calls reset() and the
 * action button calls clearAll(); each then dismisses the sheet.
 */
package com.garlevio.android.voicestorm.submit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.android.voicestorm.fragment.BaseBottomSheetDialogFragment;

import app.adapter.CategoryAdapter;
import app.adapter.ExpandableItemAdapter;
import app.databinding.SubmitCategoryBottomBinding;
import app.ui.BundleBuilder;
import app.viewmodel.SubmitCategoriesViewModel;

/**
 * Manager submit flow: a bottom sheet with a preview of each category section. A section's
 * "see all" hands its title to the callback (which opens the full category list); the confirm
 * button keeps the selection made here.
 */
public class SubmitCategoryBottomFragment extends BaseBottomSheetDialogFragment {
    public static final String FRAGMENT_TAG = SubmitCategoryBottomFragment.class.getName() + ".FRAGMENT_TAG";
    /**
     * Key of the Parcelable callback in the fragment arguments, which the fragment manager keeps
     * across recreation.
     */
    private static final String KEY_CALLBACK = "com.garlevio.android.voicestorm.Callback";

    private SubmitCategoriesViewModel viewModel;

    public static SubmitCategoryBottomFragment newInstance(Callback callback) {
        SubmitCategoryBottomFragment fragment = new SubmitCategoryBottomFragment();
        fragment.setArguments(BundleBuilder.create().putParcelable(KEY_CALLBACK, callback).getBundle());
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireActivity is valid here because onCreate runs while the fragment is attached.
        viewModel = ViewModelProviders.of(requireActivity()).get(SubmitCategoriesViewModel.class);
        // Runs on every creation of the sheet, including recreation.
        viewModel.initSelections();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        SubmitCategoryBottomBinding binding = SubmitCategoryBottomBinding.inflate(inflater, container, false);
        // The adapter reads its sections and selection state from the shared view model.
        CategoryAdapter adapter = new CategoryAdapter(getContext(), viewModel);
        adapter.setDisplayState(ExpandableItemAdapter.DisplayState.BOTTOM_CATEGORY_STATE);
        adapter.setCategoryClickListener(this::onSeeAll);
        binding.list.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.list.setAdapter(adapter);
        // reset() runs before dismiss, so its effect is done by the time the sheet closes.
        binding.icon.setOnClickListener(v -> {
            viewModel.reset();
            dismiss();
        });
        binding.actionButton.setOnClickListener(v -> {
            viewModel.clearAll();
            dismiss();
        });
        return binding.getRoot();
    }

    private void onSeeAll(String categoryTitle) {
        // Without arguments or a stored callback, the sheet just closes.
        Callback callback = getArguments() != null ? getArguments().getParcelable(KEY_CALLBACK) : null;
        if (callback != null) {
            callback.dispatch(getActivity(), categoryTitle);
        }
        // Dismisses in every case, after any dispatch.
        dismiss();
    }
}
