/*
 * Binds a user overview to a recipient row. The avatar image is loaded from the user's profile
 * picture map and id, and the name text is set to a display name computed from the user and the
 * root view's context. setUser marks bit 0x1, invalidateAll sets 0x2, and any pass whose snapshot
 * overlaps 0x3 refreshes both views together.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

public class UserOverviewBindingImpl extends ItemBroadcastReportRecipientsBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No view is looked up by id, but the constructor still reads three slots as the root
        // layout, the avatar and the name text.
        sViewsWithIds = null;
    }
    private long mDirtyFlags = -1L;

    public UserOverviewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
            View root) {

        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private UserOverviewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.ImageView) bindings[1]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[2]
            );
        this.rootLayout.setTag(null);
        this.avatarImage.setTag(null);
        this.nameText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwriting with 2 drops a pending 0x1 bit, which changes nothing because 0x2
                // alone passes the 0x3 mask.
                mDirtyFlags = 2L;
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
        // 75 is the id that setUser also announces through notifyPropertyChanged. Any other id
        // returns false and stores nothing.
        if (75 == variableId) {
            setUser((com.garlevio.dsapi.v1.type.DsApiUserOverview) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setUser(com.garlevio.dsapi.v1.type.DsApiUserOverview User) {
        this.mUser = User;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(75);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Flags are read and cleared together under the lock, so a setUser during this pass raises
        // a new bit and schedules another pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.garlevio.dsapi.v1.type.DsApiUserOverview user = mUser;
        java.util.Map<java.lang.String,com.garlevio.dsapi.v1.type.DsApiImageInfo> userProfilePictureImagesGetValue = null;
        long userUserId = 0;
        java.lang.String userDsApiUtilitiesOverviewDisplayNameContextUser = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null user, the picture map stays null and the id stays 0.
                // overviewDisplayName is still called with the null user, so its result alone
                // decides the name text.
                if (user != null) {
                    // read user.profilePictureImages
                    userProfilePictureImagesGetValue = user.profilePictureImages;
                    // read user.userId
                    userUserId = user.userId;
                }


                // read DsApiUtilities.overviewDisplayName(getRoot().getContext(), user)
                userDsApiUtilitiesOverviewDisplayNameContextUser = com.garlevio.dsapi.v1.DsApiUtilities.overviewDisplayName(getRoot().getContext(), user);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The avatar call passes the picture map and user id along with fixed literal
            // arguments, so a user without pictures still reaches loadPostImage, with a null map.
            app.ui.BindingAdapters.loadPostImage(this.avatarImage, userProfilePictureImagesGetValue, "drawable/ic_user", null, userUserId, false, "circle", 0);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, userDsApiUtilitiesOverviewDisplayNameContextUser);
        }
    }
    /* flag mapping
        flag 0 (0x1L): user
        flag 1 (0x2L): null
    flag mapping end*/
}
