/*
 * Declares the view fields and the user variable for the item_broadcast_report_recipients layout,
 * plus static inflate helpers. Each inflate overload ends in ViewDataBinding.inflateInternal with
 * that layout. Overloads without a component use DataBindingUtil.getDefaultComponent, and those
 * without a parent inflate detached with attachToRoot false. A concrete subclass supplies setUser
 * and does the view updates.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dsapi.v1.type.DsApiUserOverview;
import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

public abstract class ItemBroadcastReportRecipientsBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final DsTextView nameText;

  /**
   * Holds the last user passed to setUser, for the subclass to read when binding. It has no getter
   * here and may be null.
   */
  @Bindable
  protected DsApiUserOverview mUser;

  /**
   * Takes the three views already found in the inflated layout. The fields are final, so they keep
   * these views for the binding's life.
   */
  protected ItemBroadcastReportRecipientsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout rootLayout, ImageView avatarImage, DsTextView nameText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.avatarImage = avatarImage;
    this.nameText = nameText;
  }

  public abstract void setUser(@Nullable DsApiUserOverview user);

  @NonNull
  public static ItemBroadcastReportRecipientsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemBroadcastReportRecipientsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemBroadcastReportRecipientsBinding>inflateInternal(inflater, R.layout.item_broadcast_report_recipients, root, attachToRoot, component);
  }

  @NonNull
  public static ItemBroadcastReportRecipientsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemBroadcastReportRecipientsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemBroadcastReportRecipientsBinding>inflateInternal(inflater, R.layout.item_broadcast_report_recipients, null, false, component);
  }
}
