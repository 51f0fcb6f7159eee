/*
 * Declares the views and the category variable for the item_sub_category layout, with two inflate
 * helpers that forward to ViewDataBinding.inflateInternal. A concrete subclass implements
 * setCategory and writes the category into the views. getCategory hands back the stored value.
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

public abstract class ItemSubCategoryBinding extends ViewDataBinding {
  @NonNull
  public final View divider;

  @NonNull
  public final DsTextView titleText;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final DsTextView descriptionText;

  @NonNull
  public final SubscriptionButton subscribeButton;

  /**
   * Set through the subclass's setCategory. It is null until a category is given, or after null is
   * passed.
   */
  @Bindable
  protected DsApiCategory mCategory;

  /**
   * The view arguments must come in this order, since a subclass constructor passes them by
   * position.
   */
  protected ItemSubCategoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View divider, DsTextView titleText, LinearLayout container, DsTextView descriptionText,
      SubscriptionButton subscribeButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.divider = divider;
    this.titleText = titleText;
    this.container = container;
    this.descriptionText = descriptionText;
    this.subscribeButton = subscribeButton;
  }

  public abstract void setCategory(@Nullable DsApiCategory category);

  @Nullable
  public DsApiCategory getCategory() {
    return mCategory;
  }

  @NonNull
  public static ItemSubCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component set on DataBindingUtil when the caller gives none.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemSubCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated root is added to root. With a null parent, no layout
    // params come from it.
    return ViewDataBinding.<ItemSubCategoryBinding>inflateInternal(inflater, R.layout.item_sub_category, root, attachToRoot, component);
  }
}
