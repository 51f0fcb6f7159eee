/*
 * Abstract data-binding holder for a notification row that exposes seventeen final view
 * references. A concrete subclass maps layout slots to views and hands them to the constructor.
 * The constructor forwards the binding component, root and local field count to ViewDataBinding,
 * then stores each view. NotificationCompositeItemBindingImpl is one such subclass.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;

public abstract class NotificationCompositeItemBinding extends ViewDataBinding {
    public final DsTextView titleText;
    public final LinearLayout headerLayout;
    public final DsTextView subtitleText;
    public final DsTextView emailText;
    public final DsTextView phoneText;
    public final DsTextView addressText;
    public final ImageView photo;
    public final DsTextView nameText;
    public final DsTextView roleText;
    /**
     * Typed as a plain View, so any kind of view can fill this slot.
     */
    public final View divider;
    public final ImageView iconFirst;
    public final ImageView iconSecond;
    public final DsTextView labelText;
    public final LinearLayout actionsLayout;
    public final RelativeLayout detailsLayout;
    public final DsTextView valueText;
    public final ImageView badgeIcon;

    /**
     * The parameter order must match the super call of the concrete subclass. Many parameters
     * share the DsTextView or ImageView type, so swapping two still compiles but binds the wrong
     * views. Every field is final and assigned once, here.
     */
    protected NotificationCompositeItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                   DsTextView title, LinearLayout header, DsTextView subtitle,
                                   DsTextView email, DsTextView phone, DsTextView address,
                                   ImageView photo, DsTextView name, DsTextView role,
                                   View divider, ImageView iconFirst, ImageView iconSecond,
                                   DsTextView label, LinearLayout actionsLayout, RelativeLayout details,
                                   DsTextView value, ImageView badgeIcon) {
        // The concrete subclass shown passes 0 here, so no observable fields are tracked.
        super(_bindingComponent, _root, _localFieldCount);
        // Parameter names differ from field names (title becomes titleText, header becomes
        // headerLayout), so follow the assignments rather than the names when matching arguments.
        this.titleText = title;
        this.headerLayout = header;
        this.subtitleText = subtitle;
        this.emailText = email;
        this.phoneText = phone;
        this.addressText = address;
        this.photo = photo;
        this.nameText = name;
        this.roleText = role;
        this.divider = divider;
        this.iconFirst = iconFirst;
        this.iconSecond = iconSecond;
        this.labelText = label;
        this.actionsLayout = actionsLayout;
        // details is the only RelativeLayout parameter, so passing the wrong view here fails to
        // compile.
        this.detailsLayout = details;
        this.valueText = value;
        this.badgeIcon = badgeIcon;
    }
}
