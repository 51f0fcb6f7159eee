/*
 * Describes a category list item with a checkbox and a name, plus two variables, a category
 * overview and a category view model, whose abstract setters a concrete binding implements to push
 * them into the views. The static inflate methods create the item layout through the data binding
 * library.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.viewmodel.SubmitCategoriesViewModel;

import com.garlevio.android.voicestorm.customviews.DsApiCheckBox;
import com.garlevio.dsapi.v1.type.DsApiCategorySelectOverview;
import com.intel.sharehub.R;

public abstract class SubmitManagerCategoryItemBinding extends ViewDataBinding {
  @NonNull
  public final DsApiCheckBox checkBox;

  @NonNull
  public final AppCompatTextView nameText;

  protected DsApiCategorySelectOverview mCategoryOverview;

  protected SubmitCategoriesViewModel mCategory;

  protected SubmitManagerCategoryItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, DsApiCheckBox checkBox, AppCompatTextView nameText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkBox = checkBox;
    this.nameText = nameText;
  }

  public abstract void setCategoryOverview(
      @Nullable DsApiCategorySelectOverview categoryOverview);

  public abstract void setCategory(@Nullable SubmitCategoriesViewModel category);

  @NonNull
  public static SubmitManagerCategoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the library's default binding component, so this equals the four-argument overload
    // called with that component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static SubmitManagerCategoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // Root and attachToRoot are passed straight through, so the caller decides whether the item is
    // added to root on inflation.
    return (SubmitManagerCategoryItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_submit_manager_category_list, root, attachToRoot, component);
  }
}
