/*
 * Binds a three-place leaderboard podium. Each place is its own included
 * leaderboard_header_ranking binding, and this binding feeds the children from three variables: a
 * list of users, a header color and a rank label. The setters record bits in mDirtyFlags.
 * executeBindings reads the bits and hands the children users, picture sizes, a resolved color and
 * the label, then runs the children's bindings in the same pass. invalidateAll, hasPendingBindings
 * and setLifecycleOwner also cover all three children.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.garlevio.dsapi.v1.type.DsApiLeaderboardUser;
import com.intel.sharehub.R;

import app.ui.BindingAdapters;

import java.util.List;

public class LeaderboardRankingBinding extends LeaderboardHeaderBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 (the root) includes the same layout three times, into slots 1, 2 and 3, and each
        // becomes a nested LeaderboardHeaderRankingBinding. sViewsWithIds is null because no view
        // is looked up by id.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0,
            new String[] {"leaderboard_header_ranking",  "leaderboard_header_ranking",  "leaderboard_header_ranking"},
            new int[] {1,  2,  3},
            new int[] {R.layout.leaderboard_header_ranking,  R.layout.leaderboard_header_ranking,  R.layout.leaderboard_header_ranking});
        sViewsWithIds = null;
    }
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final LeaderboardHeaderRankingBinding secondRankingBinding;
    @NonNull
    private final LeaderboardHeaderRankingBinding firstRankingBinding;
    @NonNull
    private final LeaderboardHeaderRankingBinding thirdRankingBinding;

    public LeaderboardRankingBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private LeaderboardRankingBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root,
            @NonNull final Object[] bindings) {
        super(bindingComponent, root, 0);
        // The slots do not follow the field order: slot 1 is the second place, slot 2 the first
        // and slot 3 the third. setContainedBinding links each child to this binding so the
        // child's rebind requests go through it.
        this.secondRankingBinding = (LeaderboardHeaderRankingBinding) bindings[1];
        setContainedBinding(this.secondRankingBinding);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.firstRankingBinding = (LeaderboardHeaderRankingBinding) bindings[2];
        setContainedBinding(this.firstRankingBinding);
        this.thirdRankingBinding = (LeaderboardHeaderRankingBinding) bindings[3];
        setContainedBinding(this.thirdRankingBinding);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The full bit, together with the children's own invalidateAll calls, makes the
                // next pass reset every podium entry.
                mDirtyFlags = 0x8L;
        }
        secondRankingBinding.invalidateAll();
        firstRankingBinding.invalidateAll();
        thirdRankingBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in any child also counts, because executeBindings runs the children's
        // bindings.
        if (secondRankingBinding.hasPendingBindings()) {
            return true;
        }
        if (firstRankingBinding.hasPendingBindings()) {
            return true;
        }
        if (thirdRankingBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the same owner to each child.
        secondRankingBinding.setLifecycleOwner(lifecycleOwner);
        firstRankingBinding.setLifecycleOwner(lifecycleOwner);
        thirdRankingBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 62, 6 and 73 go to the three setters. The List cast is unchecked, so a list with
        // another element type only fails when its items are read in executeBindings.
        if (62 == variableId) {
            setLeaderboardUsers((List<DsApiLeaderboardUser>) variable);
        }
        else if (6 == variableId) {
            setHeaderColor((Integer) variable);
        }
        else if (73 == variableId) {
            setRankLabel((Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setLeaderboardUsers(@Nullable final List<DsApiLeaderboardUser> LeaderboardUsers) {
        // Stored in the inherited items field under bit 0x1. The next two setters write
        // selectedIndex and pendingIndex under bits 0x2 and 0x4.
        this.items = LeaderboardUsers;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(62);
        super.requestRebind();
    }
    public void setHeaderColor(@Nullable final Integer HeaderColor) {
        this.selectedIndex = HeaderColor;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    public void setRankLabel(@Nullable final Integer RankLabel) {
        this.pendingIndex = RankLabel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(73);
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
        // Takes one snapshot of the three variables for this pass.
        List<DsApiLeaderboardUser> leaderboardUsers = this.items;
        Integer headerColor = this.selectedIndex;
        DsApiLeaderboardUser leaderboardUsersArrayLeaderboardUsers2 = null;
        DsApiLeaderboardUser leaderboardUsersArrayLeaderboardUsers1 = null;
        float progressSecondViewDimensionResLeaderboardHeaderPictureSize = 0.0f;
        DsApiLeaderboardUser leaderboardUsersArrayLeaderboardUsers0 = null;
        boolean headerColorJavaLangObjectNull = false;
        float progressFirstViewDimensionResLeaderboardLeaderPictureSize = 0.0f;
        Integer rankLabel = this.pendingIndex;
        int rankingColor = 0;
        boolean leaderboardUsersJavaLangObjectNull = false;

        // 0x9 is the users bit plus the full bit. getFromList returns null past the end of the
        // list, so a two-user list gives the third place a null user.
        if ((dirtyFlags & 0x9L) != 0) {
                // True when the list is not null, despite the local's name. It is later passed on
                // for the root.
                leaderboardUsersJavaLangObjectNull = (leaderboardUsers) != (null);
                if (leaderboardUsersJavaLangObjectNull) {
                    leaderboardUsersArrayLeaderboardUsers2 = getFromList(leaderboardUsers, 2);
                    leaderboardUsersArrayLeaderboardUsers1 = getFromList(leaderboardUsers, 1);
                    leaderboardUsersArrayLeaderboardUsers0 = getFromList(leaderboardUsers, 0);
                }
        }
        // 0xa is the header-color bit plus the full bit.
        if ((dirtyFlags & 0xaL) != 0) {
                headerColorJavaLangObjectNull = (headerColor) == (null);
                if((dirtyFlags & 0xaL) != 0) {
                    if(headerColorJavaLangObjectNull) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }

                // without a header color the app bar color is used
                rankingColor = ((headerColorJavaLangObjectNull) ? (getColorFromResource(getRoot(), R.color.primary_app_bar_bg_light)) : (headerColor));
        }

        if ((dirtyFlags & 0x9L) != 0) {
                secondRankingBinding.setUser(leaderboardUsersArrayLeaderboardUsers1);
                // Passes the non-null check to setVisible for the root. An empty list counts as
                // non-null, so in that case all three places receive null users.
                BindingAdapters.setVisible(this.rootLayout, leaderboardUsersJavaLangObjectNull);
                // List index 0 goes to the first place, index 1 to the second and index 2 to the
                // third.
                firstRankingBinding.setUser(leaderboardUsersArrayLeaderboardUsers0);
                thirdRankingBinding.setUser(leaderboardUsersArrayLeaderboardUsers2);
        }
        // These constants are set only on a full rebind. Each child gets the rating 0.33f and a
        // picture size read from resources: the first place uses leaderboard_leader_picture_size
        // and the other two use leaderboard_header_picture_size.
        if ((dirtyFlags & 0x8L) != 0) {
                secondRankingBinding.setRating(0.33f);
                progressSecondViewDimensionResLeaderboardHeaderPictureSize = getRoot().getResources().getDimension(R.dimen.leaderboard_header_picture_size);
                secondRankingBinding.setProgress(progressSecondViewDimensionResLeaderboardHeaderPictureSize);
                firstRankingBinding.setRating(0.33f);
                progressFirstViewDimensionResLeaderboardLeaderPictureSize = getRoot().getResources().getDimension(R.dimen.leaderboard_leader_picture_size);
                firstRankingBinding.setProgress(progressFirstViewDimensionResLeaderboardLeaderPictureSize);
                thirdRankingBinding.setRating(0.33f);
                progressSecondViewDimensionResLeaderboardHeaderPictureSize = getRoot().getResources().getDimension(R.dimen.leaderboard_header_picture_size);
                thirdRankingBinding.setProgress(progressSecondViewDimensionResLeaderboardHeaderPictureSize);
        }
        if ((dirtyFlags & 0xaL) != 0) {
                // All three children receive the same resolved color as their rank value.
                secondRankingBinding.setRank(rankingColor);
                firstRankingBinding.setRank(rankingColor);
                thirdRankingBinding.setRank(rankingColor);
        }
        if ((dirtyFlags & 0xcL) != 0) {
                // 0xc is the rank-label bit plus the full bit. A null label is passed on
                // unchanged.
                secondRankingBinding.setPoints(rankLabel);
                firstRankingBinding.setPoints(rankLabel);
                thirdRankingBinding.setPoints(rankLabel);
        }
        // Runs each child's pending bindings now, after its variables were set above, so the
        // children update in the same pass as this binding.
        executeBindingsOn(secondRankingBinding);
        executeBindingsOn(firstRankingBinding);
        executeBindingsOn(thirdRankingBinding);
    }
    // one bit per variable, 0x8 requests a full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
