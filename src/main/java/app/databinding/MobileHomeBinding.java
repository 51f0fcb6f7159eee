/*
 * Exposes the home scroll view and two nested bindings, one for a custom page and one for quick
 * links, and inflates the mobile home layout without a parent.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.intel.sharehub.R;

public abstract class MobileHomeBinding extends ViewDataBinding {
    @NonNull
    public final androidx.core.widget.NestedScrollView homeScroll;
    @NonNull
    public final app.databinding.CustomPageViewBinding customPage;
    @NonNull
    public final app.databinding.QuickLinkViewBinding quickLinks;

    protected MobileHomeBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.core.widget.NestedScrollView homeScroll
        , app.databinding.CustomPageViewBinding customPage
        , app.databinding.QuickLinkViewBinding quickLinks
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.homeScroll = homeScroll;
        this.customPage = customPage;
        this.quickLinks = quickLinks;
    }
    @NonNull
    public static MobileHomeBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static MobileHomeBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        // Passes a null parent and attachToRoot false, so the caller must add the returned root
        // view to a hierarchy itself. Layout params on the layout's root element are not applied
        // without a parent.
        return androidx.databinding.ViewDataBinding.<MobileHomeBinding>inflateInternal(inflater, R.layout.fragment_mobile_home, null, false, component);
    }
}
