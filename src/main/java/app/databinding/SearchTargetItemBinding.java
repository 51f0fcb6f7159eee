/*
 * Describes a search result row with a check box and two text views, plus three bindable inputs: a
 * listener view model, the target info and the search text. Subclasses implement the setters that
 * store these inputs. inflate builds item_submit_search_target with the default or a given
 * component and casts the result to this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.viewmodel.TargetPickerViewModel;

import com.garlevio.android.voicestorm.customviews.DsApiCheckBox;
import com.garlevio.dsapi.v1.type.DsApiTargetInfoOverview;
import com.intel.sharehub.R;

public abstract class SearchTargetItemBinding extends ViewDataBinding {
  @NonNull
  public final DsApiCheckBox checkBox;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView detailText;

  /**
   * Protected so subclass binding code can read them; the setters accept null for all three.
   */
  @Bindable
  protected TargetPickerViewModel mTargetListener;

  @Bindable
  protected DsApiTargetInfoOverview mTargetInfo;

  @Bindable
  protected String mSearchText;

  protected SearchTargetItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DsApiCheckBox checkBox, TextView nameText, TextView detailText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkBox = checkBox;
    this.nameText = nameText;
    this.detailText = detailText;
  }

  public abstract void setTargetListener(@Nullable TargetPickerViewModel targetListener);

  public abstract void setTargetInfo(@Nullable DsApiTargetInfoOverview targetInfo);

  public abstract void setSearchText(@Nullable String searchText);

  @NonNull
  public static SearchTargetItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component so callers without one get the same path as the four-argument
    // form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static SearchTargetItemBinding inflate(@NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent, boolean attachToParent,
    @Nullable Object component) {
    // Fails with ClassCastException if the binding for this layout does not extend this class.
    return (SearchTargetItemBinding)inflateInternal(inflater, R.layout.item_submit_search_target, parent, attachToParent, component);

  }
}
