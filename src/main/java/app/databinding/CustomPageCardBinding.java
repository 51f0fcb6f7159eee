/*
 * Abstract binding for a card layout with a title text view and a frame container meant to hold
 * page content. Callers obtain it through inflate, and a generated subclass passes the two views
 * to the protected constructor.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

public abstract class CustomPageCardBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout pageContainer;
    @NonNull
    public final DsTextView pageTitle;

    protected CustomPageCardBinding(Object _bindingComponent, View _root, int _localFieldCount, DsTextView pageTitle, FrameLayout pageContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.pageTitle = pageTitle;
        this.pageContainer = pageContainer;
    }

    @NonNull
    public static CustomPageCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Falls back to the default component set through DataBindingUtil, which is null if none
        // was set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static CustomPageCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates item_custom_page_card_view, adds it to root only when attachToRoot is true, and
        // returns the binding built for the new views.
        return ViewDataBinding.<CustomPageCardBinding>inflateInternal(inflater, R.layout.item_custom_page_card_view, root, attachToRoot, component);
    }

}
