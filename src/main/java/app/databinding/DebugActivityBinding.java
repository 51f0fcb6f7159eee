/*
 * Gives typed, final access to the views of the debug activity layout and declares a DebugSettings
 * view model slot, leaving the actual binding to a subclass. Callers use the static inflate
 * methods, which pass R.layout.activity_debug and a binding component to
 * ViewDataBinding.inflateInternal. The concrete subclass that call returns passes its mapped views
 * up through the protected constructor. setViewModel is abstract, so the subclass alone decides
 * how the view model reaches the views.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;
import app.debug.DebugSettings;

public abstract class DebugActivityBinding extends ViewDataBinding {
  @NonNull
  public final View headerDivider;

  @NonNull
  public final DsTextView titleText;

  @NonNull
  public final SwitchCompat enableSwitch;

  @NonNull
  public final DsTextView subtitleText;

  @NonNull
  public final EditText inputText;

  @NonNull
  public final SwitchCompat secondSwitch;

  @NonNull
  public final DsTextView thirdText;

  @NonNull
  public final SwitchCompat thirdSwitch;

  @NonNull
  public final View footerDivider;

  @NonNull
  public final DsTextView firstStatText;

  @NonNull
  public final DsTextView secondStatText;

  @NonNull
  public final DsTextView thirdStatText;

  @NonNull
  public final DsTextView fourthStatText;

  @NonNull
  public final LinearLayout statsRow;

  @NonNull
  public final HorizontalScrollView statsScroll;

  @NonNull
  public final DsTextView fifthStatText;

  @NonNull
  public final DsTextView sixthStatText;

  @NonNull
  public final DsTextView seventhStatText;

  /**
   * Set through the subclass's setViewModel; this class declares the field but never reads it.
   */
  protected DebugSettings mViewModel;

  /**
   * All eighteen view arguments are positional, and several share a type. A swapped pair of
   * DsTextView or SwitchCompat arguments would still compile but would store the wrong view in a
   * field, so the caller's order must match this list exactly.
   */
  protected DebugActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View headerDivider, DsTextView titleText, SwitchCompat enableSwitch,
      DsTextView subtitleText, EditText inputText, SwitchCompat secondSwitch,
      DsTextView thirdText, SwitchCompat thirdSwitch, View footerDivider,
      DsTextView firstStatText, DsTextView secondStatText, DsTextView thirdStatText,
      DsTextView fourthStatText, LinearLayout statsRow, HorizontalScrollView statsScroll,
      DsTextView fifthStatText, DsTextView sixthStatText, DsTextView seventhStatText) {
    // The local field count is passed to ViewDataBinding unchanged.
    super(_bindingComponent, _root, _localFieldCount);
    this.headerDivider = headerDivider;
    this.titleText = titleText;
    this.enableSwitch = enableSwitch;
    this.subtitleText = subtitleText;
    this.inputText = inputText;
    this.secondSwitch = secondSwitch;
    this.thirdText = thirdText;
    this.thirdSwitch = thirdSwitch;
    this.footerDivider = footerDivider;
    this.firstStatText = firstStatText;
    this.secondStatText = secondStatText;
    this.thirdStatText = thirdStatText;
    this.fourthStatText = fourthStatText;
    this.statsRow = statsRow;
    this.statsScroll = statsScroll;
    this.fifthStatText = fifthStatText;
    this.sixthStatText = sixthStatText;
    this.seventhStatText = seventhStatText;
  }

  /**
   * Abstract: the subclass decides which views change when the view model is set.
   */
  public abstract void setViewModel(@Nullable DebugSettings viewModel);

  @NonNull
  public static DebugActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Same as the four-argument form, using the app-wide default binding component, which may be
    // null.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DebugActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // The type argument makes inflateInternal return this abstract type; the object it returns is
    // the concrete binding for activity_debug.
    return ViewDataBinding.<DebugActivityBinding>inflateInternal(inflater, R.layout.activity_debug, parent, attachToParent, component);
  }
}
