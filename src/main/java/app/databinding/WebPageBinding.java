/*
 * Holds typed references to a page layout's icon, WebView and container as public final fields
 * that the protected constructor assigns once from views a subclass supplies.
 */
package app.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

public abstract class WebPageBinding extends ViewDataBinding {

    public final ImageView pageIcon;
    public final WebView pageWebView;
    public final FrameLayout pageContainer;

    protected WebPageBinding(
        Object bindingComponent,
        View root,
        int localFieldCount,
        ImageView pageIcon,
        WebView pageWebView,
        FrameLayout pageContainer
    ) {
        // localFieldCount goes to ViewDataBinding, which sizes its observed-field slots from it,
        // and each view argument is stored in its like-named field.
        super(bindingComponent, root, localFieldCount);
        this.pageIcon = pageIcon;
        this.pageWebView = pageWebView;
        this.pageContainer = pageContainer;
    }
}
