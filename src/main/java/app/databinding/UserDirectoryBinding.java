/*
 * Abstract binding for fragment_user_directory that holds the root, a loading spinner, a refresh
 * spinner, an empty-state frame, a list container and the list as final fields. It declares no
 * bound variables. Callers obtain it through inflate or inflateWithComponent and then drive the
 * views directly.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.intel.sharehub.R;

public abstract class UserDirectoryBinding extends ViewDataBinding {

    public final LinearLayout mRoot;
    public final ProgressBar mLoadingSpinner;
    public final ProgressBar mRefreshSpinner;
    public final FrameLayout mEmptyState;
    public final LinearLayout mListContainer;
    public final RecyclerView mList;


    /**
     * Subclasses must pass the views in this order; the observed field count goes to the
     * ViewDataBinding constructor.
     */
    protected UserDirectoryBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout mRoot
        , ProgressBar mLoadingSpinner
        , ProgressBar mRefreshSpinner
        , FrameLayout mEmptyState
        , LinearLayout mListContainer
        , RecyclerView mList
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mRoot = mRoot;
        this.mLoadingSpinner = mLoadingSpinner;
        this.mRefreshSpinner = mRefreshSpinner;
        this.mEmptyState = mEmptyState;
        this.mListContainer = mListContainer;
        this.mList = mList;
    }

    @NonNull
    public static UserDirectoryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachChild) {
        // Delegates with the default binding component from DataBindingUtil.
        return inflateWithComponent(inflater, parent, attachChild, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static UserDirectoryBinding inflateWithComponent(LayoutInflater inflater, ViewGroup parent, boolean attachChild, Object component) {
        // inflateInternal inflates fragment_user_directory, and the cast only succeeds when that
        // layout's generated binding extends this class.
        return (UserDirectoryBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_user_directory, parent, attachChild, component);
    }
}
