/*
 * Holds the views of a notification row with no bound variables. The constructor receives each
 * view already located and stores it in a public final field, and the superclass keeps the root
 * and the local field count. Because nothing is observed, callers must set text, images and
 * visibility on these fields directly each time a row is reused.
 */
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
  public final DsTextView mActionText;

  @NonNull
  public final AwardIconView mAwardIcon;

  @NonNull
  public final DsTextView mSubtitle;

  @NonNull
  public final FrameLayout mBadge;

  @NonNull
  public final ImageView mSenderImage;

  @NonNull
  public final ImageView mPinnedIcon;

  @NonNull
  public final DsTextView mDescription;

  @NonNull
  public final DsTextView mMeta;

  @NonNull
  public final View mUnreadIndicator;

  @NonNull
  public final View mTopPadding;

  /**
   * The parameters follow the field order, so a caller passing views positionally must keep that
   * order. Swapping two views of the same type would compile but bind the wrong view.
   */
  protected ItemNotificationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View mBackground, ConstraintLayout mContainer, DsTextView mActionText, AwardIconView mAwardIcon,
      DsTextView mSubtitle, FrameLayout mBadge, ImageView mSenderImage, ImageView mPinnedIcon,
      DsTextView mDescription, DsTextView mMeta, View mUnreadIndicator, View mTopPadding) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mBackground = mBackground;
    this.mContainer = mContainer;
    this.mActionText = mActionText;
    this.mAwardIcon = mAwardIcon;
    this.mSubtitle = mSubtitle;
    this.mBadge = mBadge;
    this.mSenderImage = mSenderImage;
    this.mPinnedIcon = mPinnedIcon;
    this.mDescription = mDescription;
    this.mMeta = mMeta;
    this.mUnreadIndicator = mUnreadIndicator;
    this.mTopPadding = mTopPadding;
  }
}
