/*
 * Binds a user bookmark row: the bookmarked post's title goes into the title text, the position
 * value into the link button's text color, and a ripple drawable into the container background.
 * Each setter records its own dirty bit (bookmark 0x1, position 0x2) and schedules a rebind, while
 * invalidateAll sets only 0x4. executeBindings then updates only the views whose masks overlap the
 * bits it snapshots.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.intel.sharehub.R;

import app.util.ViewUtils;

public class PostBookmarkBindingImpl extends ItemUserBookmarkBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only slots 3 and 4 are found by id; the constructor reads slot 0 as the container, slot
        // 1 as the title text and slot 2 as the link button.
        sViewsWithIds.put(R.id.post_bookmark_image, 3);
        sViewsWithIds.put(R.id.arrow_indicator, 4);
    }
    private long mDirtyFlags = -1L;

    public PostBookmarkBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
            View root) {

        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private PostBookmarkBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[4]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[1]
            , (com.garlevio.android.voicestorm.customviews.LinkButton) bindings[2]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.ImageView) bindings[3]
            );
        this.linkButton.setTag(null);
        this.container.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the only bit that resets the background. The ripple is therefore created
                // on the first binding and after each full invalidate, but not on later
                // setBookmark or setPosition calls.
                mDirtyFlags = 0x4L;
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

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Ids 7 and 1 match the ids the two setters announce; an unknown id returns false without
        // changing any state.
        if (7 == variableId) {
            setBookmark((com.garlevio.dsapi.v1.type.DsApiUserBookmark) variable);
        }
        else if (1 == variableId) {
            setPosition((java.lang.Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setBookmark(com.garlevio.dsapi.v1.type.DsApiUserBookmark Bookmark) {
        this.mBookmark = Bookmark;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Override
    public void setPosition(java.lang.Integer Position) {
        this.mPosition = Position;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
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
        com.garlevio.dsapi.v1.type.DsApiUserBookmark bookmark = mBookmark;
        com.garlevio.dsapi.v1.type.DsApiUserPostBookmark bookmarkPost = null;
        java.lang.String bookmarkPostTitle = null;
        java.lang.Integer position = mPosition;
        int positionUnboxed = 0;

        // Mask 0x5 covers a bookmark change or a full invalidate. The title stays null when either
        // the bookmark or its post is null, and the text is then set to that null.
        if ((dirtyFlags & 0x5L) != 0) {



                if (bookmark != null) {
                    // read bookmark.post
                    bookmarkPost = bookmark.post;
                }

                if (bookmarkPost != null) {
                    // read bookmark.post.title
                    bookmarkPostTitle = bookmarkPost.title;
                }
        }
        // Mask 0x6 covers a position change or a full invalidate, and safeUnbox turns a null
        // position into 0.
        if ((dirtyFlags & 0x6L) != 0) {

                // read safeUnbox(position)
                positionUnboxed = ViewDataBinding.safeUnbox(position);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, bookmarkPostTitle);
        }
        // Example: calling only setPosition leaves bits 0x2. Then 0x2 & 0x5 is zero, so the title
        // is skipped, while 0x2 & 0x6 is non-zero, so the color is updated.
        if ((dirtyFlags & 0x6L) != 0) {

            this.linkButton.setTextColor(positionUnboxed);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.container, ViewUtils.createRippleDrawable());
        }
    }
    /* flag mapping
        flag 0 (0x1L): bookmark
        flag 1 (0x2L): position
        flag 2 (0x4L): null
    flag mapping end*/
}
