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

/**
 * Abstract holder for fragment_manager_submit_list that exposes its views as final public fields.
 * It declares no variable setters.
 */
public abstract class ManagerSubmitListBinding extends ViewDataBinding {
    public final RecyclerView recyclerView;
    public final ImageView imageView;
    public final LinearLayout container;
    public final EditText editText;
    public final ScrollViewWithMaxHeight scrollView;
    public final FlexboxLayout flexLayout;
    public final DsTextView textView;

    /**
     * Each view reference is assigned once here and is final afterwards.
     */
    protected ManagerSubmitListBinding(Object _bindingComponent, View _root, int _localFieldCount
            , RecyclerView recyclerView, ImageView imageView, LinearLayout container
            , EditText editText, ScrollViewWithMaxHeight scrollView, FlexboxLayout flexLayout
            , DsTextView textView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.imageView = imageView;
        this.container = container;
        this.editText = editText;
        this.scrollView = scrollView;
        this.flexLayout = flexLayout;
        this.textView = textView;
    }

    public static ManagerSubmitListBinding inflate(LayoutInflater inflater
            , ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ManagerSubmitListBinding inflate(LayoutInflater inflater
            , ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // The cast holds only while this layout inflates to a subclass of this type.
        return (ManagerSubmitListBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_manager_submit_list, root, attachToRoot, bindingComponent);
    }
}
