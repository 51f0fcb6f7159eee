/*
 * Declares the abstract data-binding type for the broadcast recipient-selection layout: it holds a
 * search field, three text views and a recycler list, and subclasses hand those views in through
 * the protected constructor. The two inflate overloads both end in ViewDataBinding.inflateInternal
 * with the fragment_broadcast_select_recipients layout, the shorter one filling in the default
 * binding component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

public abstract class BroadcastSelectRecipientsBinding extends ViewDataBinding {
    public final EditText recipientSearch;

    public final DsTextView titleText;

    public final DsTextView subtitleText;

    public final DsTextView footerText;

    public final RecyclerView recipientList;


    /**
     * Each view is assigned exactly once here. The parameter order (search, title, list, subtitle,
     * footer) differs from the field order, so subclass calls must follow this signature rather
     * than the field layout.
     */
    protected BroadcastSelectRecipientsBinding(Object _bindingComponent, View _root, int _localFieldCount
        , EditText recipientSearch
        , DsTextView titleText
        , RecyclerView recipientList
        , DsTextView subtitleText
        , DsTextView footerText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recipientSearch = recipientSearch;
        this.titleText = titleText;
        this.recipientList = recipientList;
        this.subtitleText = subtitleText;
        this.footerText = footerText;
    }

    public static BroadcastSelectRecipientsBinding inflate(LayoutInflater inflater, ViewGroup root,
        boolean attachToRoot) {
        // Uses whatever component DataBindingUtil currently holds as its default, then takes the
        // same path as the four-argument overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     */
    public static BroadcastSelectRecipientsBinding inflate(LayoutInflater inflater, ViewGroup root,
        boolean attachToRoot, Object component) {
        // The component is typed Object, so a caller can pass any value here and inflateInternal
        // receives it unchanged.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_broadcast_select_recipients, root, attachToRoot, component);
    }
}
