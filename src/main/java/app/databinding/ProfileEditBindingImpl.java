/*
 * Binds a profile edit layout to two variables: the fragment and a title string. The title is
 * passed as the image argument when the avatar is loaded, together with "drawable/ic_user" and a
 * "circle" argument. The fragment is reached through a reused ImageClickListener attached to the
 * frame container. The setters set bits 1 and 2 and request a rebind; invalidateAll sets bit 4,
 * which both masks in executeBindings include.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.BindingAdapters;
import com.garlevio.android.voicestorm.profile.edit.ProfileEditFragment;
import com.intel.sharehub.R;

public class ProfileEditBindingImpl extends ProfileEditBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Slots 3 and 4 are found by id. Slot 0 is the scroll root, slot 1 the frame container and
     * slot 2 the avatar image.
     */
    private static final SparseIntArray sViewsWithIds;
    private final NestedScrollView scrollRoot;
    /**
     * Created lazily on the first bind that has a non-null fragment, then reused; only its
     * fragment reference changes.
     */
    private ImageClickListener imageClickListener;
    /**
     * Starts with all bits set; the constructor's invalidateAll then narrows it to 4.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.profile_edit_camera, 3);
        sViewsWithIds.put(R.id.profile_field_recycler_view, 4);
    }

    public ProfileEditBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ProfileEditBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageView) bindings[3], (ImageView) bindings[2], (FrameLayout) bindings[1], (RecyclerView) bindings[4]);
        this.scrollRoot = (NestedScrollView) bindings[0];
        this.scrollRoot.setTag(null);
        this.mAvatarImage.setTag(null);
        this.mEmptyContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // 29 maps to the fragment and 58 to the title. Any other id returns false, and a value of
        // the wrong type throws ClassCastException.
        if (29 == variableId) {
            setFragment((ProfileEditFragment) variable);
            return true;
        } else if (58 != variableId) {
            return false;
        } else {
            setTitle((String) variable);
            return true;
        }
    }

    @Override
    public void setFragment(ProfileEditFragment fragment) {
        this.mFragment = fragment;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    public void setTitle(String title) {
        this.mTitle = title;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(58);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        ProfileEditFragment fragment = this.mFragment;
        String title = this.mTitle;
        ImageClickListener mFragmentOnImageClickAndroidViewViewOnClickListener = null;
        // Mask 5 is the fragment bit 1 plus the full-rebind bit 4; the title mask below is 6,
        // which is bit 2 plus bit 4.
        long fragmentDirty = dirtyFlags & 5;
        // With a null fragment the listener stays null, so the container's click listener is
        // cleared below.
        if (!(fragmentDirty == 0 || fragment == null)) {
            ImageClickListener imageClickListener = this.imageClickListener;
            if (imageClickListener == null) {
                imageClickListener = new ImageClickListener();
                this.imageClickListener = imageClickListener;
            }
            mFragmentOnImageClickAndroidViewViewOnClickListener = imageClickListener.withFragment(fragment);
        }
        long titleDirty = dirtyFlags & 6;
        if (titleDirty != 0) {
            // Example: setTitle alone leaves bits 0x2, so titleDirty is 2 and fragmentDirty is 0.
            // Only the avatar reloads, and the click listener is untouched.
            BindingAdapters.loadImageWithFallback(this.mAvatarImage, title, "drawable/ic_user", null, 0L, false, "circle", 0);
        }
        if (fragmentDirty != 0) {
            this.mEmptyContainer.setOnClickListener(mFragmentOnImageClickAndroidViewViewOnClickListener);
        }
    }

    /**
     * Holds one fragment reference. Rebinding with another fragment overwrites it in place, so the
     * listener already on the view forwards to the new fragment.
     */
    public static class ImageClickListener implements View.OnClickListener {
        private ProfileEditFragment fragment;

        public ImageClickListener withFragment(ProfileEditFragment fragment) {
            this.fragment = fragment;
            // A null fragment yields null, so the view gets no listener at all.
            return fragment == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            // Forwards the clicked view to the fragment most recently passed to withFragment.
            this.fragment.onImageClick(arg0);
        }
    }
}
