/*
 * Declares the binding contract for a manager broadcast list item. It has eight final view fields
 * and five abstract setters, for broadcast info, text, owning fragment, selection state and user
 * overview, and their values go into protected m-fields for implementing subclasses. The layout is
 * inflated with no parent and no attachment, and the result is cast to this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.broadcast.ManagerBroadcastFragment;
import com.garlevio.dsapi.v1.type.DsApiBroadcastInfo;
import com.garlevio.dsapi.v1.type.DsApiUserOverview;
import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

public abstract class ManagerBroadcastItemBinding extends ViewDataBinding {
    /**
     * These fields are written only through the abstract setters below, and this class itself
     * never reads them.
     */
    protected DsApiBroadcastInfo mBroadcastInfo;
    protected CharSequence mText;
    protected ManagerBroadcastFragment mFragment;
    protected boolean mSelected;
    protected DsApiUserOverview mUserOverview;
    public final android.widget.LinearLayout actionsLayout;
    public final android.widget.LinearLayout container;
    public final com.garlevio.dscore.ui.components.DsTextView dateText;
    public final android.widget.ImageView icon;
    public final com.garlevio.dscore.ui.components.DsTextView titleText;
    public final com.garlevio.dscore.ui.components.DsTextView descriptionText;
    public final android.widget.ImageView statusIcon;
    public final com.garlevio.dscore.ui.components.DsTextView statusText;

    /**
     * Subclasses must pass the views in this constructor's order, which differs from the field
     * order: actionsLayout, dateText, icon, titleText, statusIcon, descriptionText, container,
     * statusText. Swapping two views of the same type would compile but bind the wrong view.
     */
    protected ManagerBroadcastItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
        LinearLayout actionsLayout, DsTextView dateText, ImageView icon, DsTextView titleText,
        ImageView statusIcon, DsTextView descriptionText, LinearLayout container, DsTextView statusText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionsLayout = actionsLayout;
        this.container = container;
        this.dateText = dateText;
        this.icon = icon;
        this.titleText = titleText;
        this.descriptionText = descriptionText;
        this.statusIcon = statusIcon;
        this.statusText = statusText;
    }

    public abstract void setBroadcastInfo(com.garlevio.dsapi.v1.type.DsApiBroadcastInfo broadcastInfo);

    public abstract void setText(java.lang.CharSequence text);

    public abstract void setFragment(com.garlevio.android.voicestorm.broadcast.ManagerBroadcastFragment fragment);

    public abstract void setSelected(boolean selected);

    public abstract void setUserOverview(com.garlevio.dsapi.v1.type.DsApiUserOverview userOverview);

    public static ManagerBroadcastItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ManagerBroadcastItemBinding inflate(LayoutInflater inflater,
        Object bindingComponent) {
        // With a null parent, the inflater has no parent to build layout parameters from, so the
        // root's layout_* attributes are ignored at inflation.
        return (ManagerBroadcastItemBinding) ViewDataBinding.inflateInternal(inflater,
            R.layout.item_manager_broadcast, null, false, bindingComponent);
    }
}
