/*
 * Pairs a LinearLayout root with the post title and description TextViews, found by id.
 * setVariable routes the two ids to setTitle and setDescription, which only store the strings.
 * invalidateAll and executeBindings set and clear the single dirty bit 0x4 without writing to any
 * view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.intel.sharehub.R;

/**
 * SharePostPreviewNoImageBinding for a post title and description found by id. Title goes to valueText and
 * description to labelText.
 */
public class SharePostPreviewNoImageBindingImpl extends SharePostPreviewNoImageBinding {

    @Nullable
    private static final IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIdMap;

    static {
        viewIdMap = new SparseIntArray();
        // Title goes in slot 1 and description in slot 2. Slot 0 is the root, found by tag, so
        // mapBindings gets three slots.
        viewIdMap.put(R.id.post_title, 1);
        viewIdMap.put(R.id.post_description, 2);
    }

    @NonNull
    private final LinearLayout rootLayout;

    private long dirtyFlags = -1L;

    public SharePostPreviewNoImageBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includedLayouts, viewIdMap));
    }

    private SharePostPreviewNoImageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 then slot 1 follows the superclass constructor order.
        super(bindingComponent, root, 0
                , (TextView) bindings[2]
                , (TextView) bindings[1]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the root's tag once mapping has found it.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // hasPendingBindings stays true from here until executeBindings clears the bit.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 57 is description and 74 is title. Any other id returns false.
        if (57 == variableId) {
            setDescription((String) variable);
        } else if (74 == variableId) {
            setTitle((String) variable);
        } else {
            variableSet = false;
        }
        // true tells the caller the id was taken. For example, setVariable(74, "Hello") stores
        // "Hello" and returns true, while setVariable(1, x) returns false.
        return variableSet;
    }

    public void setTitle(@Nullable String title) {
        // No dirty bit or rebind request follows, so this call schedules nothing.
        this.valueText = title;
    }

    public void setDescription(@Nullable String description) {
        this.labelText = description;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }
}
