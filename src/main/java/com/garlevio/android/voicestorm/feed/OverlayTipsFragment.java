/*
 * Builds a dimmed tips overlay that points at controls of the home screen. It reads the global
 * positions of the toolbar menu button, notification view, team spinner and search item from the
 * running HomeActivity and places copies of their icons at the same spots. Tip texts are placed
 * next to those icons, and a custom view draws connector lines with dot ends from the icons to the
 * texts. Placement is set once in onCreateView, while the connectors are recomputed on every draw
 * from the texts' laid-out bounds. A got-it button, focused after a delay, finishes the host
 * activity with a fade.
 */
package com.garlevio.android.voicestorm.feed;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.fragment.app.Fragment;

import app.analytics.AnalyticsDispatcher;
import app.util.Utilities;
import app.util.ViewUtils;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.android.voicestorm.analytics.OverlayTipsDisplayed;
import com.garlevio.android.voicestorm.customviews.DsButton;
import com.intel.sharehub.R;

import widget.TextViewBuilder;

public class OverlayTipsFragment extends Fragment {
  public static final String FRAGMENT_TAG = "com.garlevio.android.voicestorm.feed.OverlayTipsFragment";
  /**
   * Root of the overlay; every marker and text is a direct child positioned only by its top and
   * left margins.
   */
  FrameLayout overlayLayout;
  /**
   * Visible window area of HomeActivity; its top converts global y positions into overlay
   * positions and its size scales the text and button placement.
   */
  Rect windowFrame;
  /**
   * Scratch rects filled during drawing, targetRect with the notification view's bounds and
   * clipRect with the search text's bounds.
   */
  Rect targetRect;
  Rect clipRect;
  @ColorInt
  int strokeColor = Color.parseColor("#8C8C8C");
  @ColorInt
  int textColor = Color.WHITE;
  /**
   * Marker size in dp, converted to pixels for both the width and the height of each icon marker.
   */
  int iconSize = 45;
  DsButton gotItButton;

  /**
   * Pairs a target's global visible bounds with the layout params of the marker icon placed over
   * it; the getters derive the marker's edges from those margins and its fixed size, not from the
   * measured view.
   */
  class TipMarker {
    Rect bounds;
    FrameLayout.LayoutParams params;

    TipMarker(Rect bounds, FrameLayout.LayoutParams params) {
      this.bounds = bounds;
      this.params = params;
    }

    int getCenterX() {
      return getLeft() + (params.width / 2);
    }

    int getCenterY() {
      return getTop() + (params.height / 2);
    }

    int getBottom() {
      return params.topMargin + params.height;
    }

    int getLeft() {
      return params.leftMargin;
    }

    int getRight() {
      return params.leftMargin + params.width;
    }

