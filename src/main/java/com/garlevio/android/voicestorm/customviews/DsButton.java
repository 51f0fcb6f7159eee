/*
 * Adds two things to an AppCompatButton: a background tint that dims when the button is disabled,
 * and an optional icon drawn together with the text as one centred group. Styled attributes are
 * read in every constructor. If they supply an icon, setText keeps the text in a field instead of
 * handing it to the base view, and onDraw paints the icon and text by hand. onFinishInflate copies
 * the background and tints it through applyTint, which subclasses can override.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.graphics.ColorUtils;
import androidx.core.graphics.drawable.DrawableCompat;

import app.ui.AttrIds;
import app.util.ViewUtils;

public class DsButton extends AppCompatButton {
    private Drawable icon;
    /**
     * Holds the label only while an icon is set; the base view's text is null then, so onDraw
     * reads the label from here.
     */
    CharSequence text;
    /**
     * A separate mutated copy of the inflated background, so tinting it leaves any drawable shared
     * with other views untouched; it stays null until onFinishInflate.
     */
    private Drawable backgroundCopy;

    /**
     * Applies the theme's disabled alpha to the given color.
     *
     * @return A new color derived from the given color.
     */
    private static int disabledTintColor(Context context, int color) {
        // Scales the colour's own alpha by the theme's disabledAlpha float: an opaque colour
        // (alpha 255) with a disabledAlpha of 0.5 gets round(127.5) = 128.
        TypedValue alpha = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.disabledAlpha, alpha, true);
        int alphaInt = Math.round(Color.alpha(color) * alpha.getFloat());
        return ColorUtils.setAlphaComponent(color, alphaInt);
    }

    private void readAttributes(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        Resources.Theme theme = context.getTheme();
        TypedArray a = theme.obtainStyledAttributes(attrs, AttrIds.dsButton, defStyleAttr, 0);
        // Index 1 of the styled attribute array is read as a boolean that defaults to false; when
        // true, the text takes the theme colour.
        boolean useThemeColor = a.getBoolean(1, false);
        if (useThemeColor) {
            setTextColor(ViewUtils.getThemeColor(this));
        }
        // Read the icon attribute
        icon = a.getDrawable(0);
        // The base constructor already called setText while icon was still null, so the text went
        // to the base view; setting it again sends it through the override, which moves it into
        // the field and clears the base text.
        if (icon != null) {
            setText(getText());
        }
        // The TypedArray must be recycled once all values are read.
        a.recycle();
    }

    public DsButton(Context context) {
        super(context);
        readAttributes(context, null, 0);
    }

    public DsButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs, 0);
    }

    public DsButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs, defStyle);
    }

    public static ColorStateList createTintStateList(Context context, int color) {
        // The disabled entry comes first because a ColorStateList uses the first entry whose
        // states match, and the negative id matches when the button is not enabled.
        return ViewUtils.ColorStateListBuilder.create()
            .addState(-android.R.attr.state_enabled, disabledTintColor(context, color))
            .addState(android.R.attr.state_enabled, color)
            .build();
    }

    protected void applyTint() {
        // Does nothing until onFinishInflate has made the background copy.
        if (backgroundCopy != null) {
            DrawableCompat.setTintList(
                backgroundCopy, createTintStateList(getContext(), ViewUtils.getThemeColor(this)));
            setBackground(backgroundCopy);
        }
    }

    @Override protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (icon != null) {
            // Manually draw the icon followed by the text, centered as a group
            icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
            // Both offsets are in integer pixels; with a width of 200, text 80, icon 24 and
            // padding 8, the group is shifted right by (200 - 80 - 24 - 8) / 2 = 44.
            int textWidth = (int) (getPaint().measureText(text.toString()));
            Paint.FontMetrics textFontMetrics = getPaint().getFontMetrics();
            float textHeight = textFontMetrics.bottom - textFontMetrics.ascent;
            canvas.translate(
                (getWidth() - textWidth - icon.getIntrinsicWidth() - getCompoundDrawablePadding()) / 2,
                (getHeight() - icon.getIntrinsicHeight()) / 2);
            icon.draw(canvas);
            // The text position is measured in the already translated canvas, so x starts just
            // past the icon plus the compound drawable padding.
            float x = icon.getBounds().right + getCompoundDrawablePadding();
            float y = (getHeight() - textHeight) / 2;
            canvas.drawText(text, 0, text.length(), x, y, getPaint());
        }
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        // Relies on the button having a background when inflation finishes; mutate and newDrawable
        // give a separate instance to tint.
        backgroundCopy = getBackground().mutate().getConstantState().newDrawable();
        applyTint();
    }

    @Override public void setText(CharSequence text, BufferType type) {
        // With an icon, the base view gets null so it draws no text of its own; onDraw draws the
        // stored text next to the icon.
        if (icon != null) {
            this.text = text;
            super.setText(null, type);
        } else {
            super.setText(text, type);
        }
    }
}
