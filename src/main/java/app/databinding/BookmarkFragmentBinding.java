/*
 * Holds typed references to the views of the fragment_bookmark layout, so callers reach them as
 * public final fields instead of looking them up by id. A subclass supplies the views through the
 * protected constructor. The static inflate methods create the layout through inflateInternal and
 * cast the result to this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

public abstract class BookmarkFragmentBinding extends ViewDataBinding {

    public final FrameLayout bookmarkContainer;
    public final RecyclerView bookmarkList;
    public final LinearLayout bookmarkEmptyLayout;
    public final DsTextView countView;
    public final DsTextView titleView;
    public final ImageView iconView;

    /**
     * The arguments arrive in a different order from the field declarations, and three of them
     * share the DsTextView or view-group types, so each argument must be passed in exactly this
     * position to land in its like-named field.
     */
    protected BookmarkFragmentBinding(
        Object bindingComponent,
        View root,
        int localFieldCount,
        FrameLayout bookmarkContainer,
        RecyclerView bookmarkList,
        LinearLayout bookmarkEmptyLayout,
        DsTextView titleView,
        ImageView iconView,
        DsTextView countView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.bookmarkContainer = bookmarkContainer;
        this.bookmarkList = bookmarkList;
        this.bookmarkEmptyLayout = bookmarkEmptyLayout;
        this.titleView = titleView;
        this.iconView = iconView;
        this.countView = countView;
    }

    public static BookmarkFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Delegates to the four-argument overload with the default DataBindingComponent held by
        // DataBindingUtil.
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    public static BookmarkFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent, Object bindingComponent) {
        // When attachToParent is true the inflated layout is added to parent. The cast succeeds
        // only if the binding created for R.layout.fragment_bookmark is a subclass of this type.
        return (BookmarkFragmentBinding) inflateInternal(inflater, R.layout.fragment_bookmark, parent, attachToParent, bindingComponent);
    }
}
