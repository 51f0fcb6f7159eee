/*
 * Gives direct access to the close button, content container, scroll view and toolbar of the
 * custom page layout, and inflates that layout into a binding of this type.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.intel.sharehub.R;

public abstract class CustomPageFragmentBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.LinearLayout contentContainer;
    @NonNull
    public final androidx.core.widget.NestedScrollView scrollView;
    @NonNull
    public final android.widget.ImageButton closeButton;
    @NonNull
    public final androidx.appcompat.widget.Toolbar toolbar;

    protected CustomPageFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageButton closeButton
        , android.widget.LinearLayout contentContainer
        , androidx.core.widget.NestedScrollView scrollView
        , androidx.appcompat.widget.Toolbar toolbar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        // Callers must follow the constructor's parameter order, which starts with the close
        // button; the fields are declared in a different order.
        this.closeButton = closeButton;
        this.contentContainer = contentContainer;
        this.scrollView = scrollView;
        this.toolbar = toolbar;
    }
    @NonNull
    public static CustomPageFragmentBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Delegates with the default component from DataBindingUtil.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static CustomPageFragmentBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates fragment_custom_page. When root is non-null and attachToRoot is false, root
        // still supplies layout params for the new view.
        return androidx.databinding.ViewDataBinding.<CustomPageFragmentBinding>inflateInternal(inflater, R.layout.fragment_custom_page, root, attachToRoot, component);
    }
}
