/*
 * Holds the views of one row in the submit-target list, a check box, name and subtitle text, icon
 * and row layout, plus three layout variables: the target id, its overview info and the picker
 * view model. A concrete binding subclass implements the abstract setters for those variables, and
 * the static methods inflate the row layout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.viewmodel.TargetPickerViewModel;

import com.garlevio.android.voicestorm.customviews.DsApiCheckBox;
import com.garlevio.dsapi.v1.type.DsApiTargetInfoOverview;
import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

public abstract class SubmitTargetListItemBinding extends ViewDataBinding {
  @NonNull
  public final DsApiCheckBox targetCheckBox;

  @NonNull
  public final AppCompatTextView targetNameText;

  @NonNull
  public final DsTextView targetSubtitleText;

  @NonNull
  public final LinearLayout rowLayout;

  @NonNull
  public final ImageView targetIcon;

  /**
   * Zero until set, as Java defaults long fields to zero.
   */
  protected long mTargetId;

  /**
   * Null until set; setTargetInfo accepts null.
   */
  protected DsApiTargetInfoOverview mTargetInfo;

  protected TargetPickerViewModel mViewModel;

  protected SubmitTargetListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DsApiCheckBox targetCheckBox, AppCompatTextView targetNameText,
      DsTextView targetSubtitleText, LinearLayout rowLayout, ImageView targetIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.targetCheckBox = targetCheckBox;
    this.targetNameText = targetNameText;
    this.targetSubtitleText = targetSubtitleText;
    this.rowLayout = rowLayout;
    this.targetIcon = targetIcon;
  }

  public abstract void setTargetId(long targetId);

  public abstract void setTargetInfo(@Nullable DsApiTargetInfoOverview targetInfo);

  public abstract void setViewModel(@Nullable TargetPickerViewModel viewModel);

  @NonNull
  public static SubmitTargetListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the app-wide default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static SubmitTargetListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters and the caller adds the row
    // view.
    return ViewDataBinding.<SubmitTargetListItemBinding>inflateInternal(inflater, R.layout.item_submit_target_list, root, attachToRoot, component);
  }
}
