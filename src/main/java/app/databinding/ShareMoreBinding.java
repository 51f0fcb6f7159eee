/*
 * Holds typed references to the share screen's views: an included header exposed as
 * ForegroundImageViewBinding, a container, a DsButton and a footer. The static inflate methods
 * create fragment_share_more through inflateInternal. The protected constructor assigns the fields
 * once, and subclasses take the ShareMoreFragment through the abstract setFragment.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.DsButton;
import com.garlevio.android.voicestorm.sharepost.ShareMoreFragment;
import com.intel.sharehub.R;

public abstract class ShareMoreBinding extends ViewDataBinding {

    /**
     * Null until a subclass assigns it; this class never reads it.
     */
    protected ShareMoreFragment fragment;
    /**
     * An included layout, so this field is a nested binding whose own fields give its views.
     */
    public final ForegroundImageViewBinding shareHeader;
    public final LinearLayout shareContainer;
    public final DsButton shareButton;
    public final LinearLayout footerLayout;

    protected ShareMoreBinding(
        Object bindingComponent,
        View root,
        int localFieldCount,
        ForegroundImageViewBinding shareHeader,
        LinearLayout shareContainer,
        DsButton shareButton,
        LinearLayout footerLayout
    ) {
        super(bindingComponent, root, localFieldCount);
        this.shareHeader = shareHeader;
        this.shareContainer = shareContainer;
        this.shareButton = shareButton;
        this.footerLayout = footerLayout;
    }

    public static ShareMoreBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Delegates with DataBindingUtil's default DataBindingComponent.
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    public static ShareMoreBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent, Object bindingComponent) {
        // The cast holds only if the binding created for fragment_share_more extends this class.
        return (ShareMoreBinding) inflateInternal(inflater, R.layout.fragment_share_more, parent, attachToParent, bindingComponent);
    }

    public abstract void setFragment(ShareMoreFragment fragment);
}
