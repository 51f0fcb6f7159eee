/*
 * Abstract binding for the item_text_suggestion layout. It exposes a frame container and the
 * suggestion text inside it, both assigned once in the constructor. The inflate overloads create
 * an instance through ViewDataBinding.inflateInternal, and the shorter one passes the default
 * DataBindingComponent.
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

public abstract class TextSuggestionItemBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final DsTextView suggestionText;

  protected TextSuggestionItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout container, DsTextView suggestionText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.suggestionText = suggestionText;
  }

  @NonNull
  public static TextSuggestionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component, so callers need no component of their own.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static TextSuggestionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root may be null and only supplies layout parameters for the
    // inflated view.
    return ViewDataBinding.<TextSuggestionItemBinding>inflateInternal(inflater, R.layout.item_text_suggestion, root, attachToRoot, component);
  }
}
