/*
 * Abstract base for the search-post item binding. It holds the title and image views that a
 * subclass finds, and it inflates item_broadcast_search_post through the shared data binding
 * helper.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

public abstract class BroadcastSearchPostBinding extends ViewDataBinding {
  public final DsTextView titleText;

  public final ImageView imageView;

  protected BroadcastSearchPostBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DsTextView titleText, ImageView imageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.imageView = imageView;
  }

  public static BroadcastSearchPostBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Uses the default component registered with DataBindingUtil, so callers that have no custom
    // component still get the app-wide one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static BroadcastSearchPostBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // The layout id decides which concrete binding inflateInternal returns.
    return ViewDataBinding.<BroadcastSearchPostBinding>inflateInternal(inflater, R.layout.item_broadcast_search_post, root, attachToRoot, component);
  }
}
