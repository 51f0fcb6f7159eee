/*
 * Declares the binding for a single-image share preview, with icon, title, container and subtitle
 * views and an mMessage field that subclasses fill through setMessage.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class SharePostPreviewSingleImageBinding extends ViewDataBinding {
    public final android.widget.ImageView icon;
    public final android.widget.LinearLayout container;
    public final android.widget.TextView subtitle;
    public final android.widget.TextView title;
    protected String mMessage;

    /**
     * Views are taken in the order icon, title, container, subtitle, which differs from the field
     * order.
     */
    protected SharePostPreviewSingleImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView icon, TextView title, LinearLayout container, TextView subtitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.title = title;
        this.container = container;
        this.subtitle = subtitle;
    }

    public abstract void setMessage(java.lang.String message);
}
