/*
 * Base fragment that wraps subclass content in a pull-to-refresh layout and switches among a
 * loading indicator, a text message and the content. onCreateView must run first: it inflates the
 * shared layout, finds the views the other methods use, and applies any gravity or height set
 * beforehand through setContentGravity and setContentHeight. showMessage drives which of the three
 * states is visible. The loading view is the skeleton image if setSkeletonImage gave it a
 * drawable, and the progress bar otherwise.
 */
package com.garlevio.android.voicestorm.activity;

import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.intel.sharehub.R;

import java.lang.ref.WeakReference;

import app.util.Utilities;

public abstract class ProgressFragment extends HelperFragment implements SwipeRefreshLayout.OnRefreshListener {
  /**
   * Negative means unset; onCreateView applies it to both containers only when it is zero or more,
   * so it must be set before the view is created.
   */
  int contentGravity = -1;
  // 1 means no explicit content height was set
  int contentHeight = 1;
  protected SwipeRefreshLayout swipeRefreshLayout;
  ProgressBar progressBar;
  ViewGroup contentContainer;
  ViewGroup swipeChildContainer;
  TextView messageView;
  View rootView;
  ViewGroup outerContainer;
  WeakReference activeTaskRef;
  ImageView skeletonImageView;

  private View getVisibleLoadingView() {
    //we assume here that if we've loaded a drawable into the default image view
    //then we want to make sure we use the skeleton view and not the progressbar
    return skeletonImageView.getDrawable() != null ? skeletonImageView : progressBar;
  }

  /**
   * Skips setVisibility when the container is already in the requested state.
   */
  private void setContentVisibility(int visibility) {
    if (visibility == contentContainer.getVisibility()) {
      return;
    }

    contentContainer.setVisibility(visibility);
  }

  /**
   * Changes only the active loading view, so while a skeleton drawable is loaded the progress bar
   * is left alone. Callbacks fire only on a real change, so repeated calls with the same state do
   * not repeat onProgressShown or onProgressHidden.
   */
  private void setLoadingVisibility(int visibility) {
    View loadingView = getVisibleLoadingView();

    if (visibility == loadingView.getVisibility()) {
      return;
    }

    loadingView.setVisibility(visibility);
    if (visibility == View.VISIBLE) {
      onProgressShown();
    } else {
      onProgressHidden();
    }

    if (activeTaskRef != null && activeTaskRef.get() != null) {
      throw null;
    }
  }

  /**
   * The loading view was just shown; a subclass follows it with its own views.
   */
  protected void onProgressShown() {
  }

  /**
   * The loading view was just hidden.
   */
  protected void onProgressHidden() {
  }

  /**
   * set the content layout
   *
   * @param resId resource for the view
   */
  protected void setContentLayoutRes(int resId) {
    // Old content is removed first so the container holds one child. Inflating with attachToRoot
    // false builds layout params for contentContainer, and addView then attaches the view.
    contentContainer.removeAllViews();
    contentContainer.addView(LayoutInflater.from(getContext()).inflate(resId, contentContainer, false));
  }

  /**
   * set the content view
   *
   * @param view view to use as the content view
   */
  protected void setContentView(View view) {
    contentContainer.removeAllViews();
    contentContainer.addView(view);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_progress, container, false);

    progressBar = (ProgressBar) rootView.findViewById(R.id.fragment_progress_progress_bar);
    messageView = (TextView) rootView.findViewById(R.id.fragment_progress_message);

    contentContainer = (ViewGroup) rootView.findViewById(R.id.fragment_progress_content_view);

    swipeChildContainer = (ViewGroup) rootView.findViewById(R.id.fragment_progress_swipe_layout_child);

    outerContainer = (ViewGroup) rootView.findViewById(R.id.fragment_progress_container);

    swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.fragment_progress_swipe_layout);
    // The refresh spinner uses the app's theme color, and pull gestures call this fragment's
    // onRefresh.
    swipeRefreshLayout.setColorSchemeColors(VoiceStormApp.instance.getThemeColor());
    swipeRefreshLayout.setOnRefreshListener(this);

    if (contentGravity >= 0) {
      ((FrameLayout.LayoutParams) contentContainer.getLayoutParams()).gravity = contentGravity;
      ((FrameLayout.LayoutParams) outerContainer.getLayoutParams()).gravity = contentGravity;
    }

    // Only values below 1 are applied, so the default 1 keeps the layout's own height, while 0,
    // MATCH_PARENT (-1) or WRAP_CONTENT (-2) pass through.
    if (contentHeight < 1) {
      ((FrameLayout.LayoutParams) contentContainer.getLayoutParams()).height = contentHeight;
    }
    skeletonImageView = (ImageView) rootView.findViewById(R.id.fragment_progress_skeleton_image_view);
    return rootView;
  }

  /**
   * Needs onCreateView to have run. A resource id above zero shows the skeleton and hides the
   * progress bar; 0 hides the skeleton and shows the progress bar.
   */
  public void setSkeletonImage(@DrawableRes int imageResId) {
    skeletonImageView.setImageResource(imageResId);

    boolean showSkeletonView = imageResId > 0;
    skeletonImageView.setVisibility(showSkeletonView ? View.VISIBLE : View.GONE);
    progressBar.setVisibility(showSkeletonView ? View.GONE : View.VISIBLE);

    if (showSkeletonView) {
      Drawable d = ContextCompat.getDrawable(getContext(), imageResId);
      if (d != null) {
        DisplayMetrics dm = Utilities.getRealDisplayMetrics(getContext());
        // Scales the drawable so its intrinsic width fills the real display width, with the same
        // factor on both axes to keep its aspect ratio; a 360 px wide image on a 1080 px screen
        // gets scale 3.
        float scale = (float) dm.widthPixels / d.getIntrinsicWidth();
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        skeletonImageView.setImageMatrix(matrix);
      }
    }

  }


  /**
   * Does nothing by default, so after a pull the spinner keeps turning until showMessage is called
   * with isLoading false.
   */
  @Override
  public void onRefresh() {
  }

  /**
   * set the content gravity
   */
  public void setContentGravity(int gravity) {
    contentGravity = gravity;
  }

  public void setContentHeight(int height) {
    contentHeight = height;
  }


  /**
   * Returns silently until onCreateView has bound the views. A non-empty message with isLoading
   * false shows only the message. An empty or null message with isLoading false shows only the
   * content. Any call with isLoading true hides the content and shows the loading view.
   */
  protected void showMessage(String message, boolean isLoading) {
    if (messageView == null || skeletonImageView == null || progressBar == null || contentContainer == null
        || swipeRefreshLayout == null) {
      return;
    }

    boolean isNullMessage = TextUtils.isEmpty(message);
    if (!isNullMessage) {
      messageView.setText(message);
      messageView.setVisibility(View.VISIBLE);
    } else {
      messageView.setText(null);
      messageView.setVisibility(View.GONE);
    }

    setLoadingVisibility(isLoading ? View.VISIBLE : View.GONE);
    setContentVisibility(!isLoading && isNullMessage ? View.VISIBLE : View.GONE);

    // Only a finished state stops the pull-to-refresh spinner; a loading call leaves it as it is.
    if (!isLoading) {
      swipeRefreshLayout.setRefreshing(false);
    }
  }

  protected void addSwipeChildView(View child) {
    swipeChildContainer.addView(child);
  }

  /**
   * Searches from the root view, so it also finds views outside the content container.
   */
  protected <T extends View> T findContentViewById(int resId) {
    return rootView.findViewById(resId);
  }

  protected View getRootView() {
    return rootView;
  }
}