    int getTop() {
      return params.topMargin;
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    overlayLayout = new FrameLayout(getActivity());
    overlayLayout.setBackgroundColor(Color.parseColor("#CC000000"));

    windowFrame = new Rect();
    targetRect = new Rect();
    clipRect = new Rect();

    //--get the target view graphs
    final Activity homeActivity = HelperActivity.findActivity(HomeActivity.class);
    // Requires a HomeActivity that is already on screen, because every position comes from its
    // views' current global rects.
    Window window = homeActivity.getWindow();
    window.getDecorView().getWindowVisibleDisplayFrame(windowFrame);

    LinearLayout gotItButtonLayout = new LinearLayout(getContext());
    gotItButtonLayout.setOrientation(LinearLayout.VERTICAL);

    FrameLayout.LayoutParams overlayParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    // The button block starts two thirds of the way down; a 1920 px tall window, for example,
    // gives a top margin of 1280.
    overlayParams.topMargin = (int) (windowFrame.height() * 0.6666667f);
    overlayLayout.addView(gotItButtonLayout, overlayParams);

    //--initialize the Text header
    TextView dismissTextView = new TextViewBuilder(getContext())
        .text(getString(R.string.overlay_message))
        .size(30)
        .color(textColor)
        .padding(Utilities.dpToPx(getContext(), 5f))
        .build();
    dismissTextView.setGravity(Gravity.CENTER_HORIZONTAL);
    dismissTextView.setBackgroundResource(R.drawable.bg_view_in_focus);
    dismissTextView.setFocusable(true);
    gotItButtonLayout.addView(dismissTextView);

    gotItButton = new DsButton(getActivity());
    ColorStateList colorStateList = DsButton.createTintStateList(getContext(), VoiceStormApp.instance.getThemeColor());
    gotItButton.setBackgroundTintList(colorStateList);
    gotItButton.setId(R.id.overlay_tips_got_it_button);
    gotItButton.setFocusable(true);
    gotItButton.setText(R.string.overlay_tip_positive_button_text);
    LinearLayout.LayoutParams diParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    diParams.topMargin = Utilities.dpToPx(getContext(), 20);
    diParams.gravity = Gravity.CENTER_HORIZONTAL;
    gotItButtonLayout.addView(gotItButton, diParams);

    gotItButton.setOnClickListener(this::onGotItClicked);

    // The menu marker targets the first AppCompatImageButton that the helper finds among the
    // toolbar's children.
    final View menu = ViewUtils.findChildByClass(
        (ViewGroup) homeActivity.findViewById(R.id.activity_toolbar)
        , AppCompatImageButton.class);
    final View bubble = homeActivity.findViewById(R.string.navigation_item_notifications);
    final View spinner = homeActivity.findViewById(R.id.toolbar_spinner);
    final View search = homeActivity.findViewById(R.id.menu_feed_search);

    final TipMarker menuMarker = addIconMarker(R.drawable.ic_menu, menu);
    final TipMarker notificationMarker = addIconMarker(R.drawable.nav_notification_overlay, bubble);
    final TipMarker teamSpinnerMarker = addIconMarker(R.drawable.ic_arrow_drop_down, spinner);

    // Replaces the centered position so the spinner marker's right edge sits 3 dp inside the
    // spinner's right edge.
    teamSpinnerMarker.params.leftMargin = teamSpinnerMarker.bounds.right - teamSpinnerMarker.params.width - Utilities.dpToPx(getContext(), 3f);

    final TipMarker searchIconMarker = addIconMarker(R.drawable.ic_search, search);

    //--menu/bubble graphs
    final TextView menuText = addTipText(R.string.overlay_tip_hamburger_notification_menu);
    FrameLayout.LayoutParams menuTextLayoutParams = (FrameLayout.LayoutParams) menuText.getLayoutParams();
    menuTextLayoutParams.leftMargin = menuMarker.params.leftMargin;
    // The menu text starts at the menu marker's left edge, just under the notification view, and
    // spans to the notification view's left edge.
    menuTextLayoutParams.topMargin = notificationMarker.bounds.bottom;
    menuTextLayoutParams.width = notificationMarker.bounds.left - menuMarker.bounds.left;

    final TextView teamSpinnerText = addTipText(R.string.overlay_tip_spinner_dropdown);
    final FrameLayout.LayoutParams teamSpinnerTextParams = (FrameLayout.LayoutParams) teamSpinnerText.getLayoutParams();
    // The first five characters of the spinner text end at 60 % of the window width; for a 1080 px
    // window and a 100 px prefix the left margin is 648 - 100 = 548. The string must have at least
    // five characters for subSequence.
    teamSpinnerTextParams.leftMargin = (int) (windowFrame.width() * 0.6f) - (int) (teamSpinnerText.getPaint().measureText(teamSpinnerText.getText().subSequence(0, 5).toString()));

    // 160 dp below the spinner marker's bottom; the width then reaches to the search marker's left
    // edge.
    teamSpinnerTextParams.topMargin = teamSpinnerMarker.params.topMargin + teamSpinnerMarker.params.height + Utilities.dpToPx(getContext(), 160);
    teamSpinnerTextParams.width = searchIconMarker.getLeft() - teamSpinnerTextParams.leftMargin;

    final TextView searchText = addTipText(R.string.overlay_tip_search);
    final FrameLayout.LayoutParams searchTextParams = (FrameLayout.LayoutParams) searchText.getLayoutParams();
    // The first 15 characters of the search text end at the window's right edge, so the string
    // must have at least 15 characters; its top is set at the search view's global bottom.
    searchTextParams.leftMargin = windowFrame.width() - (int) (searchText.getPaint().measureText(searchText.getText().subSequence(0, 15).toString()));
    searchTextParams.topMargin = searchIconMarker.bounds.bottom;

    // Stroke draws the connector lines and fill draws the dots at their text ends, both in
    // strokeColor.
    final Paint strokePaint = new Paint();
    strokePaint.setColor(strokeColor);
    strokePaint.setStyle(Paint.Style.STROKE);
    strokePaint.setStrokeWidth(6f);
    strokePaint.setAntiAlias(true);
    strokePaint.setDither(true);

    final Paint fillPaint = new Paint();
    fillPaint.setColor(strokeColor);
    fillPaint.setStyle(Paint.Style.FILL);
    fillPaint.setStrokeWidth(10f);
    fillPaint.setAntiAlias(true);
    fillPaint.setDither(true);

    // Added after the markers and texts so its lines are drawn above them; all four connectors
    // read the texts' current laid-out positions on each pass.
    View customView = new View(getContext()) {

      private void drawHamburgerPointer(Canvas canvas) {
        final int menuCenter = menuMarker.getCenterX();
        final int menuTextTop = menuText.getTop();
        // Runs straight down from the menu marker to the menu text, and the radius-10 dot is
        // centered 10 px below the text's top.
        canvas.drawLine(menuCenter, menuMarker.getBottom(), menuCenter, menuTextTop, strokePaint);

        int offset = 10;
        canvas.drawCircle(menuCenter, menuTextTop + offset, offset, fillPaint);
      }

      private void drawNotificationPointer(Canvas canvas) {

        final int notificationCenterX = notificationMarker.getCenterX();
        final int notificationBottom = notificationMarker.getBottom();

        // The line drops from the notification marker to the menu text's vertical middle, then
        // runs across to 10 px past the text's right edge, with the dot on that edge.
        final int menuTextRight = menuText.getLeft() + menuText.getWidth();
        int y = menuText.getTop() + menuText.getHeight() / 2;

        canvas.drawLine(notificationCenterX, notificationBottom, notificationCenterX, y, strokePaint);
        canvas.drawLine(notificationCenterX, y, menuTextRight + 10, y, strokePaint);
        canvas.drawCircle(menuTextRight, y, 10, fillPaint);
      }

      /**
       * Draw the pointer from the team spinner to its tip text, routing around the notification icon and search text
       */
      private void drawSpinnerPointer(Canvas canvas) {

        final int labelCenterX = teamSpinnerMarker.getCenterX();
        final int labelCenterY = teamSpinnerMarker.getCenterY();
        final int teamSpinnerTop = teamSpinnerText.getTop();

        bubble.getGlobalVisibleRect(targetRect);
        // underneath holds when the spinner marker's center lies left of the notification marker's
        // right edge; intercept holds when the search text's rect overlaps the vertical line from
        // the spinner center down to its text, and in that case intersect also shrinks clipRect to
        // the overlap.
        boolean underneath = (labelCenterX - notificationMarker.getRight()) < 0;
        searchText.getGlobalVisibleRect(clipRect);
        boolean intercept = clipRect.intersect(labelCenterX, labelCenterY, labelCenterX, teamSpinnerTop);

        // Both conditions hold, so the line drops from the spinner marker's right edge and the
        // search text moves up to 80 % of the button block's margin, for example 1280 to 1024.
        if (underneath && intercept) {
          //--the search text intercept the team spinner pointer.
          final int startX = teamSpinnerMarker.getRight();
          final int startY = teamSpinnerMarker.getBottom();
          final int stopY = teamSpinnerTextParams.topMargin;
          canvas.drawLine(startX, startY, startX, stopY, strokePaint);
          canvas.drawCircle(startX, teamSpinnerText.getTop() + 10, 10, fillPaint);
          searchTextParams.topMargin = (int) (overlayParams.topMargin * 0.8f);
          // setLayoutParams requests a new layout, so the moved search text is seen from the next
          // layout and draw onward.
          searchText.setLayoutParams(searchTextParams);

        } else if (underneath) {
          final int startX = teamSpinnerMarker.getRight();
          final int startY = teamSpinnerMarker.getCenterY();
          // Midpoint between the notification marker's right edge and the search marker's left
          // edge.
          final int stopX = notificationMarker.getRight() + (searchIconMarker.getLeft() - notificationMarker.getRight()) / 2;
          // A midpoint left of the spinner marker's right edge gets one vertical line; otherwise
          // the line runs across from the spinner marker's right side to the midpoint and then
          // down to the text.
          if (stopX < teamSpinnerMarker.getRight()) {
            final int startYa = teamSpinnerMarker.getBottom();
            final int stopYa = teamSpinnerText.getTop();
            canvas.drawLine(stopX, startYa, stopX, stopYa, strokePaint);
            canvas.drawCircle(stopX, teamSpinnerText.getTop() + 10, 10, fillPaint);

          } else {
            canvas.drawLine(startX, startY, stopX, startY, strokePaint);
            Rect line2 = new Rect(stopX, startY, stopX, teamSpinnerText.getTop());
            canvas.drawLine(line2.left, line2.top, line2.right, line2.bottom, strokePaint);
            canvas.drawCircle(stopX, teamSpinnerText.getTop() + 10, 10, fillPaint);
            // This local clipRect hides the field; the search text moves up only when it overlaps
            // the vertical leg.
            Rect clipRect = new Rect();
            searchText.getGlobalVisibleRect(clipRect);
            if (line2.intersect(clipRect)) {
              searchTextParams.topMargin = (int) (overlayParams.topMargin * 0.8f);
              searchText.setLayoutParams(searchTextParams);
            }
          }
        } else if (intercept) {
          // Overlap without underneath: the line runs across at the spinner's center height to the
          // text's horizontal center, then down, so it bends around the spinner's vertical.
          final int startX = teamSpinnerMarker.getLeft();
          final int stopX = teamSpinnerText.getLeft() + (teamSpinnerText.getWidth() / 2);
          canvas.drawLine(startX, labelCenterY, stopX, labelCenterY, strokePaint);
          canvas.drawLine(stopX, labelCenterY, stopX, teamSpinnerText.getTop(), strokePaint);
          canvas.drawCircle(stopX, teamSpinnerText.getTop() + 10, 10, fillPaint);
        } else {
          //--normal case
          canvas.drawLine(teamSpinnerMarker.getCenterX(), teamSpinnerMarker.getBottom(), labelCenterX, teamSpinnerTop, strokePaint);
          canvas.drawCircle(labelCenterX, teamSpinnerText.getTop() + 10, 10, fillPaint);
        }

      }

      private void drawSearchPointer(Canvas canvas) {
        int centerX = searchIconMarker.bounds.centerX();
        // Reads the planned top margin rather than the laid-out top, so once the spinner pointer
        // has moved the search text, this line already ends at its new spot.
        int top = searchTextParams.topMargin;
        canvas.drawLine(searchIconMarker.bounds.centerX(), searchIconMarker.getBottom(), centerX, top, strokePaint);
        canvas.drawCircle(centerX, top + 10, 10, fillPaint);
      }

      @Override
      protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawHamburgerPointer(canvas);
        drawNotificationPointer(canvas);
        drawSpinnerPointer(canvas);
        drawSearchPointer(canvas);
      }
    };
    overlayLayout.addView(customView);

