/*
 * Binds one top-post entry whose single variable is a DsApiPost. setPost stores the post, sets
 * dirty bit 1 and schedules a rebind, while invalidateAll sets bit 2. executeBindings takes and
 * clears the flags under a lock and writes the post's title into the text view held in timestamp,
 * the only view it updates.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.garlevio.android.voicestorm.customviews.PostImageThumbnail;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

public class TopPostBindingImpl extends TopPostBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // These three views are found by id at slots 2 to 4; the timestamp text at slot 1 and the
        // root at slot 0 come from binding tags, which the constructor clears.
        sViewsWithIds.put(R.id.post_image, 2);
        sViewsWithIds.put(R.id.post_shares_count, 3);
        sViewsWithIds.put(R.id.post_shares_cta, 4);
    }

    public TopPostBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private TopPostBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        super(bindingComponent, root, 0, (PostImageThumbnail) bindings[2], (DsTextView) bindings[3], (DsTextView) bindings[4], (DsTextView) bindings[1], (ConstraintLayout) bindings[0]);
        this.timestamp.setTag(null);
        this.rootLayout.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    protected boolean onFieldChange(int localFieldID, @Nullable Object object, int fieldID) {
        return false;
    }

    @Override
    public void setPost(@Nullable DsApiPost Post) {
        this.mPost = Post;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        this.notifyPropertyChanged(54);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        String postTitle = null;
        DsApiPost post = this.mPost;
        // Mask 3 matches either bit. A null post leaves postTitle null, and null is still passed
        // to setText; for example, setPost(null) sets bit 1 and this pass writes null.
        if ((dirtyFlags & 3L) != 0L && post != null) {
            postTitle = post.title;
        }
        if ((dirtyFlags & 3L) != 0L) {
            TextViewBindingAdapter.setText(this.timestamp, postTitle);
        }
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assignment, not OR, so bit 1 is replaced, yet the title is still written because
            // mask 3 includes bit 2.
            this.mDirtyFlags = 2L;
        }
        this.requestRebind();
    }

    public boolean setVariable(int variableID, @Nullable Object value) {
        boolean variableSet = true;
        // Id 54 is the one setPost notifies with; any other id returns false and leaves the post
        // unchanged.
        if (54 == variableID) {
            this.setPost((DsApiPost) value);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
