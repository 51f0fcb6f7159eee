/*
 * Binds a user, a divisions payload, a division name and a fragment to a profile divisions screen.
 * Each setter stores its value, sets its own dirty bit and requests a rebind. executeBindings then
 * runs only the view updates whose masks include a set bit. It feeds the divisions payload and the
 * user's divisions into the divisions view, and it routes selection changes back to the fragment
 * through a cached callback. The dirty bits are shared between the setters and executeBindings and
 * are accessed under the object's lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ui.BindingAdapters;

import com.garlevio.android.voicestorm.customviews.DivisionsView;
import com.garlevio.android.voicestorm.profile.edit.DivisionsFragment;
import com.garlevio.dsapi.v1.type.DsApiDivisions;
import com.garlevio.dsapi.v1.type.DsApiUser;
import com.garlevio.dscore.ui.components.DsTextView;

import java.util.List;

public class ProfileDivisionsBinding extends DivisionsBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Null because no view is located by ID here. mapBindings fills five slots, with the swipe
     * refresh layout in slot 0 and the subtitle in slot 4.
     */
    private static final SparseIntArray viewsWithIds = null;

    // views
    private final DsTextView subtitleText;
    // variables
    private ProfileDivisionsBinding.DivisionsSelectionCallback selectionCallback;
    /**
     * Bits are 1 for the user, 2 for the fragment, 4 for the division name, 8 for the divisions
     * and 16 for a full invalidation. Starting at -1 sets them all, so the first pass applies
     * every update.
     */
    private long dirtyFlags = -1L;

    public ProfileDivisionsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includes, viewsWithIds));
    }

    private ProfileDivisionsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (LinearLayout) bindings[1], (DsTextView) bindings[2], (DivisionsView) bindings[3], (SwipeRefreshLayout) bindings[0]);
        this.subtitleText = (DsTextView) bindings[4];
        subtitleText.setTag(null);
        this.rootLayout.setTag(null);
        this.titleText.setTag(null);
        this.divisionsView.setTag(null);
        this.refreshLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setDivisionName(String divisionName) {
        this.mDivisionName = divisionName;
        synchronized (this) {
            dirtyFlags |= 4L;
        }
        // 23 matches the setVariable branch for setDivisionName; likewise 24, 29 and 75 match the
        // other setters.
        notifyPropertyChanged(23);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 16L;
        }
        requestRebind();
    }

    @Override
    public void setDivisions(DsApiDivisions divisions) {
        this.mDivisions = divisions;
        synchronized (this) {
            dirtyFlags |= 8L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    public void setFragment(DivisionsFragment fragment) {
        this.mFragment = fragment;
        synchronized (this) {
            dirtyFlags |= 2L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    public void setUser(DsApiUser user) {
        this.mUser = user;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(75);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (75 == variableId) {
            setUser((DsApiUser) variable);
        } else if (29 == variableId) {
            setFragment((DivisionsFragment) variable);
        } else if (23 == variableId) {
            setDivisionName((String) variable);
        } else if (24 == variableId) {
            setDivisions((DsApiDivisions) variable);
        } else {
            // Any other ID returns false, telling the caller that this binding has no such
            // variable.
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        DsApiUser user = this.mUser;
        DivisionsFragment fragment = this.mFragment;
        String divisionName = this.mDivisionName;
        DsApiDivisions divisions = this.mDivisions;
        boolean viewChildDivisions = false;
        List userDivisions = null;
        String divisionsProfileDivisions = null;

        // Mask 25 is 16|8|1, so the user's divisions are re-read when the user, the divisions or
        // everything changed, because setDivisions below needs both values. For example, after
        // setUser alone the flags are 1: userDivisions is read but the inner mask-24 block is
        // skipped.
        if ((dirtyFlags & 25L) != 0L) {

            if (user != null) {
                // read user.divisions
                userDivisions = user.divisions;
            }

            // Mask 24 is 16|8: visibility and the prompt depend only on the divisions payload.
            // When this block is skipped, the default false and null values are never applied,
            // because the matching write below uses the same mask.
            if ((dirtyFlags & 24L) != 0L) {

                // read DivisionsView.shouldShowDivisions(divisions)
                viewChildDivisions = DivisionsView.shouldShowDivisions(divisions);

                if (divisions != null) {
                    // read divisions.prompt
                    divisionsProfileDivisions = divisions.prompt;
                }
            }
        }

        // fragment != null
        boolean currentFragmentNotNull = false;
        // Mask 18 is 16|2 and tracks fragment changes. A null fragment leaves the callback null,
        // and setSelectionCallback then installs that null.
        if ((dirtyFlags & 18L) != 0L) {
            currentFragmentNotNull = (fragment) != (null);
        }
        // fragment != null ? selectionCallback.withFragment(fragment) : null
        DivisionsSelectionCallback currentFragmentSelectionCallbackCurrentFragmentI = null;
        if (currentFragmentNotNull) {

            if (selectionCallback == null) {
                selectionCallback = new DivisionsSelectionCallback();
            }
            currentFragmentSelectionCallbackCurrentFragmentI = selectionCallback.withFragment(fragment);
        }
        // divisionName != null
        boolean divisionNameNotNull = false;
        // Mask 20 is 16|4. For example, setDivisionName(null) sets flags to 4, which clears the
        // subtitle text and hides the view.
        if ((dirtyFlags & 20L) != 0L) {
            divisionNameNotNull = (divisionName) != (null);
        }

        if ((dirtyFlags & 20L) != 0L) {
            TextViewBindingAdapter.setText(this.subtitleText, divisionName);
            BindingAdapters.setVisible(subtitleText, divisionNameNotNull);
        }
        if ((dirtyFlags & 24L) != 0L) {
            BindingAdapters.setVisible(rootLayout, viewChildDivisions);
            TextViewBindingAdapter.setText(this.titleText, divisionsProfileDivisions);
        }
        if ((dirtyFlags & 18L) != 0L) {
            DivisionsView.setSelectionCallback(this.divisionsView, currentFragmentSelectionCallbackCurrentFragmentI);
        }
        if ((dirtyFlags & 25L) != 0L) {
            // Passes the current mDivisions even when only the user changed, since both arguments
            // were read from the fields at the top of the pass.
            DivisionsView.setDivisions(this.divisionsView, divisions, userDivisions);
        }
    }
    // Listeners

    public static class DivisionsSelectionCallback implements DivisionsView.SelectionChangedListener {

        private DivisionsFragment fragment;

        @Override
        public void onSelectionChanged(boolean personal, String userDivision) {
            // Forwards the personal flag and the chosen division to the fragment, which
            // withFragment set to a non-null value on any instance it returned.
            fragment.updateEditState(personal, userDivision);
        }

        public ProfileDivisionsBinding.DivisionsSelectionCallback withFragment(DivisionsFragment fragment) {
            this.fragment = fragment;
            return fragment == null ? null : this;
        }
    }
}
