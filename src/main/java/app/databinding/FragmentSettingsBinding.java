/*
 * Declares the abstract data-binding type for the settings fragment layout: a title, a subtitle, a
 * container, five RelativeLayout rows, four label text views and a CheckBox. It has no variables,
 * only view references assigned once by the protected constructor. The inflate overloads load
 * fragment_settings through inflateInternal, which returns the concrete subclass.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

public abstract class FragmentSettingsBinding extends ViewDataBinding {
  @NonNull
  public final DsTextView settingsTitle;

  @NonNull
  public final RelativeLayout settingsContainer;

  @NonNull
  public final DsTextView settingsSubtitle;

  @NonNull
  public final RelativeLayout settingsRow1;

  @NonNull
  public final DsTextView settingsLabel1;

  @NonNull
  public final RelativeLayout settingsRow2;

  @NonNull
  public final DsTextView settingsLabel2;

  @NonNull
  public final RelativeLayout settingsRow3;

  @NonNull
  public final DsTextView settingsLabel3;

  @NonNull
  public final RelativeLayout settingsRow4;

  @NonNull
  public final DsTextView settingsLabel4;

  @NonNull
  public final CheckBox settingsCheckBox;

  @NonNull
  public final RelativeLayout settingsRow5;

  /**
   * Parameters are positional, and many neighbouring ones share a type (DsTextView,
   * RelativeLayout). Swapping two of them still compiles but puts the wrong view in a field, so
   * the order must match the subclass's call.
   */
  protected FragmentSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DsTextView settingsTitle, RelativeLayout settingsContainer, DsTextView settingsSubtitle,
      RelativeLayout settingsRow1, DsTextView settingsLabel1, RelativeLayout settingsRow2,
      DsTextView settingsLabel2, RelativeLayout settingsRow3, DsTextView settingsLabel3,
      RelativeLayout settingsRow4, DsTextView settingsLabel4, CheckBox settingsCheckBox,
      RelativeLayout settingsRow5) {
    // The base class receives the binding component, the root view and the local field count
    // before any view field is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.settingsTitle = settingsTitle;
    this.settingsContainer = settingsContainer;
    this.settingsSubtitle = settingsSubtitle;
    this.settingsRow1 = settingsRow1;
    this.settingsLabel1 = settingsLabel1;
    this.settingsRow2 = settingsRow2;
    this.settingsLabel2 = settingsLabel2;
    this.settingsRow3 = settingsRow3;
    this.settingsLabel3 = settingsLabel3;
    this.settingsRow4 = settingsRow4;
    this.settingsLabel4 = settingsLabel4;
    this.settingsCheckBox = settingsCheckBox;
    this.settingsRow5 = settingsRow5;
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates fragment_settings and returns the runtime's binding for it as this abstract type.
    return ViewDataBinding.<FragmentSettingsBinding>inflateInternal(inflater, R.layout.fragment_settings, root, attachToRoot, component);
  }
}
