/*
 * Binds a post preview that shows several images. Three string properties (title, subtitle and
 * caption) each feed one image view through a loading adapter. Each setter stores its value, sets
 * its dirty bit, notifies listeners under a fixed property id and requests a rebind.
 * executeBindings then copies and clears the flags, and reloads only the images whose own bit or
 * the rebind-all bit is set. The dirty flags are shared with the setters and guarded by the
 * instance lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ui.BindingAdapters;

import com.intel.sharehub.R;

public class SharePostPreviewMultiImageBindingImpl extends SharePostPreviewMultiImageBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The ids listed here fill slots 4 to 8; slots 1 to 3 (the two icons and the third image)
        // carry binding expressions, so they are found by tag.
        sViewsWithIds.put(R.id.image_container, 4);
        sViewsWithIds.put(R.id.image_overlay, 5);
        sViewsWithIds.put(R.id.post_info_container, 6);
        sViewsWithIds.put(R.id.post_title, 7);
        sViewsWithIds.put(R.id.post_description, 8);
    }
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    private final android.widget.ImageView mboundView3;
    // dirty flag bits: 0x1 title, 0x2 subtitle, 0x4 caption, 0x8 rebind all
    private  long mDirtyFlags = -1L;

    public SharePostPreviewMultiImageBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private SharePostPreviewMultiImageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[8]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[7]
            );
        // Tags on the bound views are cleared once mapping has captured them.
        this.firstIcon.setTag(null);
        this.secondIcon.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // The third image, which shows the caption, is not in the id table and has no public
        // field; it is reachable only through this reference.
        this.mboundView3 = (android.widget.ImageView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        invalidateAll();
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
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Ids 74, 34 and 35 must match those passed to notifyPropertyChanged in the setters; other ids
        // return false, and a non-String value throws ClassCastException.
        if (74 == variableId) {
            setTitle((java.lang.String) variable);
        }
        else if (34 == variableId) {
            setSubtitle((java.lang.String) variable);
        }
        else if (35 == variableId) {
            setCaption((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setTitle(String Title) {
        this.title = Title;
        synchronized(this) {
            // ORing keeps bits set by the other setters until the next pass, so several changes
            // made before that pass are all applied.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(74);
        // The runtime coalesces rebind requests, so several setter calls lead to a single pass.
        super.requestRebind();
    }
    @Override
    public void setSubtitle(String Subtitle) {
        this.subtitle = Subtitle;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }
    @Override
    public void setCaption(String Caption) {
        this.caption = Caption;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(35);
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
            // Copying and clearing under the lock means that setters called during the pass mark
            // new work instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The values are read after the flags are taken, so a pass uses values at least as new as
        // the flags it saw.
        java.lang.String Title = this.title;
        java.lang.String Subtitle = this.subtitle;
        java.lang.String Caption = this.caption;

        // 0x9 is title (0x1) plus rebind-all (0x8). After invalidateAll the flags are 0x8, so all
        // three branches run; after setTitle alone they are 0x1, so only this branch runs.
        if ((dirtyFlags & 0x9L) != 0) {
            BindingAdapters.loadWithSpinner(this.firstIcon, Title);
        }
        // 0xa is subtitle (0x2) combined with rebind-all.
        if ((dirtyFlags & 0xaL) != 0) {
            BindingAdapters.loadWithSpinner(this.secondIcon, Subtitle);
        }
        // 0xc is caption (0x4) combined with rebind-all; the caption goes to the third image view.
        if ((dirtyFlags & 0xcL) != 0) {
            BindingAdapters.loadWithSpinner(this.mboundView3, Caption);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Replaces any pending bits with rebind-all, which every mask in executeBindings
            // includes.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }
}
