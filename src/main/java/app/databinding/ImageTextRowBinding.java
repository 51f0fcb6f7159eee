/*
 * Abstract holder for a row with an icon and a text label inside a linear layout; it declares no
 * inflate method, so a concrete binding subclass passes in all three views.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;

public abstract class ImageTextRowBinding extends ViewDataBinding {
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final DsTextView labelText;
    @NonNull
    public final LinearLayout rowLayout;

    protected ImageTextRowBinding(Object bindingComponent, View root, int localFieldCount
                                  , ImageView iconView, DsTextView labelText, LinearLayout rowLayout) {
        super(bindingComponent, root, localFieldCount);
        this.iconView = iconView;
        this.labelText = labelText;
        this.rowLayout = rowLayout;
    }
}