    // Track the Displayed State
    AnalyticsDispatcher.INSTANCE.onStateChanged(new OverlayTipsDisplayed());

    return overlayLayout;
  }

  private void onGotItClicked(View view) {

    // overridePendingTransition after finish swaps the default exit animation for a fade-out with
    // no enter animation.
    getActivity().finish();

    getActivity().overridePendingTransition(0, android.R.anim.fade_out);
  }

  @Override
  public void onResume() {
    super.onResume();

    //--wait and request focus on the got it button
    gotItButton.postDelayed(this::requestGotItFocus, 1000);
  }

  /**
   * Posted from onResume with a one-second delay, so focus moves to the button after every resume.
   */
  private void requestGotItFocus() {
    gotItButton.requestFocus();
  }

  /**
   * Adds a wrap-content text at the overlay's top left; callers then change its params object in
   * place before the first layout.
   */
  private TextView addTipText(@StringRes int stringId) {
    TextView textView = new TextViewBuilder(getContext())
        .text(getString(stringId))
        .size(14)
        .color(textColor)
        .padding(Utilities.dpToPx(getContext(), 5f))
        .build();
    textView.setFocusable(true);
    textView.setBackgroundResource(R.drawable.bg_view_in_focus);
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    overlayLayout.addView(textView, params);
    return textView;
  }

  /**
   * Adds a fixed-size icon centered on the target view's global visible rect, with y made relative
   * to the window frame's top and x used as it is.
   */
  private TipMarker addIconMarker(@DrawableRes int drawableResId, View view) {
    AppCompatImageButton imageButton = new AppCompatImageButton(view.getContext());
    imageButton.setImageResource(drawableResId);
    imageButton.setBackgroundResource(R.drawable.bg_overlay_icons);
    FrameLayout.LayoutParams lpf = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    int iconSizePx = Utilities.dpToPx(getContext(), iconSize);
    lpf.height = lpf.width = iconSizePx;
    Rect bounds = new Rect();
    view.getGlobalVisibleRect(bounds);
    // For a target centered at (540, 150), a window top of 75 and a 135 px icon, the top margin is
    // 150 - 67 - 75 = 8 and the left margin is 540 - 67 = 473.
    lpf.topMargin = bounds.centerY() - (lpf.height / 2) - windowFrame.top;
    lpf.leftMargin = bounds.centerX() - (lpf.width / 2);
    overlayLayout.addView(imageButton, lpf);

    return new TipMarker(bounds, lpf);
  }
}
