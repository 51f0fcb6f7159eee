package views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

import com.garlevio.dscore.ui.components.DsTextView;

import app.util.Utilities;

/**
 * Builds the plain text views that dialogs, menus and lists put in place of a layout: a text
 * view, a padded text row, a dialog title and a dialog message.
 */
public final class TextViewFactory {

    private TextViewFactory() {
    }

    /** A text view showing text, with no padding of its own. */
    public static TextView create(Context context, CharSequence text) {
        TextView view = new DsTextView(context);
        view.setText(text);
        return view;
    }

    /** A text row: 16 dp on the sides, 12 dp above and below. */
    public static TextView createTextView(Context context, CharSequence text) {
        TextView view = create(context, text);
        int side = Utilities.dpToPx(context, 16f);
        int vertical = Utilities.dpToPx(context, 12f);
        view.setPadding(side, vertical, side, vertical);
        return view;
    }

    /** A dialog title: bold 20 sp text, padded as a dialog's title area. */
    public static TextView createTitleView(Context context, CharSequence title) {
        TextView view = create(context, title);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f);
        view.setTypeface(view.getTypeface(), Typeface.BOLD);
        int side = Utilities.dpToPx(context, 24f);
        view.setPadding(side, Utilities.dpToPx(context, 20f), side, Utilities.dpToPx(context, 8f));
        return view;
    }

    /** A dialog message: 16 sp text, padded as a dialog's content area. */
    public static TextView createMessageView(Context context, CharSequence message) {
        TextView view = create(context, message);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
        int side = Utilities.dpToPx(context, 24f);
        view.setPadding(side, Utilities.dpToPx(context, 8f), side, Utilities.dpToPx(context, 8f));
        return view;
    }
}
