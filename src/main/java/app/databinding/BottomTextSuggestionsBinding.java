/*
 * Exposes the root LinearLayout, a FrameLayout container and a title text of the bottom text
 * suggestions layout, and inflates that layout with an optional binding component.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.intel.sharehub.R;

public abstract class BottomTextSuggestionsBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.FrameLayout suggestionsContainer;
    @NonNull
    public final com.garlevio.dscore.ui.components.DsTextView suggestionsTitle;
    @NonNull
    public final android.widget.LinearLayout suggestionsRoot;

    protected BottomTextSuggestionsBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.LinearLayout suggestionsRoot
        , android.widget.FrameLayout suggestionsContainer
        , com.garlevio.dscore.ui.components.DsTextView suggestionsTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        // The constructor takes the root first, while the fields are declared in another order.
        // Callers of this protected constructor must pass views in parameter order.
        this.suggestionsRoot = suggestionsRoot;
        this.suggestionsContainer = suggestionsContainer;
        this.suggestionsTitle = suggestionsTitle;
    }
    @NonNull
    public static BottomTextSuggestionsBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the default component from DataBindingUtil.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static BottomTextSuggestionsBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Returns the binding that inflateInternal creates for fragment_bottom_text_suggestions.
        // With attachToRoot false, the view is not yet added to root.
        return androidx.databinding.ViewDataBinding.<BottomTextSuggestionsBinding>inflateInternal(inflater, R.layout.fragment_bottom_text_suggestions, root, attachToRoot, component);
    }
}
