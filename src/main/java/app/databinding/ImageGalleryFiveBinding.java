/*
 * Binds a gallery layout inside a ConstraintLayout, exposing its five ImageViews, an overlay View
 * and a DsTextView through ImageGalleryBinding. mapBindings fills an 8-slot array from
 * sViewsWithIds. The private constructor passes slots 5, 1, 4, 6, 2, 7 and 3 to the superclass in
 * its parameter order. No data is bound, so the dirty flags only record whether a rebind is
 * pending.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

public class ImageGalleryFiveBinding extends ImageGalleryBinding {

    private static final IncludedLayouts includedLayouts = null;
    /**
     * Slot numbers index the array from mapBindings. R.id.image_gallery_five_fifth lands in slot
     * 5, which is the first view given to the superclass, so a changed slot here needs the
     * matching cast below.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private final ConstraintLayout rootLayout;
    /**
     * Starts at -1, becomes 1 through invalidateAll in the constructor, and 0 after
     * executeBindings.
     */
    private long dirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.image_gallery_five_first, 1);
        sViewsWithIds.put(R.id.image_gallery_five_second, 2);
        sViewsWithIds.put(R.id.image_gallery_five_third, 3);
        sViewsWithIds.put(R.id.image_gallery_five_fourth, 4);
        sViewsWithIds.put(R.id.image_gallery_five_fifth, 5);
        sViewsWithIds.put(R.id.image_gallery_five_layer, 6);
        sViewsWithIds.put(R.id.image_gallery_five_text, 7);
    }

    public ImageGalleryFiveBinding(
        DataBindingComponent bindingComponent,
        View root
    ) {
        // 8 slots: the root at index 0 plus the seven ids registered above.
        this(
            bindingComponent,
            root,
            ViewDataBinding.mapBindings(bindingComponent, root, 8, includedLayouts, sViewsWithIds)
        );
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        this.requestRebind();
    }

    private ImageGalleryFiveBinding(
        DataBindingComponent bindingComponent,
        View root,
        Object[] bindings
    ) {
        // Five ImageView arguments sit among the others, so a swapped slot would still compile but
        // wire the wrong image; the order must match the superclass parameters.
        super(
            bindingComponent,
            root,
            0,
            (ImageView) bindings[5],
            (ImageView) bindings[1],
            (ImageView) bindings[4],
            (View) bindings[6],
            (ImageView) bindings[2],
            (DsTextView) bindings[7],
            (ImageView) bindings[3]
        );
        ConstraintLayout layout = (ConstraintLayout) bindings[0];
        this.rootLayout = layout;
        // Clears the root's marker tag; setRootTag then links the root view back to this binding.
        rootLayout.setTag(null);
        this.setRootTag(root);
        invalidateAll();
    }

    public boolean setVariable(int variableId, Object variable) {
        // Reports every variable id as set without storing the value.
        return true;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
