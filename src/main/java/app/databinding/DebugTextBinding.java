/*
 * Holds the text view and the scroll view of the fragment_debug_text layout. Inflation goes
 * through ViewDataBinding.inflateInternal, and nothing here is bound by expressions.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.intel.sharehub.R;

public abstract class DebugTextBinding extends ViewDataBinding {

  /**
   * Plain TextView rather than a DsTextView, so no custom text styling is applied through this
   * handle.
   */
  @NonNull
  public final TextView logText;

  @NonNull
  public final ScrollView scrollView;

  /**
   * scrollView is passed before logText. A subclass swapping the two arguments would fail only at
   * run time, with a wrong-type handle.
   */
  protected DebugTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
                             ScrollView scrollView, TextView logText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.logText = logText;
    this.scrollView = scrollView;
  }

  public static DebugTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload with the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DebugTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot is honoured only when root is non-null.
    return ViewDataBinding.<DebugTextBinding>inflateInternal(inflater, R.layout.fragment_debug_text, root, attachToRoot, component);
  }
}
