/*
 * Holds the four views of the award badge item and an award variable, and builds itself by
 * inflating item_award_badge through the data-binding library. Callers inflate it and then call
 * setAward; the work of copying the award into the views sits in the concrete subclass that
 * inflateInternal returns.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.AwardIconView;
import com.garlevio.dsapi.v1.type.DsApiUserAward;
import com.intel.sharehub.R;

public abstract class AwardBadgeBinding extends ViewDataBinding {

  // views
  @NonNull
  public final ImageView icon;
  @NonNull
  public final TextView title;
  @NonNull
  public final AwardIconView awardIcon;
  @NonNull
  public final TextView label;

  // variables
  protected DsApiUserAward mAward;

  protected AwardBadgeBinding(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount
      , ImageView icon, TextView title, AwardIconView awardIcon, TextView label
      ) {
    super(bindingComponent, root, localFieldCount);
    this.icon = icon;
    this.title = title;
    this.awardIcon = awardIcon;
    this.label = label;
  }
  public abstract void setAward(@Nullable DsApiUserAward award);

  @NonNull
  public static AwardBadgeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default component that DataBindingUtil holds.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static AwardBadgeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // The cast holds only if the binding registered for item_award_badge extends this class;
    // attachToRoot decides whether the inflated view is added to root.
    return (AwardBadgeBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_award_badge, root, attachToRoot, bindingComponent);
  }

}
