/*
 * Describes the notification screen's binding: a list, two progress indicators, an empty-state
 * text and a settable adapter. The static inflate methods create it from the notification fragment
 * layout and use the default binding component when none is given. getNotificationAdapter returns
 * whatever was last stored in mNotificationAdapter.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.notification.NotificationFragment;
import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

public abstract class NotificationBinding extends ViewDataBinding {
    public final com.garlevio.dscore.ui.components.DsTextView emptyText;
    public final android.widget.ProgressBar loadingIndicator;
    public final androidx.recyclerview.widget.RecyclerView notificationList;
    public final android.widget.ProgressBar refreshIndicator;
    protected NotificationFragment.NotificationAdapter mNotificationAdapter;

    /**
     * Views are passed as loading indicator, refresh indicator, list and empty text. The two
     * ProgressBars share a type, so swapping them compiles silently.
     */
    protected NotificationBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ProgressBar loadingIndicator, ProgressBar refreshIndicator, RecyclerView notificationList,
        DsTextView emptyText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.emptyText = emptyText;
        this.loadingIndicator = loadingIndicator;
        this.notificationList = notificationList;
        this.refreshIndicator = refreshIndicator;
    }

    public abstract void setNotificationAdapter(com.garlevio.android.voicestorm.notification.NotificationFragment.NotificationAdapter notificationAdapter);

    public static NotificationBinding inflate(LayoutInflater inflater,
        ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static NotificationBinding inflate(LayoutInflater inflater,
        ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        return (NotificationBinding) ViewDataBinding.inflateInternal(inflater,
            R.layout.fragment_notification, root, attachToRoot, bindingComponent);
    }

    /**
     * Returns null until an adapter has been stored, because the field has no initializer.
     */
    public NotificationFragment.NotificationAdapter getNotificationAdapter() {
        return mNotificationAdapter;
    }
}
