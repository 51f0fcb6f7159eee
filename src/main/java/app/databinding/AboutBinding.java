/*
 * Gives typed access to the four views of the about layout, plus a text colour value that a
 * concrete binding receives through setTextColor and keeps in mTextColor. The static inflate
 * methods build the layout through the data binding library and cast the result to this type, so
 * callers get the binding and its views in one step.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

public abstract class AboutBinding extends ViewDataBinding {
  @NonNull
  public final DsTextView titleText;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final DsTextView descriptionText;

  @NonNull
  public final DsTextView footerText;

  /**
   * Nullable boxed value set through the abstract setter, so how it reaches the views is decided
   * by the implementing subclass.
   */
  protected Integer mTextColor;

  protected AboutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DsTextView titleText, ImageView logoImage, DsTextView descriptionText,
      DsTextView footerText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.logoImage = logoImage;
    this.descriptionText = descriptionText;
    this.footerText = footerText;
  }

  public abstract void setTextColor(@Nullable Integer textColor);

  @NonNull
  public static AboutBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the library's default binding component, so this equals the two-argument overload
    // called with that component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static AboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false for attachToRoot, so the returned root view is not attached
    // anywhere and the caller must add it to a hierarchy.
    return (AboutBinding) ViewDataBinding.inflateInternal(inflater, R.layout.about, null, false, component);
  }
}
