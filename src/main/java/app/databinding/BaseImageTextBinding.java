/*
 * Declares an icon, title and subtitle shared by image-and-text layouts, plus a current-user view
 * model and an optional color. Subclasses store these through the two abstract setters and apply
 * them when they bind.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.api.requests.CurrentUser;

public abstract class BaseImageTextBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView icon;
    @NonNull
    public final com.garlevio.dscore.ui.components.DsTextView title;
    @NonNull
    public final com.garlevio.dscore.ui.components.DsTextView subtitle;
    /**
     * Read by subclasses during binding. Both fields stay null until their setters are called.
     */
    protected CurrentUser mViewModel;
    protected Integer mColor;

    protected BaseImageTextBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView icon
        , com.garlevio.dscore.ui.components.DsTextView title
        , com.garlevio.dscore.ui.components.DsTextView subtitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.title = title;
        this.subtitle = subtitle;
    }
    public abstract void setViewModel(@Nullable CurrentUser viewModel);
    public abstract void setColor(@Nullable Integer color);
}
