/*
 * Binds a directory user row: an avatar image, a background and the row's visibility. setUser and
 * setSelection store their value, mark a dirty bit and request a rebind; invalidateAll marks a
 * separate bit. executeBindings then applies only the work those bits require. The image is loaded
 * from URLs that the UserMapper selection gives for the user, and visibility follows whether a
 * user is set. Both setters and the setVariable dispatch share the property ids 75 and 81.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ViewBindingAdapter;

import directory.UserMapper;
import app.ui.BindingAdapters;
import app.util.ViewUtils;

import com.garlevio.dsapi.v1.type.DsApiDirectoryUser;
import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

import java.util.Map;

public class DirectoryUserBinding extends UserDirectoryItemBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewIds;
    private final LinearLayout root;
    /**
     * Bits: 0x1 means the user changed, 0x2 the selection changed, 0x4 a full refresh. The initial
     * -1 is replaced by 0x4 when the constructor calls invalidateAll.
     */
    private long dirtyFlags = -1;

    public DirectoryUserBinding(DataBindingComponent bindingComponent, View root) {
        // Uses four slots. 0 is the root and 1 is the avatar, both found by their binding tags; 2
        // and 3 come from viewIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includes, viewIds));
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock, so a setter that runs during the pass
        // marks a new bit and triggers another pass rather than being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        DsApiDirectoryUser user = this.mUser;

        // These defaults apply when a value is missing. If user is null, userId stays 0L; if
        // selection is null, the URL map stays null.
        long userUserId = 0L;
        Map selectionTupdatePostImageUr = null;
        boolean userUserIdJavaLangObjectNull = false;
        UserMapper selection = this.mSelection;

        if ((dirtyFlags & 0x7L) != 0) {

                if(user != null) {
                    // read user.userId
                    userUserId = user.userId;
                }


                if(selection != null) {
                    // read selection.getImageUrls(user)
                    selectionTupdatePostImageUr = selection.getImageUrls(user);
                }
            // The user-null check is needed only when the user or a full refresh is pending. The
            // selection bit 0x2 alone leaves it false, but the visibility step below is skipped in
            // that case anyway.
            if((dirtyFlags & 0x5L) != 0) {
                    // user != null
                    userUserIdJavaLangObjectNull = (user) != (null);
            }
        }
        // Any of the three bits reloads the avatar. For example, setSelection alone gives 0x2, and
        // 0x2 & 0x7 is non-zero.
        if ((dirtyFlags & 0x7L) != 0) {

            BindingAdapters.loadPostImage(this.avatarImage, selectionTupdatePostImageUr, "drawable/ic_user", null, userUserId, false, "circle", 0);
        }
        // The ripple background is set only on a full refresh, bit 0x4, such as the one scheduled
        // by the constructor.
        if ((dirtyFlags & 0x4L) != 0) {

            ViewBindingAdapter.setBackground(this.root, ViewUtils.createRippleDrawable());
        }
        // Runs for the user bit or a full refresh. It passes true only when a user is set.
        if ((dirtyFlags & 0x5L) != 0) {

            BindingAdapters.setVisible(this.root, userUserIdJavaLangObjectNull);
        }
    }

    @Override
    public void setUser(DsApiDirectoryUser user) {
        this.mUser = user;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // 75 and 81 must match the ids handled in setVariable().
        notifyPropertyChanged(75);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public void setSelection(UserMapper selection) {
        this.mSelection = selection;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(81);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs. Any user or selection bit still pending is replaced,
            // but 0x4 alone passes every mask check in executeBindings.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case 75: {
                setUser((DsApiDirectoryUser) variable);
                return true;
            }
            case 81: {
                setSelection((UserMapper) variable);
                return true;
            }
        }
        // Ids other than 75 and 81 are left unhandled, and false is returned.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    private DirectoryUserBinding(DataBindingComponent bindingComponent, View root,
                                 Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageView) bindings[1]
                , (DsTextView) bindings[3]
                , (DsTextView) bindings[2]
        );
        // The avatar was found by its binding tag. Clearing the tag after mapping leaves the
        // view's tag free.
        this.avatarImage.setTag(null);
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    static {
        viewIds = new SparseIntArray();
        viewIds.put(R.id.directory_user_username, 2);
        viewIds.put(R.id.directory_user_property, 3);
    }
}
