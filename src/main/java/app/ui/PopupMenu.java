/*
 * Builds a modal ListPopupWindow of text items. PopupMenuBuilder collects items and measures each
 * label as it is added, using a paint taken from the theme's medium text appearance, to grow the
 * popup's width and height. create() then sizes and offsets the window against an optional anchor
 * and attaches a MenuAdapter. The adapter makes a row view per item type and, on a click, toggles
 * compound buttons, posts the dismissal and reports the item's id, text, view and position to the
 * listener. Sizes are taken when create() runs, so items belong before that call.
 */
package app.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.R;
import androidx.core.view.ViewCompat;

import app.util.ThemeAttributes;
import app.util.Utilities;
import app.util.ViewUtils;
import views.TextViewFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a ListPopupWindow menu, sized to its labels and optionally anchored to a view.
 */
public abstract class PopupMenu {

  /**
   * Returns a new builder bound to the given context.
   */
  public static PopupMenuBuilder builder(Context context) {
    return new PopupMenuBuilder(context);
  }

  /**
   * identifier is the id given to addItem and value its label; position is the row index in the
   * list.
   */
  public interface OnItemSelectedListener {
    void onItemSelected(int identifier, String value, View anchorView, int position);
  }

  public static class PopupMenuBuilder {
    private Context context;
    private List items;
    private View anchor;
    private OnItemSelectedListener listener;
    private TextPaint textPaint;
    private int totalHeight;
    private int itemHeight;
    private float maxTextWidth;
    private int horizontalPadding;
    private int verticalPadding;

    /**
     * Sets padding to 16dp on the sides and 8dp above and below. If the theme attributes cannot be
     * obtained, textPaint stays null and measureItem skips every label, leaving width and height
     * at zero.
     */
    public PopupMenuBuilder(Context context) {
      this.context = context;
      items = new ArrayList();
      anchor = null;

      horizontalPadding = Utilities.dpToPx(context, 16);
      verticalPadding = Utilities.dpToPx(context, 8);

      final ThemeAttributes attrs = new ThemeAttributes(context,
          android.R.attr.textAppearanceMedium, android.R.attr.textSize, android.R.attr.textStyle);

      if (attrs.obtain()) {
        final int textSize = attrs.styledAttributes.getDimensionPixelSize(
            attrs.indexOf(android.R.attr.textSize), -1);
        // Falls back to -1 when the appearance sets no style.
        final int textStyle = attrs.styledAttributes.getInt(attrs.indexOf(android.R.attr.textStyle), -1);
        attrs.release();

        textPaint = new TextPaint();
        textPaint.setTextSize(textSize);

        // Custom font support for popup menu
        Typeface customFont = ViewUtils.loadCustomFont(context);
        if (customFont != null) {
          textPaint.setTypeface(customFont);
        } else {
          textPaint.setTypeface(Typeface.defaultFromStyle(textStyle));
        }

        maxTextWidth = 0f;

        Paint.FontMetrics metrics = new Paint.FontMetrics();
        textPaint.getFontMetrics(metrics);

        // Text height is the font's full top-to-bottom extent, rounded to whole pixels.
        int textHeight = Math.round(metrics.bottom - metrics.top);
        // Example: with 16 px of vertical padding and a 38 px text height, itemHeight is 16 + 38 +
        // 16 + 1 = 71.
        itemHeight = verticalPadding + textHeight + verticalPadding + 1;
      }

      totalHeight = 0;
    }

    /**
     * Keeps maxTextWidth at the widest label plus extraWidthDp converted to pixels, and adds one
     * itemHeight per call. Example: labels measuring 120 px and 90 px give maxTextWidth 120 and
     * totalHeight of twice itemHeight.
     */
    private void measureItem(String s, float extraWidthDp) {
      if (textPaint != null) {
        float extraWidthPx = Utilities.dpToPx(context, extraWidthDp);
        float width = textPaint.measureText(s),
            totalWidth = width + extraWidthPx;

        if (maxTextWidth < totalWidth) {
          maxTextWidth = totalWidth;
        }
        totalHeight += itemHeight;
      }
    }

    /**
     * Measures a label with no extra width.
     */
    private void measureLabel(String s) {
      measureItem(s, 0f);
    }

    /**
     * Each call makes a new window from the measurements gathered so far.
     */
    public ListPopupWindow create() {
      ListPopupWindow popupWindow = new ListPopupWindow(context);
      popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));

      int anchorViewWidth = 0;
      int anchorViewHeight = 0;

      if (anchor != null) {
        popupWindow.setAnchorView(anchor);
        anchorViewWidth = anchor.getWidth();
        anchorViewHeight = anchor.getHeight();
      }

      popupWindow.setModal(true);

