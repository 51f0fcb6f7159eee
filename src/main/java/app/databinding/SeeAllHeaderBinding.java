/*
 * Declares the view handles of a section header with a title, a subtitle and a SubscriptionButton,
 * and has no data variables. The inflate methods inflate item_see_all_header_view and return the
 * binding, with the short overload supplying the default component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.SubscriptionButton;
import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

public abstract class SeeAllHeaderBinding extends ViewDataBinding {
  @NonNull
  public final SubscriptionButton seeAllButton;

  @NonNull
  public final DsTextView headerTitle;

  @NonNull
  public final DsTextView headerSubtitle;

  protected SeeAllHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SubscriptionButton seeAllButton, DsTextView headerTitle, DsTextView headerSubtitle) {
    super(_bindingComponent, _root, _localFieldCount);
    // The three views are stored exactly as the subclass passes them; they are positional, and
    // since the title and subtitle are both DsTextView, swapping them would still compile.
    this.seeAllButton = seeAllButton;
    this.headerTitle = headerTitle;
    this.headerSubtitle = headerSubtitle;
  }

  @NonNull
  public static SeeAllHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component comes from DataBindingUtil, so callers that need custom binding
    // adapters should use the overload below.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static SeeAllHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The return type is this abstract class; inflateInternal produces the generated
    // implementation for the layout.
    return ViewDataBinding.<SeeAllHeaderBinding>inflateInternal(inflater, R.layout.item_see_all_header_view, root, attachToRoot, component);
  }
}
