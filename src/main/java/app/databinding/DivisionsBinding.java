/*
 * Declares the bindable surface of the divisions screen. It holds four view fields found at
 * inflation and four variables: user, divisions, division name and fragment. The variables sit in
 * protected fields that a concrete subclass writes from its setters. Only user and division name
 * can be read back through getters here. Instances come from inflate, which loads
 * fragment_divisions through ViewDataBinding.inflateInternal, using DataBindingUtil's default
 * component when none is given.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garlevio.android.voicestorm.customviews.DivisionsView;
import com.garlevio.android.voicestorm.profile.edit.DivisionsFragment;
import com.garlevio.dsapi.v1.type.DsApiDivisions;
import com.garlevio.dsapi.v1.type.DsApiUser;
import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

public abstract class DivisionsBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final DsTextView titleText;

  @NonNull
  public final DivisionsView divisionsView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  /**
   * Written only through the subclass setters; null until one of them stores a value.
   */
  protected DsApiUser mUser;

  protected DsApiDivisions mDivisions;

  protected String mDivisionName;

  /**
   * Set through setFragment; like the other variables it has no default and starts as null.
   */
  protected DivisionsFragment mFragment;

  protected DivisionsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout rootLayout, DsTextView titleText, DivisionsView divisionsView,
      SwipeRefreshLayout refreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.titleText = titleText;
    this.divisionsView = divisionsView;
    this.refreshLayout = refreshLayout;
  }

  /**
   * Abstract, so storing the value and any rebinding it causes are left to the concrete subclass.
   */
  public abstract void setUser(@Nullable DsApiUser user);

  /**
   * Returns mUser as last stored by the subclass, or null before any setUser call.
   */
  @Nullable
  public DsApiUser getUser() {
    return mUser;
  }

  /**
   * No matching getter exists, so code outside the subclass can set divisions but not read them
   * back through this type.
   */
  public abstract void setDivisions(@Nullable DsApiDivisions divisions);

  public abstract void setDivisionName(@Nullable String divisionName);

  @Nullable
  public String getDivisionName() {
    return mDivisionName;
  }

  public abstract void setFragment(@Nullable DivisionsFragment fragment);

  @NonNull
  public static DivisionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DivisionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DivisionsBinding>inflateInternal(inflater, R.layout.fragment_divisions, root, attachToRoot, component);
  }
}
