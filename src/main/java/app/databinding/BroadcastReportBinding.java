/*
 * Abstract data-binding class for the fragment_manager_broadcast_report layout. It holds final
 * references to the layout's views, including a nested BroadcastAttachmentBinding for the header.
 * It also declares setters for four bound variables (fragment, broadcast details, user and title),
 * which a subclass must implement. Callers get an instance through inflate or
 * inflateWithComponent, both of which end in ViewDataBinding.inflateInternal and a cast, and then
 * push values through the setters so the subclass can rebind the views.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garlevio.android.voicestorm.broadcast.ManagerBroadcastReportFragment;
import com.garlevio.android.voicestorm.customviews.DocumentsView;
import com.garlevio.dsapi.v1.type.DsApiBroadcastDetails;
import com.garlevio.dsapi.v1.type.DsApiUserOverview;
import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

public abstract class BroadcastReportBinding extends ViewDataBinding {

    public final DsTextView mTitleView;
    /**
     * Binding of an included layout rather than a plain view, so the header's own views are
     * reached through this object.
     */
    public final BroadcastAttachmentBinding mHeader;
    public final LinearLayout mSummaryLayout;
    public final DsTextView mSubtitleView;
    public final ImageView mAvatarImage;
    public final DsTextView mCountView;
    public final LinearLayout mStatsLayout;
    public final DsTextView mStatusView;
    public final ImageView mRefreshIcon;
    public final SwipeRefreshLayout mRefreshLayout;
    public final NestedScrollView mScrollView;
    public final LinearLayout mDocumentsLayout;
    public final DocumentsView mDocumentsView;
    public final LinearLayout mFooterLayout;

    // values
    protected ManagerBroadcastReportFragment mFragment;

    /**
     * Bound variables that the subclass setters store and the binding pass reads back; this class
     * exposes no getters for them.
     */
    protected DsApiBroadcastDetails mDetails;

    protected DsApiUserOverview mUser;

    protected CharSequence mTitle;



    /**
     * Subclasses must pass the views in this parameter order. The base constructor gets the
     * binding component, the root view and the count of observed fields before the view references
     * are stored.
     */
    protected BroadcastReportBinding(Object _bindingComponent, View _root, int _localFieldCount
        , DsTextView mTitleView
        , BroadcastAttachmentBinding mHeader
        , LinearLayout mSummaryLayout
        , DsTextView mSubtitleView
        , ImageView mAvatarImage
        , DsTextView mCountView
        , LinearLayout mStatsLayout
        , DsTextView mStatusView
        , ImageView mRefreshIcon
        , SwipeRefreshLayout mRefreshLayout
        , NestedScrollView mScrollView
        , LinearLayout mDocumentsLayout
        , DocumentsView mDocumentsView
        , LinearLayout mFooterLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mTitleView = mTitleView;
        this.mHeader = mHeader;
        this.mSummaryLayout = mSummaryLayout;
        this.mSubtitleView = mSubtitleView;
        this.mAvatarImage = mAvatarImage;
        this.mCountView = mCountView;
        this.mStatsLayout = mStatsLayout;
        this.mStatusView = mStatusView;
        this.mRefreshIcon = mRefreshIcon;
        this.mRefreshLayout = mRefreshLayout;
        this.mScrollView = mScrollView;
        this.mDocumentsLayout = mDocumentsLayout;
        this.mDocumentsView = mDocumentsView;
        this.mFooterLayout = mFooterLayout;
    }

    /**
     * Each setter accepts null; what a null value shows on screen is decided by the implementing
     * subclass.
     */
    public abstract void setFragment(@Nullable ManagerBroadcastReportFragment Fragment);


    public abstract void setDetails(@Nullable DsApiBroadcastDetails Details);


    public abstract void setUser(@Nullable DsApiUserOverview User);


    public abstract void setTitle(@Nullable CharSequence Title);

    @NonNull
    public static BroadcastReportBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachChild) {
        // Delegates with the process-wide default binding component from DataBindingUtil, which is
        // null when none was set.
        return inflateWithComponent(inflater, parent, attachChild, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static BroadcastReportBinding inflateWithComponent(LayoutInflater inflater, ViewGroup parent, boolean attachChild, Object component) {
        // Inflates fragment_manager_broadcast_report and casts the result, which only succeeds
        // when that layout's generated binding extends this class; attachChild decides whether the
        // inflated root is added to parent.
        return (BroadcastReportBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_manager_broadcast_report, parent, attachChild, component);
    }
}
