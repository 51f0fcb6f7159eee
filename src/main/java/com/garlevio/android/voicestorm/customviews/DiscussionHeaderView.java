/*
 * Shows a discussion post's header: a row of like, comment and share counts, and a row of like,
 * comment and share check-box buttons. onFinishInflate looks up the child views and must have run
 * before any bind. bindWithShareOption resets two visibility counters, then sets each count and
 * button from the post in a fixed order: like, comment, share. It ends with updateVisibility,
 * which uses those counters to hide the whole view, either row, or the button labels. Clicks on
 * counts and buttons go to a DiscussionHeaderCallback, and count clicks also pass the class name
 * of the fragment to open.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;
import androidx.core.widget.CompoundButtonCompat;

import app.ui.PostUtils;
import app.util.ViewUtils;

import com.garlevio.android.voicestorm.discussions.DiscussionsShareFragment;
import com.garlevio.android.voicestorm.discussions.ViewDiscussionsCommentFragment;
import com.garlevio.android.voicestorm.discussions.ViewDiscussionsLikeFragment;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.intel.sharehub.R;

public class DiscussionHeaderView extends LinearLayout implements View.OnClickListener {

  /**
   * Only stored and returned here; this view never reads it.
   */
  int adapterPosition = 0;

  private AppCompatCheckBox commentCheckBox;
  private View commentButtonContainer;
  private AppCompatCheckBox likeCheckBox;
  private View likeCheckBoxContainer;
  private AppCompatCheckBox shareCheckBox;
  private View shareCheckBoxContainer;
  private View actionIconsContainer;

  private TextView likeCountText;
  private TextView commentCountText;
  private TextView shareCountText;
  private View metricsContainer;

  private View metricsBottomBorder;
  private ViewGroup.MarginLayoutParams topBorderLayoutParams;

  private DiscussionHeaderCallback callback;

  /**
   * Counts of visible buttons and visible count texts for the current bind. They are reset at the
   * start of bindWithShareOption and raised by the setters, so calling the public setters outside
   * a bind adds to the previous totals.
   */
  private int visibleActionCount = 0;
  private int visibleMetricCount = 0;

  /**
   * Each method receives the header that was clicked.
   */
  public interface DiscussionHeaderCallback {
    void onMetricClicked(DiscussionHeaderView headerView, String targetFragment);
    void onLikeClicked(DiscussionHeaderView headerView);
    void onCommentClicked(DiscussionHeaderView headerView);
    void onShareClicked(DiscussionHeaderView headerView);
  }

  public DiscussionHeaderView(Context context) {
    super(context);
  }

  public DiscussionHeaderView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public DiscussionHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * Maps a count text's id to the fragment class name passed to onMetricClicked; any other id
   * gives null.
   */
  private static String getFragmentName(int viewId) {
    switch (viewId) {
      case R.id.like_count_text:
        return ViewDiscussionsLikeFragment.class.getName();
      case R.id.comment_count_text:
        return ViewDiscussionsCommentFragment.class.getName();
      case R.id.share_count_text:
        return DiscussionsShareFragment.class.getName();
    }
    return null;
  }

  private void setCommentCountText(String commentCountString) {
    setCountText(commentCountText, commentCountString);
  }

  /**
   * A non-empty string shows the text and attaches this view as its click listener. Null or empty
   * hides the text and detaches the listener.
   */
  private void setCountText(TextView countText, String countString) {
    if (!TextUtils.isEmpty(countString)) {
      countText.setText(countString);
      countText.setVisibility(View.VISIBLE);
      countText.setOnClickListener(this);
    } else {
      countText.setText(null);
      countText.setVisibility(View.GONE);
      countText.setOnClickListener(null);
    }
  }

  private void setLikeCountText(String likeCountString) {
    setCountText(likeCountText, likeCountString);
  }

  private void setShareCountText(String shareCountString) {
    setCountText(shareCountText, shareCountString);
  }

  public void bind(DsApiPost post) {
    bindWithShareOption(post, false);
  }

  public int getAdapterPosition() {
    return adapterPosition;
  }

  public void setAdapterPosition(int adapterPosition) {
    this.adapterPosition = adapterPosition;
  }

  public void setCallback(DiscussionHeaderCallback callback) {
    this.callback = callback;
  }

  public void setEnabledForLike(boolean visible) {
    likeCheckBox.setEnabled(visible);
  }

  public void bindWithShareOption(DsApiPost post, boolean showFullShare) {
    ViewUtils.animateLayoutChange(this);

    // The counters restart at zero and the setters below add to them, so the call order like,
    // comment, share decides which button counts as the first one visible.
    visibleActionCount = 0;
    visibleMetricCount = 0;

    //Like button
    if (PostUtils.isLikeable(post)) {
      //Liked - metric
      if (post.statistics.likeCount > 0) {
        visibleMetricCount++;
        Resources resources = getResources();
        // The long count is cast to int only to choose the plural form, while the full value is
        // formatted. Example: in English a likeCount of 1 picks the singular form and 3 picks the
        // plural.
        setLikeCountText(resources.getQuantityString(R.plurals.internal_discussions_likes_count, (int) post.statistics.likeCount, post.statistics.likeCount));
      } else {
        setLikeCountText(null);
      }
      //Like button
      setLikeCheckBox(View.VISIBLE, post.isLikedByUser);
    } else {
      //Not Likeable - metric
      setLikeCountText(null);
      //Like button
      setLikeCheckBox(View.GONE, false);
    }

    // Comment button
    if (PostUtils.isCommentable(post)) {
      setCommentCheckBox(View.VISIBLE, post.isCommentedByUser, getResources().getString(R.string.post_comment));
    } else {
      setCommentCheckBox(View.GONE, false, null);
    }

    //Comment - metric
    if (post.internalDiscussionsEnabled && post.statistics.commentCount > 0) {
      // The comment count depends on internalDiscussionsEnabled rather than isCommentable, so a
      // post can show its comment count while the comment button is hidden.
      visibleMetricCount++;
      Resources resources = getResources();
      setCommentCountText(resources.getQuantityString(R.plurals.internal_discussions_comments_count, (int) post.statistics.commentCount, post.statistics.commentCount));
    } else {
      setCommentCountText(null);
    }

    // Share button
    if (PostUtils.isFullyShareable(post)) {
      // The share count and the share button both need a fully shareable post, and the count also
      // needs hasShares.
      if (PostUtils.hasShares(post)) {
        // Shared - metric
        visibleMetricCount++;
        Resources resources = getResources();
        setShareCountText(resources.getQuantityString(R.plurals.post_view_shares_count, (int) post.statistics.shareCount, post.statistics.shareCount));
      } else {
        setShareCountText(null);
      }
      //Share button
      int visibility = PostUtils.getShareButtonVisibility(post, showFullShare);
      // The title depends on whether the user has already shared, but setShareCheckBox applies it
      // only when share is the first visible button.
      String title = getResources().getString(post.isSharedByUser ? R.string.post_share_again : R.string.post_share);
      setShareCheckBox(visibility, post.isSharedByUser, title);
    } else {
      //Not shareable - button
      setShareCheckBox(View.GONE, false, null);
      //Not shareable - metric
      setShareCountText(null);
    }

    // Must come last, after all three setters have updated the counters.
    updateVisibility();
  }

  public void updateVisibility() {
    // When nothing is visible, the whole header collapses and the inner rows are left as they
    // were.
    if ((visibleActionCount + visibleMetricCount)==0) {
      setVisibility(View.GONE);
      return;
    }

    setVisibility(View.VISIBLE);
    if (visibleMetricCount==0) {
      metricsContainer.setVisibility(GONE);
      metricsBottomBorder.setVisibility(GONE);
    } else {
      metricsContainer.setVisibility(VISIBLE);
      metricsBottomBorder.setVisibility(VISIBLE);
    }

    if (visibleActionCount==0) {
      actionIconsContainer.setVisibility(GONE);
    } else {
      actionIconsContainer.setVisibility(VISIBLE);
    }

    // With two or more buttons, every label is cleared. Example: like and comment visible gives 2,
    // so both labels are removed; like alone gives 1 and keeps its label.
    if (visibleActionCount>1) {
      likeCheckBox.setText(null);
      commentCheckBox.setText(null);
      shareCheckBox.setText(null);
    }
  }

  @Override
  public void onClick(View targetView) {
    switch (targetView.getId()) {
      case R.id.comment_count_text:
      case R.id.like_count_text:
      case R.id.share_count_text:
        if (callback != null) {
          callback.onMetricClicked(this, getFragmentName(targetView.getId()));
        }
        break;
      case R.id.discussion_view_comment_check_box:
        // For a standard CompoundButton, which toggles itself before calling its click listener,
        // this flips the state back. The box then keeps the state from the last bind, and the
        // callback handles the change.
        commentCheckBox.setChecked(!commentCheckBox.isChecked());
        if (callback != null) {
          callback.onCommentClicked(this);
        }
        break;
      case R.id.discussion_view_like_check_box:
        likeCheckBox.setChecked(!likeCheckBox.isChecked());
        if (callback != null) {
          callback.onLikeClicked(this);
        }
        break;
      case R.id.discussion_view_share_check_box:
        shareCheckBox.setChecked(!shareCheckBox.isChecked());
        if (callback != null) {
          callback.onShareClicked(this);
        }
        break;
    }
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();

    // The layout must contain every id looked up here, and the like box must be a DsApiCheckBox
    // for the cast at the end.
    likeCountText = findViewById(R.id.like_count_text);
    commentCountText = findViewById(R.id.comment_count_text);
    shareCountText = findViewById(R.id.share_count_text);

    int activeColor = ViewUtils.getThemeColor(this);
    // A single checked-state tint list, built from the theme colour, is shared by all three boxes.
    ColorStateList colors = ViewUtils.createCheckedColorStateList(getContext(), activeColor);

    likeCheckBox = findViewById(R.id.discussion_view_like_check_box);
    CompoundButtonCompat.setButtonTintList(likeCheckBox, colors);
    likeCheckBoxContainer = findViewById(R.id.discussion_view_like_check_box_container);

    commentCheckBox = findViewById(R.id.discussion_view_comment_check_box);
    CompoundButtonCompat.setButtonTintList(commentCheckBox, colors);
    commentButtonContainer = findViewById(R.id.discussion_view_comment_button_container);

    shareCheckBox = findViewById(R.id.discussion_view_share_check_box);
    CompoundButtonCompat.setButtonTintList(shareCheckBox, colors);
    shareCheckBoxContainer = findViewById(R.id.discussion_view_share_check_box_container);

    actionIconsContainer = findViewById(R.id.discussion_view_action_icons_container);
    metricsContainer = findViewById(R.id.discussion_header_metrics);
    metricsBottomBorder = findViewById(R.id.discussion_header_metrics_bottom_border);
    // The layout params are kept so setHorizontalMarginsForTopBorder can change the top border's
    // margins later.
    topBorderLayoutParams = (ViewGroup.MarginLayoutParams) findViewById(R.id.discussion_header_metrics_top_border).getLayoutParams();

    // The boxes get their listener once here; count texts get theirs in setCountText, and only
    // while they are shown.
    likeCheckBox.setOnClickListener(this);
    commentCheckBox.setOnClickListener(this);
    shareCheckBox.setOnClickListener(this);
    ((DsApiCheckBox) likeCheckBox).setContentDescriptionForCheckedState(getContext().getString(R.string.post_unlike_description));
  }

  /**
   * The first visible button gets no divider, the given title and a leading margin drawable. A
   * later button gets a left divider and keeps whatever text it had. The counter rises only when
   * the button is VISIBLE. Example: with like visible (count 1) the comment button gets the
   * divider; with like GONE (count 0) it shows the post_comment string.
   */
  public void setCommentCheckBox(int visibility, boolean checked, String title) {
    if (visibleActionCount > 0) {
      commentButtonContainer.setBackgroundResource(R.drawable.bg_left_vertical_divider);
    } else {
      commentButtonContainer.setBackground(null);
      commentCheckBox.setText(title);
      Drawable leftDrawable = ContextCompat.getDrawable(getContext(), R.drawable.margin);
      commentCheckBox.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
    }

    commentButtonContainer.setVisibility(visibility);
    commentCheckBox.setChecked(checked);
    if (visibility == View.VISIBLE) visibleActionCount++;
  }

  /**
   * Changes only the cached params object, setting start and end to the same value.
   */
  public void setHorizontalMarginsForTopBorder(int margin) {
    topBorderLayoutParams.setMarginEnd(margin);
    topBorderLayoutParams.setMarginStart(margin);
  }

  public void setLikeCheckBox(int visibility, boolean checked) {
    // Unlike the other two setters, this one always sets a label (liked or like) and the margin
    // drawable. It is bound first, so when visible it is always the first button.
    likeCheckBoxContainer.setVisibility(visibility);
    likeCheckBox.setVisibility(visibility);
    likeCheckBox.setChecked(checked);
    likeCheckBox.setText(checked ? getResources().getString(R.string.post_liked) : getResources().getString(R.string.post_like));
    Drawable leftDrawable = ContextCompat.getDrawable(getContext(), R.drawable.margin);
    likeCheckBox.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
    // Re-enables the box on every call, undoing any earlier setEnabledForLike(false).
    setEnabledForLike(true);
    if (visibility == View.VISIBLE) visibleActionCount++;
  }

  /**
   * Follows the same first-or-divider rule as setCommentCheckBox. It runs last in a bind, so it is
   * first only when like and comment are both hidden.
   */
  public void setShareCheckBox(int visibility, boolean checked, String title) {
    if (visibleActionCount > 0) {
      shareCheckBoxContainer.setBackgroundResource(R.drawable.bg_left_vertical_divider);
    } else {
      shareCheckBoxContainer.setBackground(null);
      shareCheckBox.setText(title);
      Drawable leftDrawable = ContextCompat.getDrawable(getContext(), R.drawable.margin);
      shareCheckBox.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
    }

    shareCheckBoxContainer.setVisibility(visibility);
    shareCheckBox.setChecked(checked);
    if (visibility == View.VISIBLE) visibleActionCount++;
  }
}
