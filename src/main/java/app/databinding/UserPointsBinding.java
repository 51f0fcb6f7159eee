/*
 * Binds a user points badge: a profile image, the user's display name and a points line over a
 * colored container. It is driven by two variables, a color and a current-user view model. Each
 * setter stores its value, sets its dirty bit, notifies the property id and requests a rebind.
 * executeBindings then snapshots and clears the bits and recomputes only the parts whose bits are
 * set: the background under mask 0x5 (color or full) and the image and texts under mask 0x6 (view
 * model or full).
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import app.api.requests.CurrentUser;
import app.ui.BindingAdapters;

import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiUser;
import com.intel.sharehub.R;

public class UserPointsBinding extends BaseImageTextBinding  {

    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewIds;
    static {
        includes = null;
        viewIds = null;
    }
    // 0x1: color, 0x2: view model, 0x4: everything
    private long mDirtyFlags = -1L;
    private final FrameLayout badgeContainer;
    private final LinearLayout pointsContainer;

    public UserPointsBinding(DataBindingComponent bindingComponent, View root) {
        // Five slots: the badge container in 0, the points container in 1, the icon in 2, the
        // title in 3 and the subtitle in 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includes, viewIds));
    }
    private UserPointsBinding(DataBindingComponent bindingComponent, View root,
                            Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[3]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[4]
            );
        this.badgeContainer = (android.widget.FrameLayout) bindings[0];
        this.badgeContainer.setTag(null);
        this.pointsContainer = (android.widget.LinearLayout) bindings[1];
        this.pointsContainer.setTag(null);
        this.icon.setTag(null);
        this.title.setTag(null);
        this.subtitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 falls under both masks, 0x5 and 0x6, so a full invalidation redoes the
                // background, image and texts.
                mDirtyFlags = 0x4L;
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Ids 1 and 80 must match the ids the setters pass to notifyPropertyChanged. Unknown ids
        // return false so the caller knows nothing was set.
        switch (variableId) {
            case 1 :
                setColor((Integer) variable);
                break;
            case 80 :
                setViewModel((CurrentUser) variable);
                break;
            default :
                variableSet = false;
                break;
        }
        return variableSet;
    }

    @Override
    public void setColor(Integer Color) {
        // The value is stored before the bit is set, so the pass triggered by the rebind request
        // reads the new color.
        this.mColor = Color;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        // This only schedules a pass; the views change when executeBindings runs, not during this
        // call.
        super.requestRebind();
    }
    @Override
    public void setViewModel(CurrentUser ViewModel) {
        // Null is allowed; executeBindings then falls back to user id 0, no image URL and a null
        // user.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(80);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and zeroing under the lock means a setter that runs during the pass sets a fresh
        // bit and gets its own later pass instead of being cleared.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each field is read once, so every step of the pass sees the same value.
        Integer color = mColor;
        CurrentUser viewModel = mViewModel;
        int backgroundColor = 0;
        boolean colorIsNull;

        // Example: after only setColor, dirtyFlags is 0x1; 0x1 & 0x5 is nonzero, so the background
        // is recomputed, while 0x1 & 0x6 is 0, so the image and texts are untouched.
        if ((dirtyFlags & 0x5L) != 0) {
            colorIsNull = color == null;
            if ((dirtyFlags & 0x5L) != 0) {
                if (colorIsNull) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
        } else {
            colorIsNull = false;
        }
        DsApiUser pointsUser = null;
        String displayName = null;
        String pointsText;
        String viewModelProfileImageUrl;
        long viewModelUserId;
        // Example: after only setViewModel, dirtyFlags is 0x2, which passes 0x6 and fails 0x5, so
        // only the image and texts refresh.
        if ((dirtyFlags & 0x6L) != 0) {
            DsApiUser viewModelUser;
            if (viewModel != null) {
                pointsUser = viewModel.getUser();
                viewModelProfileImageUrl = viewModel.getProfileImageUrl();
                viewModelUser = viewModel.getUser();
                viewModelUserId = viewModel.getUserId();
            } else {
                viewModelUserId = 0;
                viewModelProfileImageUrl = null;
                viewModelUser = null;
            }
            // A missing view model or user shows a balance of 0.
            long pointBalance = pointsUser != null ? pointsUser.pointBalance : 0L;
            // The user may be null here and is passed to userDisplayName as is.
            displayName = DsApiUtilities.userDisplayName(getRoot().getContext(), viewModelUser);
            // The balance is formatted into the user_points string resource, using the subtitle
            // view's resources.
            pointsText = subtitle.getResources().getString(R.string.user_points, pointBalance);
        } else {
            pointsText = null;
            viewModelProfileImageUrl = null;
            viewModelUserId = 0;
        }
        if ((dirtyFlags & 0x5L) != 0) {
                if (colorIsNull) {
                    // With no color set, the container falls back to the primary color resource.
                    backgroundColor = getColorFromResource(pointsContainer, R.color.primary);
                }
                else {
                    // colorIsNull was computed under the same mask, so this unboxing is reached
                    // only for a non-null color.
                    backgroundColor = color;
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // The color is converted to a drawable so the setBackground adapter can apply it.
            ViewBindingAdapter.setBackground(this.pointsContainer, Converters.convertColorToDrawable(backgroundColor));
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // Loads the profile URL with the given fallback drawable, shape option and user id;
            // with no view model set, the URL is null and the id is 0.
            BindingAdapters.loadImageWithFallback(this.icon, viewModelProfileImageUrl, "drawable/ic_user", null, viewModelUserId, false, "circle", 0);
            TextViewBindingAdapter.setText(this.title, displayName);
            TextViewBindingAdapter.setText(this.subtitle, pointsText);
        }
    }
}
