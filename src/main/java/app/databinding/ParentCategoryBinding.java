/*
 * Binds a parent-category row: name and count texts, a container for children, the row layout and
 * a SubscriptionButton. A bindable category is set through the abstract setCategory. inflate
 * builds the item_parent_category layout through the data binding library.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.SubscriptionButton;
import com.garlevio.dsapi.v1.type.DsApiCategory;
import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

abstract public class ParentCategoryBinding extends ViewDataBinding {

  @NonNull
  public final DsTextView nameText;

  @NonNull
  public final LinearLayout childrenContainer;

  @NonNull
  public final DsTextView countText;

  @NonNull
  public final LinearLayout rowLayout;

  @NonNull
  public final SubscriptionButton subscribeButton;

  @Bindable
  protected Integer mCategoryIndex;

  @Bindable
  protected DsApiCategory mCategory;

  /**
   * Views are stored in parameter order. nameText and countText share a type, as do
   * childrenContainer and rowLayout, so swapped arguments would still compile.
   */
  protected ParentCategoryBinding(Object _bindingComponent, View _root, int _localFieldCount
      , DsTextView nameText, LinearLayout childrenContainer, DsTextView countText,
      LinearLayout rowLayout, SubscriptionButton subscribeButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nameText = nameText;
    this.childrenContainer = childrenContainer;
    this.countText = countText;
    this.rowLayout = rowLayout;
    this.subscribeButton = subscribeButton;
  }

  public abstract void setCategory(@Nullable DsApiCategory category);

  @NonNull
  public static ParentCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ParentCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, Object bindingComponent) {
    // Inflates item_parent_category and casts the result to this class. When attachToRoot is true,
    // the view is also added to root.
    return ViewDataBinding.inflateInternal(inflater, R.layout.item_parent_category, root, attachToRoot, bindingComponent);
  }
}
