/*
 * Declares the abstract data-binding type for the member award layout: nine DsTextViews, an
 * AwardIconView, a LinearLayout details container and a plain View divider. It has no variables.
 * The protected constructor assigns each view once, and the inflate overloads load
 * member_award_fragment through inflateInternal.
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

import com.garlevio.android.voicestorm.customviews.AwardIconView;
import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

public abstract class MemberAwardBinding extends ViewDataBinding {
  @NonNull
  public final DsTextView titleText;

  @NonNull
  public final DsTextView subtitleText;

  @NonNull
  public final DsTextView pointsText;

  @NonNull
  public final AwardIconView awardIcon;

  @NonNull
  public final DsTextView nameText;

  @NonNull
  public final LinearLayout detailsContainer;

  @NonNull
  public final DsTextView dateText;

  @NonNull
  public final DsTextView monthText;

  @NonNull
  public final DsTextView dayText;

  @NonNull
  public final DsTextView categoryText;

  @NonNull
  public final DsTextView descriptionText;

  /**
   * Typed as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View divider;

  /**
   * Nine of these parameters are DsTextView. Passing them in the wrong order compiles silently but
   * puts views in the wrong fields, so the subclass call must keep exactly this order.
   */
  protected MemberAwardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DsTextView titleText, DsTextView subtitleText, DsTextView pointsText, AwardIconView awardIcon,
      DsTextView nameText, LinearLayout detailsContainer, DsTextView dateText, DsTextView monthText,
      DsTextView dayText, DsTextView categoryText, DsTextView descriptionText, View divider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.pointsText = pointsText;
    this.awardIcon = awardIcon;
    this.nameText = nameText;
    this.detailsContainer = detailsContainer;
    this.dateText = dateText;
    this.monthText = monthText;
    this.dayText = dayText;
    this.categoryText = categoryText;
    this.descriptionText = descriptionText;
    this.divider = divider;
  }

  @NonNull
  public static MemberAwardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MemberAwardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates member_award_fragment and returns the binding the runtime maps to that layout.
    return ViewDataBinding.<MemberAwardBinding>inflateInternal(inflater, R.layout.member_award_fragment, root, attachToRoot, component);
  }
}
