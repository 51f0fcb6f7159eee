/*
 * Abstract binding for a navigation drawer item that exposes only its title text view and is
 * created through the two inflate methods.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

public abstract class ProfileCommunityNavDrawerBinding extends ViewDataBinding {
    @NonNull
    public final DsTextView navTitle;

    protected ProfileCommunityNavDrawerBinding(Object _bindingComponent, View _root, int _localFieldCount, DsTextView navTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.navTitle = navTitle;
    }

    @NonNull
    public static ProfileCommunityNavDrawerBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses DataBindingUtil's default component, which is null unless one was set.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ProfileCommunityNavDrawerBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with a null root and attachToRoot false, so the view gets no parent here and
        // the caller must add the returned root to a container itself.
        return ViewDataBinding.<ProfileCommunityNavDrawerBinding>inflateInternal(inflater, R.layout.item_profile_community_nav_drawer_grey, null, false, component);
    }

}
