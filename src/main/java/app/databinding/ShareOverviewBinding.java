/*
 * Binds one entry of the share overview card, a CardView whose content includes a statistics
 * banner bound by its own PostStatisticsBinding. executeBindings takes and clears the dirty bits
 * under a lock, sets the visibility of three sections from the ShareListType, widens the like
 * checkbox's touch area on a full pass, and always runs the header's pending bindings.
 * invalidateAll, hasPendingBindings and setLifecycleOwner each reach into the header as well,
 * keeping the two bindings in step.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import app.social.sharing.ShareListType;
import app.ui.BindingAdapters;

import com.garlevio.android.voicestorm.customviews.DsApiCheckBox;
import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

/**
 * ShareOverviewItemBinding implementation in which a ShareListType view model chooses which sections show.
 * Dirty bits: 1 means the included header changed, 2 means the view model was set, and 4 marks the
 * initial or invalidate-all pass.
 */
public class ShareOverviewBinding extends ShareOverviewItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final CardView mboundView0;
    @NonNull
    private final LinearLayout mboundView1;
    private long mDirtyFlags = -1L;

    static {
        // Eleven slots: the banner include sits at slot 6 inside the view at slot 1, ids map to
        // slots 7 to 10, and slots 0 to 5 come from the layout's binding tags, which the
        // constructor clears.
        sIncludes = new IncludedLayouts(11);
        sIncludes.setIncludes(1, new String[]{"include_statistics_banner"}, new int[]{6}, new int[]{R.layout.include_statistics_banner});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.shares_overview_item_title, 7);
        sViewsWithIds.put(R.id.shares_overview_list_recycler, 8);
        sViewsWithIds.put(R.id.shares_overview_item_schedule_time, 9);
        sViewsWithIds.put(R.id.shares_overview_item_schedule_edit, 10);
    }

    public ShareOverviewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private ShareOverviewBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        // One observed local field, the header at index 0; the slots are passed in the
        // superclass's parameter order, not in slot order.
        super(bindingComponent, root, 1, (PostStatisticsBinding) bindings[6], (LinearLayout) bindings[5], (ImageButton) bindings[10], (ImageButton) bindings[9], (DsApiCheckBox) bindings[4], (LinearLayout) bindings[3], (DsTextView) bindings[2], (DsTextView) bindings[7], (RecyclerView) bindings[8]);
        // Registers the header as a child binding so that its changes reach onFieldChange with
        // localFieldID 0.
        this.setContainedBinding(this.header);
        this.mboundView0 = (CardView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.container.setTag(null);
        this.likeCheckBox.setTag(null);
        this.actionsContainer.setTag(null);
        this.likeCount.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    protected boolean onFieldChange(int localFieldID, @Nullable Object object, int fieldID) {
        switch (localFieldID) {
            case 0:
                return this.onStatsChanged((PostStatisticsBinding) object, fieldID);
            default:
                return false;
        }
    }

    private boolean onStatsChanged(PostStatisticsBinding Stats, int fieldID) {
        // Only field id 0 of the header sets bit 1; other ids are ignored.
        if (fieldID == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void setViewModel(@Nullable ShareListType ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }
        this.notifyPropertyChanged(67);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        boolean viewModelInvisibleItemShareListScheduled = false;
        boolean viewModelVisibleItemShareListScheduled = false;
        boolean viewModelVisibleItemShareListShared = false;
        ShareListType viewModel = this.mViewModel;
        // Mask 6 is the view model bit or the full-pass bit. Tracing the values: SCHEDULED gives
        // container true, actions false and likeCount true; SHARED gives false, true, false; null
        // gives false, true, true.
        if ((dirtyFlags & 6L) != 0L) {
            viewModelVisibleItemShareListScheduled = viewModel != ShareListType.SCHEDULED;
            viewModelVisibleItemShareListShared = viewModel != ShareListType.SHARED;
            viewModelInvisibleItemShareListScheduled = viewModel == ShareListType.SCHEDULED;
        }
        if ((dirtyFlags & 6L) != 0L) {
            BindingAdapters.setVisible(this.container, viewModelInvisibleItemShareListScheduled);
            BindingAdapters.setVisible(this.actionsContainer, viewModelVisibleItemShareListScheduled);
            BindingAdapters.setVisible(this.likeCount, viewModelVisibleItemShareListShared);
        }
        if ((dirtyFlags & 4L) != 0L) {
            // Bit 4 is set only by invalidateAll, so the 40.0F touch expansion runs on the first
            // and each full pass, not on view model changes.
            BindingAdapters.expandTouchArea(this.likeCheckBox, 40.0F);
        }
        // Runs even when only bit 1 is set, which is how a header change reaches the banner; none
        // of this class's own views depend on bit 1.
        ViewDataBinding.executeBindingsOn(this.header);
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        return this.header.hasPendingBindings();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4L;
        }
        // Invalidates the header too, so a full pass also refreshes the banner; the earlier view
        // model bit is overwritten, but mask 6 still matches through bit 4.
        this.header.invalidateAll();
        this.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the header observes with the same lifecycle owner as this binding.
        this.header.setLifecycleOwner(lifecycleOwner);
    }

    public boolean setVariable(int variableID, @Nullable Object value) {
        boolean variableSet = true;
        // Only id 67, the one setViewModel also notifies with, is accepted; any other id returns
        // false.
        if (67 == variableID) {
            this.setViewModel((ShareListType) value);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
