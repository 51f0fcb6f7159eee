/*
 * Implements data binding for the SSO loading screen: a root ConstraintLayout with an included
 * login footer and four views found by ID, all handed to WebBrowserBinding. Static tables tell
 * mapBindings which of the six array slots each view fills. A dirty-flag word records pending
 * work, and invalidation, pending checks, lifecycle owner and binding execution are each passed on
 * to the footer binding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.dscore.ui.components.IconButton;
import com.garlevio.dscore.ui.components.LogoView;
import com.garlevio.dscore.ui.components.MultiDotLoadingView;
import com.intel.sharehub.R;

public class LoginSsoLoadingBinding extends WebBrowserBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final ConstraintLayout rootLayout;

    static {
        // There are six binding slots. Slot 0, the root, holds the include_login_footer layout at
        // index 1, which the constructor casts to LoginFooterBinding.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0, new String[] {"include_login_footer"}, new int[] {1}, new int[] {R.layout.include_login_footer});
        // Maps view IDs to array indices 2 to 5, which must match the indices cast in the private
        // constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.intel.sharehub.R.id.login_back, 2);
        sViewsWithIds.put(com.intel.sharehub.R.id.login_loading_sso_community_name, 3);
        sViewsWithIds.put(com.intel.sharehub.R.id.login_loading_sso_community_logo, 4);
        sViewsWithIds.put(com.intel.sharehub.R.id.login_loading_sso_community_loading, 5);
    }

    /**
     * Starts as -1 with every bit set, so the binding reports pending work even before
     * invalidateAll runs. Bit 0x1 marks a footer change and 0x2 marks a full invalidation.
     */
    private long mDirtyFlags = -1L;

    public LoginSsoLoadingBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private LoginSsoLoadingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 means one observed field, the footer at local ID 0, which
        // onFieldChange dispatches on.
        super(bindingComponent, root, 1
            , (IconButton) bindings[2]
            , (LoginFooterBinding) bindings[1]
            , (MultiDotLoadingView) bindings[5]
            , (LogoView) bindings[4]
            , (DsTextView) bindings[3]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the root tag that mapBindings read while it located the views.
        this.rootLayout.setTag(null);
        // Registers the footer as a child binding so that its changes propagate to this binding.
        setContainedBinding(this.loginFooter);

        // Associates this binding with the root view so it can later be looked up from that view.
        setRootTag(root);
        invalidateAll();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The footer's own pending state counts even when this binding's flags are clear.
        if (loginFooter.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public void invalidateAll() {
        synchronized(this) {
            // Assigning 0x2 replaces any footer bit already set, because a full invalidation
            // covers it.
            mDirtyFlags = 0x2L;
        }
        loginFooter.invalidateAll();
        requestRebind();
    }

    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        loginFooter.setLifecycleOwner(lifecycleOwner);
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onFooterChange((LoginFooterBinding) object, fieldId);
        }
        return false;
    }

    private boolean onFooterChange(LoginFooterBinding footer, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    // Footer field 0 changing marks bit 0x1 and returns true, which tells the
                    // caller a rebind is needed.
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are cleared under the lock before the footer rebinds, so a change arriving
            // during the rebind sets fresh bits.
            mDirtyFlags = 0;
        }
        executeBindingsOn(loginFooter);
    }
}
