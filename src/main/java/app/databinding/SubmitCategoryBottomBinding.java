/*
 * Holds four views of the category bottom layout, namely a container, an icon, an action button
 * and a list, and builds itself by inflating fragment_submit_category_bottom. It declares no
 * variable, so callers work with the views directly through the public fields.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.intel.sharehub.R;

public abstract class SubmitCategoryBottomBinding extends ViewDataBinding {

  // views
  @NonNull
  public final LinearLayout container;
  @NonNull
  public final ImageView icon;
  @NonNull
  public final Button actionButton;
  @NonNull
  public final RecyclerView list;

  protected SubmitCategoryBottomBinding(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount
      , LinearLayout container, ImageView icon, Button actionButton, RecyclerView list
      ) {
    super(bindingComponent, root, localFieldCount);
    this.container = container;
    this.icon = icon;
    this.actionButton = actionButton;
    this.list = list;
  }

  @NonNull
  public static SubmitCategoryBottomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component held by DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static SubmitCategoryBottomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // The cast holds only if the binding registered for fragment_submit_category_bottom extends
    // this class; attachToRoot decides whether root receives the view.
    return (SubmitCategoryBottomBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_submit_category_bottom, root, attachToRoot, bindingComponent);
  }

}
