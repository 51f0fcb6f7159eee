/*
 * Binds one leaderboard row from a DsApiLeaderboardUser and a LeaderboardViewModel. Each setter
 * stores its value, sets a dirty bit (0x1 user, 0x2 presenter, while invalidateAll uses 0x4),
 * notifies listeners and asks for a rebind. executeBindings takes and clears the bits under the
 * lock. It updates row visibility and rank text when the user or a full rebind is pending, and
 * reloads the avatar on any change.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.garlevio.dsapi.v1.type.DsApiLeaderboardUser;
import com.garlevio.dsapi.v1.type.DsApiUser;
import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

import java.util.Map;

import app.ui.BindingAdapters;
import app.leaderboard.LeaderboardViewModel;

public class LeaderboardRankItemBindingImpl extends LeaderboardRankItemBinding {

    @Nullable
    private static final IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIdMap;

    static {
        viewIdMap = new SparseIntArray();
        // Only the username and points views are found by id, in slots 3 and 4. Slots 0 to 2 are
        // found through their tags, so mapBindings gets five slots.
        viewIdMap.put(R.id.leaderboard_username, 3);
        viewIdMap.put(R.id.leaderboard_points, 4);
    }

    private long dirtyFlags = -1L;

    public LeaderboardRankItemBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includedLayouts, viewIdMap));
    }

    private LeaderboardRankItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the superclass parameter order: slot 3, then 2, then 4.
        super(bindingComponent, root, 0
                , (ConstraintLayout) bindings[0]
                , (ImageView) bindings[1]
                , (DsTextView) bindings[3]
                , (DsTextView) bindings[2]
                , (DsTextView) bindings[4]
        );
        // Only the three tag-found views need their tags cleared after mapping.
        this.itemContainer.setTag(null);
        this.avatar.setTag(null);
        this.rankText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 is the full-rebind bit. Both masks in executeBindings include it, so every view
            // is updated.
            dirtyFlags = 0x4L;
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
        // 75 and 81 must match the ids passed to notifyPropertyChanged in the setters.
        if (75 == variableId) {
            setUser((DsApiLeaderboardUser) variable);
        } else if (81 == variableId) {
            setPresenter((LeaderboardViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setUser(@Nullable DsApiLeaderboardUser user) {
        this.user = user;
        synchronized (this) {
            // The lock guards dirtyFlags against executeBindings reading and clearing it on
            // another thread at the same time.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(75);
        // Only schedules the update; the views change when executeBindings runs.
        super.requestRebind();
    }

    @Override
    public void setPresenter(@Nullable LeaderboardViewModel presenter) {
        this.presenter = presenter;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(81);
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
            // Works from a local copy, so bits set during this pass stay in the field and trigger
            // another pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        DsApiLeaderboardUser vmUser = this.user;
        LeaderboardViewModel vmPresenter = this.presenter;
        boolean vmUserIsNotNull = false;
        String vmUserRankText = null;
        Map vmPresenterGetUserProfileImagesVmUser = null;
        long vmUserUserId = 0L;

        if ((dirtyFlags & 0x7L) != 0) {
            if ((dirtyFlags & 0x5L) != 0) {
                vmUserIsNotNull = (vmUser) != (null);
                // A null user gives rank 0. For rank 3, the text is "#" followed by
                // leaderboard_rank_format filled with 3.
                long vmUserRank = ((vmUser) != (null)) ? (vmUser.rank) : (0L);
                vmUserRankText = ("#") + (rankText.getResources().getString(R.string.leaderboard_rank_format, vmUserRank));
            }
            DsApiUser vmUserUser = ((vmUser) != (null)) ? (vmUser.user) : (null);
            // Computed on any change, so a presenter change alone also refreshes the avatar images
            // for the current user.
            vmPresenterGetUserProfileImagesVmUser = ((vmPresenter) != (null)) ? (vmPresenter.getUserProfileImages(vmUser)) : (null);
            // A missing user or a missing inner user both give id 0.
            vmUserUserId = ((vmUserUser) != (null)) ? (vmUserUser.id) : (0L);
        }

        if ((dirtyFlags & 0x5L) != 0) {
            BindingAdapters.setVisible(this.itemContainer, vmUserIsNotNull);
            TextViewBindingAdapter.setText(this.rankText, vmUserRankText);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // Passes the image map, the drawable/ic_user name, the user id and the circle style to
            // BindingAdapters.loadPostImage.
            BindingAdapters.loadPostImage(this.avatar, vmPresenterGetUserProfileImagesVmUser, "drawable/ic_user",
                null, vmUserUserId, false, "circle"
                , 0);
        }
    }
}
