/*
 * Lists targets for the target picker in one of two modes kept in displayState. In full state, an
 * optional all-users row comes first when the view model allows it, followed by one expandable
 * block per target definition holding a checkable row for each of its targets. In search state,
 * each row shows one search result, a target paired with text. getItemCount, getItemViewType and
 * onCreateViewHolder agree on view types 0 (all users), 1 (definition block) and 2 (search
 * result); showAll and search switch modes, reload data from TargetPickerViewModel and redraw.
 * Selections go to the view model, and targets with children report their id through
 * IdSelectListener.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;
import androidx.core.widget.CompoundButtonCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.dsapi.v1.type.DsApiTargetDefPermissions;
import com.garlevio.dsapi.v1.type.DsApiTargetInfoOverview;
import com.intel.sharehub.R;

import java.util.List;

import app.databinding.ItemSubmitTargetBinding;
import app.databinding.SearchTargetItemBinding;
import app.databinding.SubmitCategoryBlockBinding;
import app.databinding.SubmitTargetListItemBinding;

import app.util.ViewUtils;

import app.viewmodel.TargetPickerViewModel;

public class TargetListAdapter extends ExpandableItemAdapter {
    /* embedded view holders */
    class AllUsersViewHolder extends RecyclerView.ViewHolder {
        ItemSubmitTargetBinding binding;

        public AllUsersViewHolder(ItemSubmitTargetBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            binding.setItem(viewModel);

            // The tint is applied once when the holder is created, because the holder is reused
            // across binds.
            CompoundButtonCompat.setButtonTintList(binding.checkBox, ViewUtils.createCheckedColorStateList(binding.getRoot().getContext(), VoiceStormApp.instance.getThemeColor()));
        }
    }

    class SearchResultViewHolder extends RecyclerView.ViewHolder {
        Context context;
        SearchTargetItemBinding binding;
        View root;

        public SearchResultViewHolder(SearchTargetItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            context = binding.getRoot().getContext();
            root = binding.getRoot();

            CompoundButtonCompat.setButtonTintList(binding.checkBox, ViewUtils.createCheckedColorStateList(binding.getRoot().getContext(), VoiceStormApp.instance.getThemeColor()));
            binding.detailText.setTextColor(VoiceStormApp.instance.getThemeColor());
        }

        /**
         * A row tap flips the checkbox and writes the new state to the view model.
         */
        private void toggleResult(DsApiTargetInfoOverview target, View view) {
            boolean initialState = binding.checkBox.isChecked();
            binding.checkBox.setChecked(!initialState);
            viewModel.setTargetSelected(target, !initialState);
        }

        /**
         * The result's text is passed to the layout next to the target, and the view model is set
         * as the row's target listener.
         */
        public void bind(DsApiTargetInfoOverview targetInfo, String searchText) {
            binding.setTargetInfo(targetInfo);
            binding.setSearchText(searchText);
            binding.setTargetListener(viewModel);

            root.setOnClickListener(v -> toggleResult(targetInfo, v));
            binding.checkBox.setOnClickListener(v -> onCheckChanged(targetInfo, v));
        }

        /**
         * A direct checkbox tap has already changed its state, so that state is recorded as it is
         * rather than inverted.
         */
        private void onCheckChanged(DsApiTargetInfoOverview target, View view) {
            viewModel.setTargetSelected(target, binding.checkBox.isChecked());
        }
    }

    class TargetPermissionsViewHolder extends RecyclerView.ViewHolder {
        Context context;
        SubmitCategoryBlockBinding binding;
        View root;

        public TargetPermissionsViewHolder(SubmitCategoryBlockBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            context = binding.getRoot().getContext();
            root = binding.getRoot();
        }

        private void toggleTarget(SubmitTargetListItemBinding binding, DsApiTargetInfoOverview target, View view) {
            boolean currentSelection = binding.targetCheckBox.isChecked();
            binding.targetCheckBox.setChecked(!currentSelection);
            viewModel.setTargetSelected(target, !currentSelection);
        }

        /**
         * Every bind opens the block and sets the chevron to 180 degrees, which onExpandClick
         * reads as open. The container is then emptied and refilled with one row per target,
         * because the holder may still hold another definition's rows.
         */
        public void bind(List<DsApiTargetInfoOverview> targetInfos, IdSelectListener idSelectListener) {
            binding.expandableLayout.setExpanded(true);
            binding.chevronImage.setRotation(180f);

            binding.categoryContainer.removeAllViews();

            for (DsApiTargetInfoOverview targetInfo : targetInfos) {
                SubmitTargetListItemBinding targetBinding = SubmitTargetListItemBinding.inflate(LayoutInflater.from(context), binding.categoryContainer, true);
                targetBinding.setTargetId(-1);
                targetBinding.setTargetInfo(targetInfo);
                targetBinding.setViewModel(viewModel);

                // Targets with children only report their id. The null check reads the adapter's
                // field while the click uses the listener parameter, and onBindViewHolder passes
                // that same field, so both refer to one listener.
                if (viewModel.hasChildTargets(targetInfo.id)) {
                    if (TargetListAdapter.this.idSelectListener == null)
                        targetBinding.getRoot().setOnClickListener(null);
                    else
                        targetBinding.getRoot().setOnClickListener(v -> notifyTargetClick(idSelectListener, targetInfo, v));
                } else {
                    targetBinding.getRoot().setOnClickListener(v -> toggleTarget(targetBinding, targetInfo, v));
                    targetBinding.targetCheckBox.setOnClickListener(v -> onCheckChanged(targetInfo, targetBinding, v));
                    // Only leaf rows get a tinted checkbox, since only they are selectable from
                    // this block.
                    CompoundButtonCompat.setButtonTintList(targetBinding.targetCheckBox, ViewUtils.createCheckedColorStateList(binding.getRoot().getContext(), VoiceStormApp.instance.getThemeColor()));
                }

                targetBinding.targetSubtitleText.setTextColor(VoiceStormApp.instance.getThemeColor());
            }

            binding.descriptionText.setVisibility(View.GONE);
        }

        /**
         * Static because it needs nothing from the holder, only the listener and the target's id.
         */
        private static void notifyTargetClick(IdSelectListener idSelectListener, DsApiTargetInfoOverview targetInfo, View view) {
            idSelectListener.onIdSelected(targetInfo.id);
        }

        private void onCheckChanged(DsApiTargetInfoOverview target, SubmitTargetListItemBinding targetBinding, View view) {
            viewModel.setTargetSelected(target, targetBinding.targetCheckBox.isChecked());
        }
    }

    /**
     * Target definitions shown in full state, one block each; they are reloaded by showAll.
     */
    private List<DsApiTargetDefPermissions> targets;
    /**
     * Null until the first search. getItemCount reads it only in search state, and search sets
     * both together.
     */
    private List<Pair<DsApiTargetInfoOverview, String>> searchResults;
    private TargetPickerViewModel viewModel;

    /**
     * Loads the definitions at once and starts in full state, so the list can show before any
     * search.
     */
    public TargetListAdapter(Context context, TargetPickerViewModel viewModel) {
        this.context = context;

        this.viewModel = viewModel;
        targets = viewModel.getTargetDefinitions();
        displayState = DisplayState.FULL_STATE;
    }

    @Override
    public int getItemCount() {
        switch (displayState) {
            case FULL_STATE:
                // With four definitions, the list has five rows when all users can be selected and
                // four when they cannot.
                return viewModel.canSelectAllUsers() ? targets.size() + 1 : targets.size();
            case SEARCH_STATE:
                return searchResults.size();
            // Any other state shows no rows, so the -1 from getItemViewType never reaches
            // onCreateViewHolder.
            default:
                return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = -1;

        switch (displayState) {
            case FULL_STATE:
                // Position 0 is the all-users row only when that row exists; otherwise every
                // full-state row is a definition block.
                viewType = (position == 0 && viewModel.canSelectAllUsers())? 0 : 1;
                break;
            case SEARCH_STATE:
                viewType = 2;
                break;
        }

        return viewType;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AllUsersViewHolder) {
            AllUsersViewHolder allUsersViewHolder = (AllUsersViewHolder) holder;
            allUsersViewHolder.binding.label.setText(context.getString(R.string.submit_all_user));
        }

        if (holder instanceof TargetPermissionsViewHolder) {
            TargetPermissionsViewHolder targetPermissionsViewHolder = (TargetPermissionsViewHolder) holder;
            targetPermissionsViewHolder.binding.setCategory(displayState);

            DsApiTargetDefPermissions target;
            // With the all-users row present, definitions start one position later, e.g. position
            // 3 reads targets.get(2).
            if (viewModel.canSelectAllUsers())
                target = targets.get(position - 1);
            else
                target = targets.get(position);

            // The block's rows come from the view model's targets for this definition, and its
            // header shows the definition name.
            targetPermissionsViewHolder.bind(viewModel.getTargetsForDefinition(target.targetDefinitionId), idSelectListener);
            targetPermissionsViewHolder.binding.countText.setText(target.targetDefinitionName);
            targetPermissionsViewHolder.binding.headerLayout.setOnClickListener(v -> onExpandClick(holder, position, v));
            targetPermissionsViewHolder.binding.expandableLayout.setOnExpansionUpdateListener(expansionListener);
        }

        if (holder instanceof SearchResultViewHolder) {
            Pair<DsApiTargetInfoOverview, String> result = searchResults.get(position);
            SearchResultViewHolder resultViewHolder = (SearchResultViewHolder) holder;
            resultViewHolder.bind(result.first, result.second);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;

        if (viewType == 1) {
            SubmitCategoryBlockBinding targetBinding = SubmitCategoryBlockBinding.inflate(LayoutInflater.from(context), parent, false);
            viewHolder = new TargetPermissionsViewHolder(targetBinding);
        } else if (viewType == 0) {
            ItemSubmitTargetBinding targetBinding = ItemSubmitTargetBinding.inflate(LayoutInflater.from(context), parent, false);
            viewHolder = new AllUsersViewHolder(targetBinding);
        } else if (viewType == 2) {
            SearchTargetItemBinding targetBinding = SearchTargetItemBinding.inflate(LayoutInflater.from(context), parent, false);
            viewHolder = new SearchResultViewHolder(targetBinding);
        } else {
            // Thrown for any unknown type, such as the -1 that getItemViewType gives outside full
            // and search states.
            throw new RuntimeException("there is no type that matches the type "
                    + viewType + " + make sure your using types correctly");
        }

        return viewHolder;
    }

    private void onExpandClick(RecyclerView.ViewHolder holder, int position, View view) {
        TargetPermissionsViewHolder cHolder = (TargetPermissionsViewHolder) holder;
        // A chevron at 0 degrees turns to 180 over 500 ms, and any other angle returns to 0,
        // matching the expand or collapse below.
        float rotation = cHolder.binding.chevronImage.getRotation() == 0f ? 180f : 0f;
        cHolder.binding.chevronImage.animate().rotation(rotation).setDuration(500).start();

        // The bind-time position is reported before the block changes its expansion.
        if (positionListener != null)
            positionListener.onPositionSelected(position);

        if (cHolder.binding.expandableLayout.isExpanded())
            cHolder.binding.expandableLayout.collapse();
        else
            cHolder.binding.expandableLayout.expand();
    }

    /**
     * Goes back to full state and reloads the definitions, so any change in the view model since
     * construction shows up.
     */
    public void showAll() {
        displayState = DisplayState.FULL_STATE;
        targets = viewModel.getTargetDefinitions();
        notifyDataSetChanged();
    }

    /**
     * Replaces the results with the view model's matches for the query and redraws every row as a
     * search result.
     */
    public void search(String searchQuery) {
        displayState = DisplayState.SEARCH_STATE;
        searchResults = viewModel.searchTargets(searchQuery);
        notifyDataSetChanged();
    }
}
