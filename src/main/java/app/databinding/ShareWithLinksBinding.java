/*
 * Binds a home layout whose root nested scroll view holds a links container with two included
 * layouts, a quick-link view and a custom page view. Both includes are registered as contained
 * bindings. invalidateAll, hasPendingBindings, executeBindings and setLifecycleOwner fan out to
 * both, quick links first. Dirty bits are 0x1 for a quick-link change, 0x2 for a custom-page
 * change and 0x4 for a full invalidation. There are no expressions of its own, so a pass just
 * clears the bits and runs both children.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.intel.sharehub.R;

public class ShareWithLinksBinding extends MobileHomeBinding  {

    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewIds;
    static {
        // Four slots: the root in 0, the links container in 1, and the two includes in 2 and 3,
        // placed inside slot 1.
        includes = new ViewDataBinding.IncludedLayouts(4);
        includes.setIncludes(1
            , new String[] {"view_quick_link", "view_custom_page"}
            , new int[] {2, 3}
            , new int[] {R.layout.view_quick_link, R.layout.view_custom_page});
        // There are no plain views mapped by id, so only the root, the container and the includes
        // are captured.
        viewIds = null;
    }
    private long mDirtyFlags = -1L;
    private final LinearLayout linksContainer;

    public ShareWithLinksBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includes, viewIds));
    }
    private ShareWithLinksBinding(DataBindingComponent bindingComponent, View root,
                            Object[] bindings) {
        // Two local fields: 0 watches quickLinks and 1 watches customPage, matching the
        // onFieldChange switch.
        super(bindingComponent, root, 2
            , (androidx.core.widget.NestedScrollView) bindings[0]
            , (CustomPageViewBinding) bindings[3]
            , (QuickLinkViewBinding) bindings[2]
            );
        this.homeScroll.setTag(null);
        setContainedBinding(this.customPage);
        setContainedBinding(this.quickLinks);
        this.linksContainer = (android.widget.LinearLayout) bindings[1];
        this.linksContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        // Each child keeps its own flags and must be invalidated explicitly; invalidating only
        // this binding would leave the included views stale.
        quickLinks.invalidateAll();
        customPage.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Returns true at the first binding with pending work, checking the local flags first,
        // then quick links, then the custom page.
        if (quickLinks.hasPendingBindings()) {
            return true;
        }
        if (customPage.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // The cast type must match the binding registered at that local index, or the cast
                // fails at run time.
                return onChangeQuickLinkView((QuickLinkViewBinding) object, fieldId);
            case 1 :
                return onChangeCustomPageView((CustomPageViewBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeQuickLinkView(QuickLinkViewBinding QuickLinkView, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // The bit stays set until executeBindings clears it, keeping
                    // hasPendingBindings true in the meantime.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCustomPageView(CustomPageViewBinding CustomPageView, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Runs each child's own binding pass so its views update in the same pass as this one.
        executeBindingsOn(quickLinks);
        executeBindingsOn(customPage);
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Each child gets the same owner as this binding.
        quickLinks.setLifecycleOwner(lifecycleOwner);
        customPage.setLifecycleOwner(lifecycleOwner);
    }
}
