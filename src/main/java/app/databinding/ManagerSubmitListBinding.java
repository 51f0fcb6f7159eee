/*
 * Declares the typed binding for the manager submit list layout. It exposes the layout's views as
 * public final fields: a target list, a search field with a clear button, a scrollable targets
 * container, a title and a hint. It also offers inflate entry points that build the concrete
 * binding from the layout resource.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.customviews.ScrollViewWithMaxHeight;
import com.garlevio.dscore.ui.components.DsTextView;
import com.google.android.flexbox.FlexboxLayout;
import com.intel.sharehub.R;

public abstract class ManagerSubmitListBinding extends ViewDataBinding {
    public final RecyclerView targetList;
    public final ImageView clearSearchButton;
    public final LinearLayout focusHolder;
    public final EditText searchInput;
    public final ScrollViewWithMaxHeight targetScroll;
    public final FlexboxLayout targetsContainer;
    public final DsTextView titleInput;
    public final DsTextView hintView;

    /**
     * The local field count goes straight to ViewDataBinding; each view reference is stored once
     * and never reassigned.
     */
    protected ManagerSubmitListBinding(Object _bindingComponent, View _root, int _localFieldCount
            , RecyclerView targetList, ImageView clearSearchButton, LinearLayout focusHolder
            , EditText searchInput, ScrollViewWithMaxHeight targetScroll, FlexboxLayout targetsContainer
            , DsTextView titleInput, DsTextView hintView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.targetList = targetList;
        this.clearSearchButton = clearSearchButton;
        this.focusHolder = focusHolder;
        this.searchInput = searchInput;
        this.targetScroll = targetScroll;
        this.targetsContainer = targetsContainer;
        this.titleInput = titleInput;
        this.hintView = hintView;
    }

    /**
     * Uses DataBindingUtil's default binding component and defers to the four-argument overload.
     */
    public static ManagerSubmitListBinding inflate(LayoutInflater inflater
            , ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The cast holds only when inflateInternal returns a subclass of this type for
     * fragment_manager_submit_list.
     */
    public static ManagerSubmitListBinding inflate(LayoutInflater inflater
            , ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        return (ManagerSubmitListBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_manager_submit_list, root, attachToRoot, bindingComponent);
    }
}
