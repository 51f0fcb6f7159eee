/*
 * Binds a leaderboard screen: a swipe-to-refresh root, a container showing the user's own rank
 * name and last update, and a list. Storing an adapter sets bit 0x1 and requests a rebind, while a
 * full invalidate sets 0x2. executeBindings reads and clears both bits under a lock. It gives the
 * container a ripple background only on a full pass and hands the stored adapter to the list when
 * either bit is set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.leaderboard.LeaderBoardRankFragment;
import com.intel.sharehub.R;

import app.util.ViewUtils;

/**
 * Binds the leaderboard rank list. The variable with id 80 holds the adapter and is stored as
 * mViewModel.
 */
public class LeaderBoardRankBinding extends LeaderboardFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Only the name and last-update text views are found by id. The other slots, 0 to 2, hold
        // the refresh layout, container and list passed below, for 5 slots in total.
        sViewsWithIds.put(R.id.leaderboard_my_rank_name, 3);
        sViewsWithIds.put(R.id.leaderboard_my_rank_last_update, 4);
    }

    public LeaderBoardRankBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private LeaderBoardRankBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[1]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[4]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[0]
            );
        // Clears the mapping tags on the two views this class binds and on the root refresh
        // layout.
        this.container.setTag(null);
        this.recyclerView.setTag(null);
        this.refreshLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is the full-rebind flag, and it is the only bit that triggers the ripple
                // background.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 80 is the binding id of the adapter variable
        if (80 == variableId) {
            // A value of another type makes the cast throw. A null value is stored and, on the
            // next pass, removes the list's adapter.
            setViewModel((LeaderBoardRankFragment.UserRankAdapter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable LeaderBoardRankFragment.UserRankAdapter viewModel) {
        // Stored before the lock is taken. executeBindings reads it after copying the flags under
        // that lock.
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Property id 80 matches the id checked in setVariable.
        notifyPropertyChanged(80);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LeaderBoardRankFragment.UserRankAdapter viewModel = this.mViewModel;
        android.graphics.drawable.Drawable containerBackground = null;

        // Example: after setViewModel alone the flags are 0x1, so 0x1 & 0x2 = 0 and the background
        // is left as is. After invalidateAll, 0x2 is set, so a new ripple drawable is created and
        // applied.
        if ((dirtyFlags & 0x2L) != 0) {

                // read ViewUtils.createRippleDrawable()
                containerBackground = ViewUtils.createRippleDrawable();
        }
        if ((dirtyFlags & 0x2L) != 0) {

            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.container, containerBackground);
        }
        // Runs for either bit, since 0x1 & 0x3 and 0x2 & 0x3 are both non-zero, so a full pass
        // also reapplies the current adapter.
        if ((dirtyFlags & 0x3L) != 0) {

            this.recyclerView.setAdapter(viewModel);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
