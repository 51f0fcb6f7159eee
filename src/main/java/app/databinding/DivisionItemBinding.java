/*
 * Declares the binding type for a division list item. It holds a nullable division plus three
 * boolean slots, which the abstract setters of a concrete subclass fill. Only the division has a
 * getter here. Instances come from inflate on the item_division layout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dsapi.v1.type.DsApiDivision;
import com.intel.sharehub.R;

public abstract class DivisionItemBinding extends ViewDataBinding {
  protected DsApiDivision mDivision;

  /**
   * The three flags start false. The setter names differ from these field names, so the mapping
   * between them is defined by the subclass.
   */
  protected boolean mIsSelected;

  protected boolean mShowSeparator;

  protected boolean mIsDisabled;

  protected DivisionItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setDivision(@Nullable DsApiDivision Division);

  public abstract void setEnabled(boolean Enabled);

  public abstract void setHighlighted(boolean Highlighted);

  public abstract void setSelected(boolean Selected);

  @Nullable
  public DsApiDivision getDivision() {
    // Returns whatever setDivision last stored, or null before any call.
    return mDivision;
  }

  @NonNull
  public static DivisionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DivisionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DivisionItemBinding>inflateInternal(inflater, R.layout.item_division, root, attachToRoot, component);
  }
}
