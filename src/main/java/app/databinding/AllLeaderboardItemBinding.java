/*
 * Abstract view binding for the item_all_leaderboard layout. It holds the avatar ImageView and
 * three nullable variables: a leaderboard, the owning list fragment and a leaderboard member. A
 * subclass implements the abstract setters, and the getters only return what those setters stored.
 * Instances come from inflate, which passes the layout to ViewDataBinding.inflateInternal and
 * returns the result typed as this class.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.leaderboard.LeaderBoardListFragment;
import com.garlevio.dsapi.v1.type.DsApiLeaderboard;
import com.garlevio.dsapi.v1.type.DsApiUserLeaderboardMember;
import com.intel.sharehub.R;

public abstract class AllLeaderboardItemBinding extends ViewDataBinding  {

    @Nullable
    protected DsApiLeaderboard mLeaderboard;
    @NonNull
    public final ImageView avatarImage;
    @Nullable
    protected LeaderBoardListFragment mFragment;
    @Nullable
    protected DsApiUserLeaderboardMember mLeaderboardMember;

    /**
     * localFieldCount goes straight to ViewDataBinding, which uses it to size its tracking of
     * observable fields. avatarImage must be the view already found in the inflated layout.
     */
    protected AllLeaderboardItemBinding(@NonNull final Object bindingComponent, @NonNull final View root,
            final int localFieldCount, @NonNull final ImageView avatarImage) {
        super(bindingComponent, root, localFieldCount);
        this.avatarImage = avatarImage;
    }
    public abstract void setLeaderboard(@Nullable DsApiLeaderboard Leaderboard);
    public abstract void setFragment(@Nullable LeaderBoardListFragment Fragment);
    public abstract void setLeaderboardMember(@Nullable DsApiUserLeaderboardMember LeaderboardMember);

    /**
     * Returns null until a setter implementation stores a leaderboard. The other two getters
     * behave the same way.
     */
    @Nullable
    public DsApiLeaderboard getLeaderboard() {
        return mLeaderboard;
    }

    @Nullable
    public LeaderBoardListFragment getFragment() {
        return mFragment;
    }

    @Nullable
    public DsApiUserLeaderboardMember getLeaderboardMember() {
        return mLeaderboardMember;
    }

    /**
     * Uses DataBindingUtil's default DataBindingComponent, so callers without a custom component
     * can use this overload.
     */
    @NonNull
    public static AllLeaderboardItemBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * With attachToRoot true, the inflated view is added to root. With false, root only supplies
     * layout parameters and may be null.
     */
    @NonNull
    public static AllLeaderboardItemBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot, @Nullable final Object bindingComponent) {
        return ViewDataBinding.<AllLeaderboardItemBinding>inflateInternal(inflater, R.layout.item_all_leaderboard, root, attachToRoot, bindingComponent);
    }
}