      // Example: with 32 px of side padding and maxTextWidth 120.4, the width is 32 + 120 + 32 + 4
      // = 188.
      int popupWidth = horizontalPadding + Math.round(maxTextWidth) + horizontalPadding + 4;

      popupWindow.setWidth(popupWidth);
      popupWindow.setHeight(totalHeight);
      // Aligns the popup's right edge with the anchor's: a 300 px anchor and a 188 px popup give
      // offset 112. The vertical offset lifts the popup by the anchor's height. With no anchor
      // both sizes are 0, so the horizontal offset is -popupWidth.
      popupWindow.setHorizontalOffset(anchorViewWidth - popupWidth);
      popupWindow.setVerticalOffset(0 - anchorViewHeight);

      // The adapter serves both as the list's data and its click listener, and holds the window so
      // a click can dismiss it.
      MenuAdapter menuAdapter = new MenuAdapter(context, items, horizontalPadding,
          verticalPadding, listener, popupWindow);
      popupWindow.setAdapter(menuAdapter);
      popupWindow.setOnItemClickListener(menuAdapter);
      return popupWindow;
    }

    /**
     * Resolves the string through the context, then adds it as addItem does.
     */
    public PopupMenuBuilder addItemFromResource(int id, int textResourceId) {
      return addItem(id, context.getString(textResourceId));
    }

    /**
     * Adds an unchecked text item and measures its label at once, so width and height include it.
     */
    public PopupMenuBuilder addItem(int id, String label) {
      items.add(new PopupMenuItem(PopupMenuItem.TYPE_TEXT, id, label, false));
      measureLabel(label);
      return this;
    }

    public PopupMenuBuilder setAnchorView(View view) {
      anchor = view;
      return this;
    }

    public PopupMenuBuilder setListener(OnItemSelectedListener listener) {
      this.listener = listener;
      return this;
    }

    /**
     * type is one of the four constants; the adapter uses it both as the list view type and to
     * choose the row layout.
     */
    private static class PopupMenuItem {
      public static final int TYPE_TEXT = 1;
      public static final int TYPE_CHECKBOX = 2;
      public static final int TYPE_RADIO = 3;
      public static final int TYPE_DIVIDER = 4;

      private int type;
      private int id;
      private String text;
      private boolean checked;

      PopupMenuItem(int type, int id, String text, boolean checked) {
        this.type = type;
        this.id = id;
        this.text = text;
        this.checked = checked;
      }

      static boolean isChecked(PopupMenuItem item) {
        return item.checked;
      }

      static int getId(PopupMenuItem item) {
        return item.id;
      }

      static String getText(PopupMenuItem item) {
        return item.text;
      }

      static int getType(PopupMenuItem item) {
        return item.type;
      }
    }
  }

  private static class MenuAdapter extends BaseAdapter implements ListAdapter,
      AdapterView.OnItemClickListener {
    private Context context;
    private List items;

    private OnItemSelectedListener listener;
    private int horizontalPadding;
    private int verticalPadding;
    private ListPopupWindow popupWindow;

    public MenuAdapter(Context context, List items, int horizontalPadding, int verticalPadding,
        OnItemSelectedListener listener, ListPopupWindow popupWindow) {
      this.context = context;
      this.items = items;
      this.horizontalPadding = horizontalPadding;
      this.verticalPadding = verticalPadding;
      this.listener = listener;
      this.popupWindow = popupWindow;
    }

    /**
     * Every row gets the theme's selectableItemBackground drawable, one line ending in an
     * ellipsis, and the medium text appearance; the TypedArray is recycled once the drawable is
     * read. Horizontal padding is left at 0 here and set by the caller.
     */
    private void applyTextStyle(TextView view) {
      // Add ripple effect to selectable text views in the list
      final int[] attrs = new int[] {
          R.attr.selectableItemBackground
      };

      final TypedArray ta = context.obtainStyledAttributes(attrs);
      final Drawable rippleDrawable = ta.getDrawable(0);

      ViewCompat.setBackground(view, rippleDrawable);
      ta.recycle();

      view.setPadding(0, verticalPadding, 0, verticalPadding);
      view.setMaxLines(1);
      view.setEllipsize(TextUtils.TruncateAt.END);
      ViewUtils.setTextAppearance(view,
          android.R.style.TextAppearance_Medium);
    }

    /**
     * The box is made neither clickable nor focusable, so touches and focus go to the list row
     * instead of the button.
     */
    private View createCheckBox(int id, String label, boolean value) {
      CheckBox checkBox = new CheckBox(context);
      checkBox.setId(id);
      checkBox.setText(label);
      checkBox.setChecked(value);
      checkBox.setClickable(false);
      checkBox.setFocusable(false);
      checkBox.setFocusableInTouchMode(false);

      applyTextStyle(checkBox);
      return checkBox;
    }

    /**
     * An 8 px tall line across the full width.
     */
    private View createDivider() {
      View divider = new View(context);
      divider.setBackgroundResource(com.intel.sharehub.R.drawable.bg_line);
      divider.setLayoutParams(new ViewGroup.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT, 8));
      return divider;
    }

    private View createRadioButton(int id, String label, boolean value) {
      RadioButton radioButton = new RadioButton(context);
      radioButton.setId(id);
      radioButton.setText(label);
      radioButton.setChecked(value);
      radioButton.setClickable(false);
      radioButton.setFocusable(false);
      radioButton.setFocusableInTouchMode(false);

      applyTextStyle(radioButton);
      return radioButton;
    }

    private View createTextView(int id, String label) {
      TextView textView = TextViewFactory.createTextView(context, label);
      textView.setId(id);

      applyTextStyle(textView);
      return textView;
    }

    /**
     * Builds a new view on every call, ignoring the recycled view argument. Text rows take the
     * padding directly, while checkbox and radio rows are wrapped in a FrameLayout that carries
     * it.
     */
    public View getView(int i, View view, ViewGroup parent) {
      final PopupMenuBuilder.PopupMenuItem item = getItem(i);

      switch (PopupMenuBuilder.PopupMenuItem.getType(item)) {
        case PopupMenuBuilder.PopupMenuItem.TYPE_TEXT: {
          View itemView = createTextView(PopupMenuBuilder.PopupMenuItem.getId(item),
              PopupMenuBuilder.PopupMenuItem.getText(item));
          itemView.setPadding(horizontalPadding, verticalPadding, horizontalPadding,
              verticalPadding);
          return itemView;
        }
        case PopupMenuBuilder.PopupMenuItem.TYPE_CHECKBOX: {
          View itemView = createCheckBox(PopupMenuBuilder.PopupMenuItem.getId(item),
              PopupMenuBuilder.PopupMenuItem.getText(item),
              PopupMenuBuilder.PopupMenuItem.isChecked(item));
          FrameLayout container = new FrameLayout(context);
          container.setPadding(horizontalPadding, verticalPadding, horizontalPadding,
              verticalPadding);
          container.addView(itemView);
          return container;
        }
        case PopupMenuBuilder.PopupMenuItem.TYPE_RADIO: {
          View itemView = createRadioButton(PopupMenuBuilder.PopupMenuItem.getId(item),
              PopupMenuBuilder.PopupMenuItem.getText(item),
              PopupMenuBuilder.PopupMenuItem.isChecked(item));
          FrameLayout container = new FrameLayout(context);
          container.setPadding(horizontalPadding, verticalPadding, horizontalPadding,
              verticalPadding);
          container.addView(itemView);
          return container;
        }
        case PopupMenuBuilder.PopupMenuItem.TYPE_DIVIDER: {
          return createDivider();
        }
      }

      return null;
    }

    /**
     * getItemViewType returns the raw type constants 1 to 4, and the list needs every view type
     * below this count, so it must exceed 4.
     */
    public int getViewTypeCount() {
      return 5;
    }

    public int getItemViewType(int position) {
      final PopupMenuBuilder.PopupMenuItem item = getItem(position);
      return PopupMenuBuilder.PopupMenuItem.getType(item);
    }

    /**
     * Stable ids are the item ids from getItemId.
     */
    public boolean hasStableIds() {
      return true;
    }

    /**
     * Toggles the clicked view only when it is itself a compound button. The dismissal is posted,
     * so it runs after this method returns, and the listener is called synchronously before that
     * while the popup is still showing.
     */
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
      if (view instanceof CompoundButton) {
        CompoundButton compoundButton = (CompoundButton) view;
        compoundButton.setChecked(!compoundButton.isChecked());
      }

      // Dismiss the popup from a message posted to the list's handler
      adapterView.getHandler().post(new Runnable() {
        public void run() {
          popupWindow.dismiss();
        }
      });

      if (listener != null) {
        final PopupMenuBuilder.PopupMenuItem item = getItem(position);

        listener.onItemSelected(PopupMenuBuilder.PopupMenuItem.getId(item),
            PopupMenuBuilder.PopupMenuItem.getText(item), view, position);
      }
    }

    /**
     * The cast is needed because the list is raw; an index outside the list throws from List.get.
     */
    public PopupMenuBuilder.PopupMenuItem getItem(int i) {
      return ((PopupMenuBuilder.PopupMenuItem) items.get(i));
    }

    public long getItemId(int i) {
      final PopupMenuBuilder.PopupMenuItem item = getItem(i);
      return PopupMenuBuilder.PopupMenuItem.getId(item);
    }

    public int getCount() {
      return items.size();
    }
  }
}
