package widget;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

import com.garlevio.dscore.ui.components.DsTextView;

/**
 * Builds a text view in one chain: text, size in sp, colour and padding in pixels on every side;
 * build returns the view.
 */
public class TextViewBuilder {
    private final TextView textView;

    public TextViewBuilder(Context context) {
        textView = new DsTextView(context);
    }

    public TextViewBuilder text(CharSequence text) {
        textView.setText(text);
        return this;
    }

    public TextViewBuilder size(int sp) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        return this;
    }

    public TextViewBuilder color(int color) {
        textView.setTextColor(color);
        return this;
    }

    public TextViewBuilder padding(int px) {
        textView.setPadding(px, px, px, px);
        return this;
    }

    public TextView build() {
        return textView;
    }
}
