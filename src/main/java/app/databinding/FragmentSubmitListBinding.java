/*
 * Data-binding class for the fragment_submit_list layout, exposing its LinearLayout list
 * container. Both inflate overloads end in ViewDataBinding.inflateInternal, which inflates the
 * layout and returns the binding created for it, cast to this type.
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

import com.intel.sharehub.R;

public abstract class FragmentSubmitListBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout listLayout;

  /**
   * Called by a subclass; _localFieldCount is the number of observed local fields the base class
   * tracks.
   */
  protected FragmentSubmitListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout listLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.listLayout = listLayout;
  }

  @NonNull
  public static FragmentSubmitListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to DataBindingUtil's default binding component when the caller gives none.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentSubmitListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSubmitListBinding>inflateInternal(inflater, R.layout.fragment_submit_list, root, attachToRoot, component);
  }
}
