/*
 * Abstract data-binding base for a custom-page top-posts item with a container, an action button
 * and a title. It inflates item_custom_page_top_posts without a parent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

public abstract class CustomPageTopPostsBinding extends ViewDataBinding {
  public final LinearLayout container;

  public final Button actionButton;

  public final DsTextView titleText;

  protected CustomPageTopPostsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout container, Button actionButton, DsTextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.actionButton = actionButton;
    this.titleText = titleText;
  }

  public static CustomPageTopPostsBinding inflate(LayoutInflater inflater) {
    // Uses the library's default binding component.
    return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static CustomPageTopPostsBinding inflateWithComponent(LayoutInflater inflater,
      Object bindingComponent) {
    // With a null parent and attachToRoot false, the root's layout_ attributes have no parent to
    // produce LayoutParams from. The caller supplies them when it adds the view.
    return (CustomPageTopPostsBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_custom_page_top_posts, null, false, bindingComponent);
  }
}
