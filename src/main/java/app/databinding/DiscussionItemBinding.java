/*
 * Base binding for a discussion or comment row. Its twenty view handles are filled positionally by
 * the constructor. Three bindable inputs are stored in protected fields: an untyped data object, a
 * CommentViewHolder.CommentActionListener, and an int position. Subclasses store them through the
 * abstract setters. Only the data and the listener have getters, and there are no inflate helpers,
 * so the concrete binding must be obtained elsewhere.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.ProgressView;
import com.garlevio.android.voicestorm.discussions.CommentViewHolder;
import com.garlevio.dscore.ui.components.DsTextView;

public abstract class DiscussionItemBinding extends ViewDataBinding {

  @NonNull
  public final DsTextView mAuthorLabel;
  @NonNull
  public final LinearLayout mActionsLayout;
  @NonNull
  public final DsTextView mBadgeLabel;
  @NonNull
  public final DsTextView mBodyLabel;
  @NonNull
  public final DsTextView mCountLabel;
  @NonNull
  public final FrameLayout mMediaFrame;
  @NonNull
  public final ImageButton mMenuButton;
  @NonNull
  public final LinearLayout mFooterLayout;
  @NonNull
  public final DsTextView mFooterLabel;
  /**
   * Typed as a plain View, so only generic View operations such as visibility are available on the
   * header and separator handles.
   */
  @NonNull
  public final View mHeader;
  @NonNull
  public final DsTextView mLikeLabel;
  @NonNull
  public final ProgressView mProgress;
  @NonNull
  public final DsTextView mReplyLabel;
  @NonNull
  public final View mSeparator;
  @NonNull
  public final DsTextView mSubtitle;
  @NonNull
  public final DsTextView mSummary;
  @NonNull
  public final LinearLayout mStatsLayout;
  @NonNull
  public final ImageView mThumbnail;
  @NonNull
  public final DsTextView mTimeLabel;
  @NonNull
  public final DsTextView mTitle;

  /**
   * Typed as Object, so any subclass expression reading it has to cast. A null value is allowed.
   */
  @Nullable
  protected Object mData;

  /**
   * Although named as an item, it holds the action listener passed to setItem, not a data model.
   */
  @Nullable
  protected CommentViewHolder.CommentActionListener mItem;

  /**
   * Defaults to 0 until setPosition is called. It has no getter, so only subclass binding code
   * reads it.
   */
  protected int mPosition;

  /**
   * The argument order differs from the field order. For example, mHeader and mSeparator come
   * second and third, so callers must match this signature position by position.
   */
  protected DiscussionItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                  DsTextView mAuthorLabel, View mHeader, View mSeparator, LinearLayout mActionsLayout,
                                  LinearLayout mFooterLayout, DsTextView mBadgeLabel, ImageView mThumbnail, DsTextView mBodyLabel,
                                  DsTextView mCountLabel, DsTextView mFooterLabel, DsTextView mLikeLabel, DsTextView mReplyLabel,
                                  DsTextView mSubtitle, LinearLayout mStatsLayout, DsTextView mSummary, ImageButton mMenuButton,
                                  ProgressView mProgress, FrameLayout mMediaFrame, DsTextView mTimeLabel, DsTextView mTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mAuthorLabel = mAuthorLabel;
    this.mActionsLayout = mActionsLayout;
    this.mBadgeLabel = mBadgeLabel;
    this.mBodyLabel = mBodyLabel;
    this.mCountLabel = mCountLabel;
    this.mMediaFrame = mMediaFrame;
    this.mMenuButton = mMenuButton;
    this.mFooterLayout = mFooterLayout;
    this.mFooterLabel = mFooterLabel;
    this.mHeader = mHeader;
    this.mLikeLabel = mLikeLabel;
    this.mProgress = mProgress;
    this.mReplyLabel = mReplyLabel;
    this.mSeparator = mSeparator;
    this.mSubtitle = mSubtitle;
    this.mSummary = mSummary;
    this.mStatsLayout = mStatsLayout;
    this.mThumbnail = mThumbnail;
    this.mTimeLabel = mTimeLabel;
    this.mTitle = mTitle;
  }

  /**
   * Returns whatever setItem last stored, or null if it was never called.
   */
  @Nullable
  public CommentViewHolder.CommentActionListener getItem() {
    return mItem;
  }

  /**
   * Returns the last value given to setData, or null if none was set.
   */
  @Nullable
  public Object getData() {
    return mData;
  }

  /**
   * Implementations decide whether a position change triggers a rebind.
   */
  public abstract void setPosition(int position);

  public abstract void setItem(@Nullable CommentViewHolder.CommentActionListener item);

  public abstract void setData(@Nullable Object data);
}
