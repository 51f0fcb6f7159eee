/*
 * Binds a carousel post item whose root LinearLayout, thumbnail and title are handed to
 * CarouselPostBinding. It runs no data expressions, so a binding pass only clears a dirty bit.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.intel.sharehub.R;

public class PostCarouselItemBindingImpl extends CarouselPostBinding {

    @Nullable
    private static final IncludedLayouts sIncludedLayouts = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The thumbnail and title take slots 1 and 2 of a three-slot array. Slot 0 is the root,
        // which the constructor passes to the superclass as the container.
        sViewsWithIds.put(R.id.carousel_image_thumbnail, 1);
        sViewsWithIds.put(R.id.carousel_post_title, 2);
    }

    public PostCarouselItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludedLayouts, sViewsWithIds));
    }
    private PostCarouselItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            , (com.garlevio.android.voicestorm.customviews.PostImageThumbnail) bindings[1]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[2]
            );
        // container is the root LinearLayout from slot 0, and its tag is cleared after lookup.
        // setRootTag then links the root view to this binding so the binding can be found from the
        // view. invalidateAll sets bit 0x1 so the first pass can clear it.
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any variable id by returning true, without storing the value.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
