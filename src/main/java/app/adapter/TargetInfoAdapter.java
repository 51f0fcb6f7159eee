/*
 * Lists the child targets of one selected target as checkable rows, with targets and selections
 * held in TargetPickerViewModel. setSelectedId picks the parent, reloads its children and redraws
 * the list; the constructor calls it with the view model's current selected id. Tapping a row
 * whose target has children of its own reports that target's id through the inherited
 * IdSelectListener, while tapping a leaf row toggles its checkbox and records the selection in the
 * view model.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.widget.CompoundButtonCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.dsapi.v1.type.DsApiTargetInfoOverview;

import java.util.ArrayList;
import java.util.List;

import app.databinding.SubmitTargetListItemBinding;

import app.util.ViewUtils;

import app.viewmodel.TargetPickerViewModel;

public class TargetInfoAdapter extends ExpandableItemAdapter {
    /* embedded view holder */
    class TargetInfoViewHolder extends RecyclerView.ViewHolder {
        SubmitTargetListItemBinding binding;

        public TargetInfoViewHolder(SubmitTargetListItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;

            // The tint is set once per holder here, since the same holder is reused for many
            // targets.
            CompoundButtonCompat.setButtonTintList(binding.targetCheckBox, ViewUtils.createCheckedColorStateList(binding.getRoot().getContext(), VoiceStormApp.instance.getThemeColor()));
        }

        /**
         * A row tap flips the checkbox and writes the same new state to the view model, keeping
         * the two in step.
         */
        private void toggleTarget(DsApiTargetInfoOverview target, View view) {
            boolean initialState = binding.targetCheckBox.isChecked();
            binding.targetCheckBox.setChecked(!initialState);
            viewModel.setTargetSelected(target, !initialState);
        }

        public void bind(DsApiTargetInfoOverview target) {
            binding.setTargetInfo(target);
            binding.setViewModel(viewModel);
            // The layout receives the parent target's id along with the target itself.
            binding.setTargetId(selectedId);
            binding.targetSubtitleText.setTextColor(VoiceStormApp.instance.getThemeColor());

            // A target with children only reports its id, and only when an id listener is set;
            // otherwise its row ignores taps.
            if (viewModel.hasChildTargets(target.id)) {
                if (idSelectListener != null)
                    binding.getRoot().setOnClickListener(v -> notifyTargetClick(target, v));
                else
                    binding.getRoot().setOnClickListener(null);
            } else {
                binding.getRoot().setOnClickListener(v -> toggleTarget(target, v));
                // A tap on the checkbox itself has already flipped it, so its current state is
                // recorded as it is rather than inverted.
                binding.targetCheckBox.setOnClickListener(v -> onCheckChanged(target, v));
            }
        }

        private void notifyTargetClick(DsApiTargetInfoOverview targetInfo, View view) {
            idSelectListener.onIdSelected(targetInfo.id);
        }

        private void onCheckChanged(DsApiTargetInfoOverview target, View view) {
            viewModel.setTargetSelected(target, binding.targetCheckBox.isChecked());
        }
    }

    private TargetPickerViewModel viewModel;
    private List<DsApiTargetInfoOverview> targets;
    /**
     * This private field hides the inherited context; the constructor and onCreateViewHolder both
     * use this one.
     */
    private Context context;
    /**
     * Id of the parent whose children are listed; it is also passed to each row's binding.
     */
    private long selectedId;

    public TargetInfoAdapter(Context context, TargetPickerViewModel viewModel) {
        this.context = context;
        this.viewModel = viewModel;
        setSelectedId(viewModel.getSelectedTargetId());
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TargetInfoViewHolder) {
            TargetInfoViewHolder targetInfoViewHolder = (TargetInfoViewHolder) holder;
            targetInfoViewHolder.bind(targets.get(position));
        }
    }

    /**
     * An id of zero or below gives an empty list, e.g. 0 shows no rows while 42 loads
     * viewModel.getChildTargets(42). The display state is reset to full on every call, and the
     * whole list is redrawn.
     */
    public void setSelectedId(long selectedId) {
        this.selectedId = selectedId;
        displayState = DisplayState.FULL_STATE;

        if (selectedId > 0)
            targets = viewModel.getChildTargets(selectedId);
        else
            targets = new ArrayList<>();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return targets.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        SubmitTargetListItemBinding binding = SubmitTargetListItemBinding.inflate(LayoutInflater.from(context), parent, false);
        return new TargetInfoViewHolder(binding);
    }
}
