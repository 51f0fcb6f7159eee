/*
 * Binds two strings, title and subtitle, to a preview layout by passing them to
 * BindingAdapters.loadWithSpinner for the left and right image views respectively. Each setter
 * records its value, marks a dirty bit and requests a rebind. executeBindings reloads only the
 * image whose bit, or the invalidate-all bit, is set. The dirty bits are read and written under
 * the object's lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ui.BindingAdapters;

import com.intel.sharehub.R;

public class SharePostPreviewDoubleImageBindingImpl extends SharePostPreviewDoubleImageBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * The image container, info container, title and description IDs take binding slots 3 to 6.
     * Slots 1 and 2 are the two image views and slot 0 is the root, seven slots in total.
     */
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.image_container, 3);
        viewsWithIds.put(R.id.post_info_container, 4);
        viewsWithIds.put(R.id.post_title, 5);
        viewsWithIds.put(R.id.post_description, 6);
    }

    // views
    private final ConstraintLayout rootLayout;
    /**
     * Bit 1 is the title, bit 2 the subtitle and bit 4 a full invalidation. Starting at -1 sets
     * every bit, so the first pass loads both images.
     */
    private long dirtyFlags = -1L;

    public SharePostPreviewDoubleImageBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includes, viewsWithIds));
    }

    private SharePostPreviewDoubleImageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (LinearLayout) bindings[3], (ImageView) bindings[1], (ImageView) bindings[2], (TextView) bindings[6], (LinearLayout) bindings[4], (TextView) bindings[5]);
        leftIcon.setTag(null);
        rightIcon.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setTitle(String title) {
        this.mTitle = title;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        // 74 must match the ID that setVariable routes to setTitle.
        notifyPropertyChanged(74);
        super.requestRebind();
    }

    @Override
    public void setSubtitle(String subtitle) {
        this.mSubtitle = subtitle;
        synchronized (this) {
            dirtyFlags |= 2L;
        }
        // 34 is the ID that setVariable routes to setSubtitle and must stay in step with it.
        notifyPropertyChanged(34);
        super.requestRebind();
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
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (74 == variableId) {
            setTitle((String) variable);
        } else if (34 == variableId) {
            setSubtitle((String) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        String title = this.mTitle;
        String subtitle = this.mSubtitle;
        // Mask 5 is the title bit plus invalidate-all. After setSubtitle alone the flags are 2, so
        // 2 & 5 is 0 and the left image is left alone, while 2 & 6 is non-zero and the right one
        // is reloaded.
        if ((dirtyFlags & 5L) != 0L) {
            BindingAdapters.loadWithSpinner(this.leftIcon, title);
        }
        if ((dirtyFlags & 6L) != 0L) {
            BindingAdapters.loadWithSpinner(this.rightIcon, subtitle);
        }
    }
}
