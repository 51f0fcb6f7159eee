/*
 * Holds the three views of the fragment_bottom_sheet layout: a scroll view, a title text and a
 * content layout for callers to fill. The static inflate methods inflate that layout through the
 * data-binding runtime and cast the result to this type. A concrete subclass made for that layout
 * passes the found views to the protected constructor.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

public abstract class BottomSheetBinding extends ViewDataBinding {

    public final NestedScrollView scrollView;
    public final DsTextView titleView;
    public final LinearLayout contentLayout;

    protected BottomSheetBinding(Object _bindingComponent, View _root, int _localFieldCount
            , NestedScrollView scrollView, DsTextView titleView, LinearLayout contentLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.scrollView = scrollView;
        this.titleView = titleView;
        this.contentLayout = contentLayout;
    }

    /**
     * Delegates with whatever component DataBindingUtil currently holds as its default.
     */
    public static BottomSheetBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static BottomSheetBinding inflate(LayoutInflater inflater
            , ViewGroup root, boolean attachToRoot
            , Object component) {
        return (BottomSheetBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_bottom_sheet
                , root, attachToRoot, component);
    }
}
