/*
 * Gives typed access to a quick-link item's container, image and label, and inflates the item
 * layout through the data binding library into a binding of this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

public abstract class QuickLinkItemBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView image;

  @NonNull
  public final DsTextView label;

  protected QuickLinkItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout container, ImageView image, DsTextView label) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.image = image;
    this.label = label;
  }

  @NonNull
  public static QuickLinkItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the library's default binding component, so callers without a custom component can use
    // this overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static QuickLinkItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false the item is inflated using root for layout parameters but is not
    // added to it; with true it is added on inflation.
    return (QuickLinkItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_quick_link, root, attachToRoot, component);
  }
}
