/*
 * Binds one row of the tag-submission list: a checkbox, a title and a divider. It adds two
 * bindable values, a post tag and a TagPickerViewModel, each set through an abstract setter that a
 * concrete subclass must implement. inflate builds the item_submit_tags_list layout through the
 * data binding library.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dsapi.v1.type.DsApiPostTag;
import app.viewmodel.TagPickerViewModel;
import com.intel.sharehub.R;

abstract public class ItemSubmitTagsBinding extends ViewDataBinding {

  @NonNull
  public final CheckBox selectBox;

  @NonNull
  public final AppCompatTextView titleView;

  @NonNull
  public final View divider;

  /**
   * Both bindable fields are protected and start as null. The setters accept null, so binding code
   * must handle an unset tag or model.
   */
  @Bindable
  protected DsApiPostTag postTag;

  @Bindable
  protected TagPickerViewModel contact;

  protected ItemSubmitTagsBinding(Object _bindingComponent, View _root, int _localFieldCount
      , CheckBox selectBox, AppCompatTextView titleView, View divider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.selectBox = selectBox;
    this.titleView = titleView;
    this.divider = divider;
  }

  public abstract void setPostTag(@Nullable DsApiPostTag postTag);

  public abstract void setContact(@Nullable TagPickerViewModel contact);

  @NonNull
  public static ItemSubmitTagsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form, using the library's default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemSubmitTagsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, Object bindingComponent) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.item_submit_tags_list, root, attachToRoot, bindingComponent);
  }
}
