/*
 * Binds a drawer layout that holds an app bar, collapsing toolbar, tabs and a stub for an option
 * list, and applies one variable, a status bar color, to three views. setVariable or
 * setStatusBarColor stores the color, sets a dirty bit and asks for a rebind. executeBindings then
 * reads and clears the bits under a lock and paints the collapsing toolbar's scrim and the
 * backgrounds of the content container and toolbar. It also passes binding on to the stub's layout
 * once that layout has been inflated.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.intel.sharehub.R;

public class CommunityHeaderBinding extends ContentDrawerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slots 4 to 10 are found by these ids. Slots 0 to 3 hold views located without them, so
        // mapBindings needs an array of 11.
        sViewsWithIds.put(R.id.activity_appbar, 4);
        sViewsWithIds.put(R.id.activity_header_name, 5);
        sViewsWithIds.put(R.id.activity_community_logo, 6);
        sViewsWithIds.put(R.id.activity_tabs, 7);
        sViewsWithIds.put(R.id.container, 8);
        sViewsWithIds.put(R.id.action_bar_drop_shadow, 9);
        sViewsWithIds.put(R.id.profile_community_option_list, 10);
    }

    public CommunityHeaderBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private CommunityHeaderBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.view.View) bindings[9]
            , (com.google.android.material.appbar.AppBarLayout) bindings[4]
            , (com.garlevio.android.voicestorm.customlayouts.MyCollapsingToolbarLayout) bindings[1]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.FrameLayout) bindings[2]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[5]
            , (com.google.android.material.tabs.TabLayout) bindings[7]
            , (androidx.appcompat.widget.Toolbar) bindings[3]
            , (android.widget.FrameLayout) bindings[8]
            , (androidx.drawerlayout.widget.DrawerLayout) bindings[0]
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[10])
            );
        // Clears the tags read during mapping on the three views that receive the color and on the
        // root drawer.
        this.collapsingToolbar.setTag(null);
        this.contentContainer.setTag(null);
        this.toolbar.setTag(null);
        this.drawer.setTag(null);
        // Lets the stub proxy bind its layout against this binding once the stub is inflated.
        this.optionListStub.setContainingBinding(this);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 marks a full rebind. executeBindings tests 0x3, so this bit alone repaints
                // all three views.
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
        // 2 is the binding id of the status bar color variable
        if (2 == variableId) {
            // The cast throws ClassCastException if the value is not an Integer; null is passed on
            // as is.
            setStatusBarColor((Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setStatusBarColor(@Nullable Integer statusBarColor) {
        // The field is written before the lock. The dirty bit set under the lock is what makes
        // executeBindings read the new value.
        this.statusBarColor = statusBarColor;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of property id 2 before scheduling the rebind.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and then clearing under one lock means a setter called during this pass sets
            // its bit again and schedules another pass, so the change is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Integer statusBarColor = this.statusBarColor;

        // Runs when either bit is set, e.g. after setStatusBarColor alone: 0x1 & 0x3 = 0x1.
        // safeUnbox turns a null color into 0, so each view then gets a transparent ColorDrawable.
        if ((dirtyFlags & 0x3L) != 0) {
            this.collapsingToolbar.setContentScrim(androidx.databinding.adapters.Converters.convertColorToDrawable(androidx.databinding.ViewDataBinding.safeUnbox(statusBarColor)));
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.contentContainer, androidx.databinding.adapters.Converters.convertColorToDrawable(androidx.databinding.ViewDataBinding.safeUnbox(statusBarColor)));
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.toolbar, androidx.databinding.adapters.Converters.convertColorToDrawable(androidx.databinding.ViewDataBinding.safeUnbox(statusBarColor)));
        }
        // The stub's binding is null until the stub inflates, so the option list is bound only
        // from then on.
        if (optionListStub.getBinding() != null) {
            executeBindingsOn(optionListStub.getBinding());
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): statusBarColor
        flag 1 (0x2L): null
    flag mapping end*/
}
