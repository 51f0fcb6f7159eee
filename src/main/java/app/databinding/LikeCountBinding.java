/*
 * Connects the comment likes layout to a single long variable and shows it as a pluralised like
 * count. setFlags stores the value, marks bit 0x1 dirty, notifies observers of property 45 and
 * requests a rebind. executeBindings then takes and clears the dirty flags under a lock. When bit
 * 0x1 or 0x2 is set, it writes the count text and passes a visibility decision to
 * BindingAdapters.setVisible.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

import app.ui.BindingAdapters;

public class LikeCountBinding extends ActivityCommentLikesBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Only the list container has an id mapped here, at slot 2; slots 0 and 1 hold the root
        // and the count text, which do not appear in this table.
        sViewsWithIds.put(R.id.like_list_container, 2);
    }

    // views
    @NonNull
    private final LinearLayout listContainer;
    @NonNull
    private final DsTextView likeCountText;

    private long mDirtyFlags = 0xffffffffffffffffL;

    public LikeCountBinding(
            @androidx.annotation.NonNull androidx.databinding.DataBindingComponent bindingComponent,
            @androidx.annotation.NonNull View root) {
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private LikeCountBinding(androidx.databinding.DataBindingComponent bindingComponent, View root,
                             Object[] bindings) {
        super(bindingComponent, root, 0
                , (FrameLayout) bindings[2]
        );
        this.listContainer = (LinearLayout) bindings[0];
        this.listContainer.setTag(null);
        this.likeCountText = (DsTextView) bindings[1];
        this.likeCountText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 lies inside the 0x3 mask that executeBindings tests, so a full invalidation
            // also rewrites the count.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (45 == variableId) {
            // A null value throws NullPointerException when the Long is unboxed.
            setFlags((Long) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setFlags(long Flags) {
        this.mFlags = Flags;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(45);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        long flags = this.mFlags;
        long flagsDirty = dirtyFlags & 0x3L;
        boolean flagsBooleanLikeCountTextViewGon;
        String likeCountTextJavaLangObjectNullLikeCountContextGetResourcesGetQuantityStringRLayoutLikesLikeCountFlags;
        if (flagsDirty != 0) {
            // The int cast picks the plural form while the full long is the format argument, so a
            // value above Integer.MAX_VALUE selects the form from its low 32 bits only.
            int likeCount = (int) flags;
            // Only a positive count is visible. For flags 3 the text uses the plural form for 3
            // and the visibility flag is true; for flags 0 the flag is false.
            flagsBooleanLikeCountTextViewGon = flags > 0L;
            likeCountTextJavaLangObjectNullLikeCountContextGetResourcesGetQuantityStringRLayoutLikesLikeCountFlags = likeCountText.getResources().getQuantityString(R.plurals.internal_discussions_likes_count, likeCount, Long.valueOf(flags));
        } else {
            // Both values stay unused on this path, since the writes below test the same dirty
            // bits.
            flagsBooleanLikeCountTextViewGon = false;
            likeCountTextJavaLangObjectNullLikeCountContextGetResourcesGetQuantityStringRLayoutLikesLikeCountFlags = null;
        }
        if (flagsDirty != 0) {
            TextViewBindingAdapter.setText(this.likeCountText, likeCountTextJavaLangObjectNullLikeCountContextGetResourcesGetQuantityStringRLayoutLikesLikeCountFlags);
            BindingAdapters.setVisible(this.likeCountText, flagsBooleanLikeCountTextViewGon);
        }
    }

}
