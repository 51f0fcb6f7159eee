/*
 * Binds a profile header's avatar image from two variables: a ProfileViewFragment (ID 29, bit 0x1)
 * and a SelectedUser (ID 65, bit 0x2); invalidateAll sets bit 0x4. executeBindings takes and
 * clears the flags, reads the picture URL and user from the SelectedUser, takes the user ID from
 * the user, and passes these with a reusable callback that reports to the fragment into
 * BindingAdapters.loadImageWithFallback.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import users.SelectedUser;
import app.ui.BindingAdapters;

import com.garlevio.android.voicestorm.profile.ProfileViewFragment;
import com.garlevio.dsapi.v1.type.DsApiUser;
import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

public class ProfileViewBindingImpl extends ProfileViewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Title and edit views are found by ID in slots 2 and 3; the avatar in slot 1 and the root
        // in slot 0 come from binding tags.
        sViewsWithIds.put(R.id.profile_header_title, 2);
        sViewsWithIds.put(R.id.profile_header_edit, 3);
    }

    @NonNull
    private final android.widget.FrameLayout rootLayout;

    // Reused listener instance bound to the current fragment
    private ProfileImageListener profileImageListener;

    public ProfileViewBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ProfileViewBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // The superclass receives the edit view, the avatar and the title, in that order, from
        // slots 3, 1 and 2.
        super(bindingComponent, root, 0, (DsTextView) bindings[3], (android.widget.ImageView) bindings[1], (DsTextView) bindings[2]);
        rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.avatar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Bit 0x1 is the fragment, 0x2 the user and 0x4 a full invalidation; -1 lasts only until the
     * constructor calls invalidateAll.
     */
    private long dirtyFlags = -1;

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x4;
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
        // Accepts ID 29 for the fragment and 65 for the user; any other ID returns false.
        if (29 == variableId) {
            setFragment((ProfileViewFragment) variable);
        }
        else if (65 == variableId) {
            setUser((SelectedUser) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setFragment(@Nullable ProfileViewFragment Fragment) {
        mFragment = Fragment;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    public void setUser(@Nullable SelectedUser presenter) {
        // The user setter stores into mPresenter and notifies observers under ID 65.
        mPresenter = presenter;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(65);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlagsLocal = 0;
        // Snapshots and clears the flags under the lock, so a setter that runs during the pass
        // marks the next pass.
        synchronized (this) {
            dirtyFlagsLocal = dirtyFlags;
            dirtyFlags = 0;
        }
        ProfileViewFragment fragment = mFragment;
        SelectedUser presenter = mPresenter;

        // Any of the three bits reloads the avatar. Setting only the user, for example, gives 0x2
        // & 0x7 = 0x2, and the current fragment's callback is passed again along with the new URL.
        long dirtyFlags1 = dirtyFlagsLocal & 0x7L;
        DsApiUser presenterUser = null;
        ProfileImageListener fragmentImageListener = null;
        String presenterProfilePictureUrl = null;
        long presenterUserIdValue = 0;
        // Fragment and user are handled separately, so either one can be null. A null fragment
        // passes a null callback; a null SelectedUser passes a null URL.
        if (dirtyFlags1 != 0) {
            if (fragment != null) {
                ProfileImageListener listener = profileImageListener;
                if (listener == null) {
                    listener = new ProfileImageListener();
                    profileImageListener = listener;
                }
                fragmentImageListener = listener.setFragment(fragment);
            }
            if (presenter != null) {
                presenterProfilePictureUrl = presenter.getProfilePictureUrl();
                presenterUser = presenter.getUser();
            }
            // With no SelectedUser, or one whose getUser returns null, the ID passed on is 0.
            presenterUserIdValue = presenterUser != null ? presenterUser.id : 0L;
        }
        if ((dirtyFlags1 & 0x7L) != 0) {
            // Runs whenever any bit was set, so the adapter is called even when only the fragment
            // changed.
            BindingAdapters.loadImageWithFallback(this.avatar, presenterProfilePictureUrl, "drawable/ic_user", fragmentImageListener, presenterUserIdValue, false, "square", 0);
        }
    }
    /**
     * setFragment returns null for a null fragment, so the adapter only receives a callback whose
     * fragment is non-null; onLoaded passes the success flag to onProfileImage.
     */
    public static class ProfileImageListener implements BindingAdapters.ImageLoadCallback {
        private ProfileViewFragment fragment;

        public ProfileImageListener setFragment(ProfileViewFragment fragment) {
            this.fragment = fragment;
            return fragment == null ? null : this;
        }
        @Override
        public void onLoaded(boolean success) {
            this.fragment.onProfileImage(success);
        }
    }
}
