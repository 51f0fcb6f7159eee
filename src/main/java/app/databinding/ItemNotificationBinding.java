package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.AwardIconView;
import com.garlevio.dscore.ui.components.DsTextView;

/**
 * Holds the views of a notification row. There are no bound variables, so content is set directly
 * through these public view fields.
 */
public abstract class ItemNotificationBinding extends ViewDataBinding {
  @NonNull
  public final View mBackground;

  @NonNull
  public final ConstraintLayout mContainer;

  @NonNull
  public final DsTextView mTitle;

  @NonNull
  public final AwardIconView mIcon;

  @NonNull
  public final DsTextView mSubtitle;

  @NonNull
  public final FrameLayout mBadge;

  @NonNull
  public final ImageView mLeftIcon;

  @NonNull
  public final ImageView mRightIcon;

  @NonNull
  public final DsTextView mDescription;

  @NonNull
  public final DsTextView mMeta;

  @NonNull
  public final View mDividerTop;

  @NonNull
  public final View mDividerBottom;

  protected ItemNotificationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View mBackground, ConstraintLayout mContainer, DsTextView mTitle, AwardIconView mIcon,
      DsTextView mSubtitle, FrameLayout mBadge, ImageView mLeftIcon, ImageView mRightIcon,
      DsTextView mDescription, DsTextView mMeta, View mDividerTop, View mDividerBottom) {
    // Arguments are assigned in declaration order. Passing them in another order would swap views
    // of the same type without error, such as the four DsTextViews or the three plain Views.
    super(_bindingComponent, _root, _localFieldCount);
    this.mBackground = mBackground;
    this.mContainer = mContainer;
    this.mTitle = mTitle;
    this.mIcon = mIcon;
    this.mSubtitle = mSubtitle;
    this.mBadge = mBadge;
    this.mLeftIcon = mLeftIcon;
    this.mRightIcon = mRightIcon;
    this.mDescription = mDescription;
    this.mMeta = mMeta;
    this.mDividerTop = mDividerTop;
    this.mDividerBottom = mDividerBottom;
  }
}
