/*
 * Binding holder for the leaderboard layout. It exposes five views from the inflated hierarchy as
 * final fields and keeps a UserRankAdapter as its bound variable. Callers create it through
 * inflate, which hands off to the data binding runtime, and a concrete subclass supplies
 * setViewModel and the binding logic.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garlevio.android.voicestorm.leaderboard.LeaderBoardRankFragment;
import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

public abstract class LeaderboardFragmentBinding extends ViewDataBinding {
    public final LinearLayout container;

    public final DsTextView primaryText;

    public final DsTextView secondaryText;

    public final RecyclerView recyclerView;

    public final SwipeRefreshLayout refreshLayout;

    /**
     * Holds whatever the concrete subclass stores in setViewModel. It stays null until then, and
     * getViewModel returns it unchanged.
     */
    protected LeaderBoardRankFragment.UserRankAdapter mViewModel;

    protected LeaderboardFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                         LinearLayout container, DsTextView primaryText, DsTextView secondaryText, RecyclerView recyclerView,
                                         SwipeRefreshLayout refreshLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
    }

    public abstract void setViewModel(LeaderBoardRankFragment.UserRankAdapter viewModel);

    public LeaderBoardRankFragment.UserRankAdapter getViewModel() {
        return mViewModel;
    }

    /**
     * Uses the process-wide default binding component, so this is the same as the four-argument
     * form called with DataBindingUtil's default.
     */
    public static LeaderboardFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    public static LeaderboardFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent, Object component) {
        // inflateInternal returns a ViewDataBinding for fragment_leaderboard. The cast holds only
        // if the runtime maps that layout to a subclass of this type.
        return (LeaderboardFragmentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_leaderboard, parent, attachToParent, component);
    }
}
