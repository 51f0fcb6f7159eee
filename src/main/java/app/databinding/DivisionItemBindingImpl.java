/*
 * Concrete binding for a division row: a LinearLayout root with a title text view and a checkbox.
 * Four variables arrive through setters or setVariable, and each one stores a value, sets its
 * dirty bit and requests a rebind. executeBindings then derives the row tag, the title text, the
 * checked state, and whether the checkbox is enabled and invisible, touching only the views whose
 * inputs changed. Bits 0x1, 0x2, 0x4 and 0x8 stand for division, highlighted, enabled and
 * selected; 0x10 stands for a full rebind; higher bits record which way a boolean test went.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.ui.BindingAdapters;

import com.garlevio.dsapi.v1.type.DsApiDivision;
import com.garlevio.dscore.ui.components.DsTextView;

public class DivisionItemBindingImpl extends DivisionItemBinding  {

    /**
     * No includes or id-only views; mapBindings finds all three views by their binding tags.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final LinearLayout mRoot;
    @NonNull
    private final DsTextView mTitle;
    @NonNull
    private final CheckBox mCheckBox;
    // all bits set: everything is dirty until the first rebind
    private long mDirtyFlags = -1L;

    public DivisionItemBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Slot 0 is the root, slot 1 the title and slot 2 the checkbox; the superclass receives
        // none of them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private DivisionItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
        );
        this.mRoot = (LinearLayout) bindings[0];
        this.mRoot.setTag(null);
        this.mTitle = (DsTextView) bindings[1];
        this.mTitle.setTag(null);
        this.mCheckBox = (CheckBox) bindings[2];
        this.mCheckBox.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 alone is enough to recompute everything, because every mask in
                // executeBindings includes it.
                mDirtyFlags = 0x10L;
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

    @SuppressWarnings("unchecked")
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable ids are 22 for division, 25 for highlighted, 64 for enabled and 38 for
        // selected; the Boolean values are unboxed by the boolean setters.
        if (22 == variableId) {
            setDivision((DsApiDivision) variable);
        }
        else if (25 == variableId) {
            setHighlighted((java.lang.Boolean) variable);
        }
        else if (64 == variableId) {
            setEnabled((java.lang.Boolean) variable);
        }
        else if (38 == variableId) {
            setSelected((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setDivision(@Nullable DsApiDivision Division) {
        this.mDivision = Division;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }
    @Override
    public void setHighlighted(boolean Highlighted) {
        // The highlighted value is kept in mShowSeparator and read back from there as highlighted
        // in executeBindings.
        this.mShowSeparator = Highlighted;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }
    @Override
    public void setEnabled(boolean Enabled) {
        // The enabled value is kept in mIsSelected and read back from there as enabled in
        // executeBindings.
        this.mIsSelected = Enabled;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(64);
        super.requestRebind();
    }
    @Override
    public void setSelected(boolean Selected) {
        // The selected value is kept in mIsDisabled and read back from there as selected in
        // executeBindings.
        this.mIsDisabled = Selected;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(38);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }




    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        DsApiDivision division = mDivision;
        boolean highlighted = mShowSeparator;
        boolean enabled = mIsSelected;
        boolean checkBoxEnabled = false;
        String divisionName = null;
        boolean selected = mIsDisabled;
        boolean notEnabled = false;
        boolean notSelected = false;
        boolean checkBoxInvisible = false;

        // Mask 0x11 means the division changed or a full rebind is pending.
        if ((dirtyFlags & 0x11L) != 0) {

                if (division != null) {
                    // read division.name
                    divisionName = division.name;
                }
        }
        // Mask 0x1a covers highlighted (0x2), selected (0x8) and a full rebind; bit 0x40 records
        // that highlighted was true and 0x20 that it was false.
        if ((dirtyFlags & 0x1aL) != 0) {
            if (highlighted) {
                    dirtyFlags |= 0x40L;
            }
            else {
                    dirtyFlags |= 0x20L;
            }
        }
        // Mask 0x1c covers enabled (0x4), selected and a full rebind; bit 0x100 records that
        // enabled is false and 0x80 that it is true.
        if ((dirtyFlags & 0x1cL) != 0) {

                // read !enabled
                notEnabled = !enabled;
            if (notEnabled) {
                    dirtyFlags |= 0x100L;
            }
            else {
                    dirtyFlags |= 0x80L;
            }
        }
        // !selected only matters when enabled is false, so it is computed only on the 0x100
        // branch.
        if ((dirtyFlags & 0x100L) != 0) {

                // read !selected
                notSelected = !selected;
        }
        // The checkbox is enabled only when highlighted and selected are both true; any other
        // combination disables it.
        if ((dirtyFlags & 0x1aL) != 0) {

                // read highlighted ? selected : false
                checkBoxEnabled = highlighted ? selected : false;
        }
        // Invisible only when enabled and selected are both false: enabled false with selected
        // false gives true, while enabled false with selected true gives false.
        if ((dirtyFlags & 0x1cL) != 0) {

                // read !enabled ? !selected : false
                checkBoxInvisible = notEnabled ? notSelected : false;
        }

        if ((dirtyFlags & 0x11L) != 0) {

            // The root carries the division object as its view tag, and a null division clears
            // that tag.
            this.mRoot.setTag(division);
            TextViewBindingAdapter.setText(this.mTitle, divisionName);
        }
        if ((dirtyFlags & 0x14L) != 0) {

            // The checked state follows enabled (stored in mIsSelected) and is rebound under mask
            // 0x14, meaning enabled changed or a full rebind is pending.
            CompoundButtonBindingAdapter.setChecked(this.mCheckBox, enabled);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            this.mCheckBox.setEnabled(checkBoxEnabled);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            BindingAdapters.setInvisible(this.mCheckBox, checkBoxInvisible);
        }
    }
}
