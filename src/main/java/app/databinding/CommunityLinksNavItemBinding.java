/*
 * Holds the single text view of the community-links navigation item layout and inflates that
 * layout through the data-binding framework, with a concrete binding class supplying the view at
 * construction.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

public abstract class CommunityLinksNavItemBinding extends ViewDataBinding {
    @NonNull
    public final DsTextView label;

    protected CommunityLinksNavItemBinding(Object bindingComponent, View root, int localFieldCount, DsTextView label) {
        super(bindingComponent, root, localFieldCount);
        this.label = label;
    }

    @NonNull
    public static CommunityLinksNavItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static CommunityLinksNavItemBinding inflate(LayoutInflater inflater, Object component) {
        // Inflates with no parent and no attach, so the root's layout parameters are not resolved
        // against any container and the caller attaches the returned binding's root itself.
        return inflateInternal(inflater, R.layout.item_profile_community_nav_drawer_community_links, null, false, component);
    }
}
