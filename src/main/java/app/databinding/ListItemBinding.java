/*
 * Abstract binding base that holds six views of a list item layout (icon, container, label,
 * content layout, badge and title) as public final fields set once in the constructor; it has no
 * variables or binding logic of its own.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;

public abstract class ListItemBinding extends ViewDataBinding {
    public final ImageView icon;
    public final FrameLayout container;
    public final TextView label;
    public final ConstraintLayout contentLayout;
    public final ImageView badge;
    public final DsTextView title;

    /**
     * Stores each view exactly as passed, with no null checks.
     */
    protected ListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
                              ImageView icon, FrameLayout container, TextView label,
                              ConstraintLayout contentLayout, ImageView badge,
                              DsTextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.container = container;
        this.label = label;
        this.contentLayout = contentLayout;
        this.badge = badge;
        this.title = title;
    }
}
