/*
 * Binds one category row, a checkbox beside a name label, to a DsApiCategory and a
 * SubmitCategoriesFragment. Setters and invalidateAll record dirty bits and request a rebind: 1
 * for the fragment, 2 for the category, 4 for a full rebind. executeBindings snapshots and clears
 * the bits, then pushes the name, selectability and indentation into the views. Check changes come
 * back through onCheckedChanged, which forwards the category id and new state to the fragment.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import app.callback.CheckedChangeListener;
import app.ui.BindingAdapters;
import app.util.Utilities;

import com.garlevio.android.voicestorm.submit.SubmitCategoriesFragment;
import com.garlevio.dsapi.v1.type.DsApiCategory;

public class SubmitCategoryItemBindingImpl extends SubmitCategoryItemBinding implements CheckedChangeListener.CheckedChangeHandler {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final ConstraintLayout mContainer;
    /**
     * Created once with this binding as handler and source id 1, and attached to the checkbox only
     * on a full rebind.
     */
    private final CompoundButton.OnCheckedChangeListener mCheckedListener;
    private long mDirtyFlags = -1L;

    public SubmitCategoryItemBindingImpl(DataBindingComponent component, View view) {
        this(component, view, ViewDataBinding.mapBindings(component, view, 3, sIncludes, sViewsWithIds));
    }

    private SubmitCategoryItemBindingImpl(DataBindingComponent component, View view, Object[] bindings) {
        // The checkbox sits in slot 2 and the label in slot 1 of the three-slot array; slot 0 is
        // the root.
        super(component, view, 0, (CheckBox) bindings[2], (AppCompatTextView) bindings[1]);
        this.checkBox.setTag(null);
        this.nameText.setTag(null);
        ConstraintLayout container = (ConstraintLayout) bindings[0];
        this.mContainer = container;
        container.setTag(null);
        this.setRootTag(view);
        this.mCheckedListener = new CheckedChangeListener(this, 1);
        this.invalidateAll();
    }

    @Override
    public final void onCheckedChanged(int sourceId, CompoundButton button, boolean checked) {
        // Reads both variables at click time, so whatever category and fragment are set then
        // receive the change.
        DsApiCategory category = this.category;
        SubmitCategoriesFragment fragment = this.fragment;
        boolean hasFragment;
        if (fragment != null) {
            hasFragment = true;
        } else {
            hasFragment = false;
        }

        // The change is dropped unless both a fragment and a category are set; the source id and
        // button are not used.
        if (hasFragment & category != null) {
            fragment.setCategorySelected(category.id, checked);
        }

    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Copying and clearing the bits under the lock means a setter called during binding marks
        // new work instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        DsApiCategory category = this.category;
        boolean selectable = false;
        String name;
        int textColor;
        int paddingStart;
        // bit 2 = category changed, bit 4 = full rebind
        if ((dirtyFlags & 6L) != 0L) {
            long parentCategoryId;
            if (category != null) {
                selectable = category.isUserSelectable;
                name = category.name;
                parentCategoryId = category.parentCategoryId;
            } else {
                parentCategoryId = 0L;
                name = null;
                selectable = false;
            }

            if ((dirtyFlags & 6L) != 0L) {
                if (selectable) {
                    dirtyFlags |= 64L;
                } else {
                    dirtyFlags |= 32L;
                }
            }

            // Selectable rows get one fixed color and the rest another; a null category takes the
            // non-selectable color, no name and no indent.
            if (selectable) {
                textColor = -570425344;
            } else {
                textColor = -556608814;
            }

            boolean isChild;
            // Only a positive parent id marks a child. For example, parentCategoryId 7 gives 16 dp
            // of start padding converted to pixels, while 0 or a negative id gives 0.
            if (0L < parentCategoryId) {
                isChild = true;
            } else {
                isChild = false;
            }

            if ((6L & dirtyFlags) != 0L) {
                if (isChild) {
                    dirtyFlags |= 16L;
                } else {
                    dirtyFlags |= 8L;
                }
            }

            // child categories are indented
            if (isChild) {
                paddingStart = Utilities.dpToPx(this.getRoot().getContext(), 16.0F);
            } else {
                paddingStart = 0;
            }
        } else {
            // When only the fragment changed (bit 1), these defaults are never applied, because
            // the view update below also needs bit 2 or 4.
            name = null;
            paddingStart = 0;
            textColor = 0;
        }

        if ((6L & dirtyFlags) != 0L) {
            BindingAdapters.setVisible(this.checkBox, selectable);
            ViewBindingAdapter.setPaddingStart(this.nameText, paddingStart);
            TextViewBindingAdapter.setText(this.nameText, name);
            this.nameText.setTextColor(textColor);
        }

        // Only a full rebind, such as the one from the constructor, installs the listener; later
        // category changes keep it.
        if ((dirtyFlags & 4L) != 0L) {
            CompoundButtonBindingAdapter.setListeners(this.checkBox, this.mCheckedListener, null);
        }

    }

    @Override
    public void setCategory(DsApiCategory category) {
        this.category = category;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }

        this.notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public void setFragment(SubmitCategoriesFragment fragment) {
        this.fragment = fragment;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs; bit 4 alone triggers every view update in executeBindings.
            this.mDirtyFlags = 4L;
        }

        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int fieldId, Object object, int changeId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Id 29 sets the fragment and id 11 the category, the same ids the setters pass to
        // notifyPropertyChanged; any other id returns false.
        if (29 == variableId) {
            this.setFragment((SubmitCategoriesFragment) value);
        } else {
            if (11 != variableId) {
                return false;
            }

            this.setCategory((DsApiCategory) value);
        }

        return true;
    }
}
