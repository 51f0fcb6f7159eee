/*
 * Abstract data binding base for the view_quick_link layout: a subclass constructor passes in a
 * title text view, a linear layout and a QuickLinkView, which are kept in public final fields, and
 * the static inflate methods let the data binding library inflate the layout and create the
 * binding registered for it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.QuickLinkView;
import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

/**
 * Base binding for view_quick_link. It holds three view references and declares no variables.
 */
public abstract class QuickLinkViewBinding extends ViewDataBinding {
  @NonNull
  public final DsTextView quickLinkTitle;

  @NonNull
  public final LinearLayout quickLinkLayout;

  @NonNull
  public final QuickLinkView quickLinkView;

  /**
   * _localFieldCount goes straight to ViewDataBinding, which sizes its tracking of observed fields
   * from it.
   */
  protected QuickLinkViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DsTextView quickLinkTitle, LinearLayout quickLinkLayout, QuickLinkView quickLinkView) {
    // Java requires the super call to come first, and because the fields are final they can be set
    // only here.
    super(_bindingComponent, _root, _localFieldCount);
    this.quickLinkTitle = quickLinkTitle;
    this.quickLinkLayout = quickLinkLayout;
    this.quickLinkView = quickLinkView;
  }

  @NonNull
  public static QuickLinkViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static QuickLinkViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates view_quick_link. A mismatched layout fails with a ClassCastException at the caller.
    return ViewDataBinding.<QuickLinkViewBinding>inflateInternal(inflater, R.layout.view_quick_link, root, attachToRoot, component);
  }
}
