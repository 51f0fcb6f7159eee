/*
 * Concrete binding for the share-more screen: it maps the root scroll view, a footer layout
 * holding an included share-top layout, a channel container and a suggestions button into a
 * bindings array. The included layout's binding is watched as local field 0, so its changes mark
 * this binding dirty, and each invalidate, rebind, pending check and lifecycle owner is passed on
 * to it. The fragment variable is stored but drives no expression.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.garlevio.android.voicestorm.customviews.DsButton;
import com.garlevio.android.voicestorm.sharepost.ShareMoreFragment;
import com.intel.sharehub.R;

public class ShareMoreBindingImpl extends ShareMoreBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Five slots; the include_share_top layout sits inside the view at slot 1 and its binding
        // goes to slot 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(1, new String[]{"include_share_top"}, new int[]{2}, new int[]{R.layout.include_share_top});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.share_channels_container, 3);
        sViewsWithIds.put(R.id.share_more_text_suggestions, 4);
    }

    private final ScrollView mRootScrollView;
    private long mDirtyFlags;

    public ShareMoreBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Local field 0 is the included header binding, the one field counted by the 1
                // passed to super.
                return this.onShareTopChanged((ForegroundImageViewBinding) object, fieldId);
            default:
                return false;
        }
    }


    @Override
    public void setFragment(ShareMoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 29: // fragment variable
                this.setFragment((ShareMoreFragment) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    private ShareMoreBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        super(bindingComponent, root, 1, (ForegroundImageViewBinding) bindings[2], (LinearLayout) bindings[3], (DsButton) bindings[4], (LinearLayout) bindings[1]);
        this.mDirtyFlags = -1L;
        // Makes this binding the include's container so the include's rebind requests go through
        // this binding.
        this.setContainedBinding(this.shareHeader);
        this.mRootScrollView = (ScrollView) bindings[0];
        this.mRootScrollView.setTag(null);
        this.footerLayout.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
        // The include keeps its own dirty flags, so its pending bindings are run here after this
        // binding's own are cleared.
        ViewDataBinding.executeBindingsOn(this.shareHeader);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 4L marks everything dirty; the include is invalidated too so both refresh in the
            // same pass.
            this.mDirtyFlags = 4L;
        }
        this.shareHeader.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        // Pending work in the include counts as pending here.
        return this.shareHeader.hasPendingBindings();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.shareHeader.setLifecycleOwner(lifecycleOwner);
    }

    private boolean onShareTopChanged(ForegroundImageViewBinding ShareHeader, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    // Bit 1L records that the header changed; returning true tells the framework
                    // to schedule a rebind.
                    this.mDirtyFlags |= 1L;
                    return true;
                }
            default:
                return false;
        }
    }
}
